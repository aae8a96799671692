/*
 * Declares three block entity types and queues them on a deferred register for the mod namespace.
 * Each builder pairs one entity constructor with one block from ModBlocks. The suppliers call
 * ModBlocks fields' get(), so they work only once Forge has registered blocks, which it does
 * before block entity types.
 */
package ua.tordaro.echoesofadventure_runixmatrix.registry;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ua.tordaro.echoesofadventure_runixmatrix.block.entity.ManaStoneCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.block.entity.PortalCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.block.entity.RunicChalkCoreBlockEntity;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "echoesofadventure_runixmatrix");

    /**
     * These names repeat those in ModBlocks without clashing, because blocks and block entity
     * types sit in separate registries.
     */
    public static final RegistryObject<BlockEntityType<PortalCoreBlockEntity>> PORTAL_CORE_ENTITY = BLOCK_ENTITIES.register("portal_core", () -> BlockEntityType.Builder.m_155273_(PortalCoreBlockEntity::new, ModBlocks.PORTAL_CORE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<RunicChalkCoreBlockEntity>> RUNIC_CHALK_CORE_ENTITY = BLOCK_ENTITIES.register("runic_chalk_core", () -> BlockEntityType.Builder.m_155273_(RunicChalkCoreBlockEntity::new, ModBlocks.RUNIC_CHALK_CORE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ManaStoneCoreBlockEntity>> MANASTONE_CORE_ENTITY = BLOCK_ENTITIES.register("manastone_core", () -> BlockEntityType.Builder.m_155273_(ManaStoneCoreBlockEntity::new, ModBlocks.MANASTONE_CORE.get()).m_58966_(null));
}
