package ua.tordaro.echoesofadventure_runixmatrix;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import ua.tordaro.echoesofadventure.library.api.LibraryDataRegistry;
import ua.tordaro.echoesofadventure_runixmatrix.data.RMDataHandler;
import ua.tordaro.echoesofadventure_runixmatrix.registry.CreativeTab;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlockEntities;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;

/**
 * Mod entry point: puts the deferred registers on the mod event bus and hands the portal store to
 * the library, which saves it with the world.
 */
@Mod("echoesofadventure_runixmatrix")
public class EchoesOfAdventureRunixMatrix {
    public EchoesOfAdventureRunixMatrix() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        CreativeTab.CREATIVE_TAB.register(modEventBus);
        LibraryDataRegistry.register(RMDataHandler.INSTANCE);
    }
}
