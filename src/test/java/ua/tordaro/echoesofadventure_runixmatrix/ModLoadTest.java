/*
 * Checks, on the mod loaded once through the host, that loading wires everything up: every
 * registry object resolves, the mod's items, blocks, block entity types and creative tab are
 * counted, the event subscribers and key binding are in place, and the portal store is known to
 * the library. Only then does the first test start a server, join a player, send a portal list
 * request and read the client's copy, tick, and log out. The second test never starts a server and
 * only builds the creative tab's contents.
 */
package ua.tordaro.echoesofadventure_runixmatrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import standin.Host;
import standin.WorldSave;
import ua.tordaro.echoesofadventure.library.api.LibraryDataRegistry;
import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalRequestPacket;
import ua.tordaro.echoesofadventure_runixmatrix.client.ClientRunixData;
import ua.tordaro.echoesofadventure_runixmatrix.client.KeyBindings;
import ua.tordaro.echoesofadventure_runixmatrix.data.RMDataHandler;
import ua.tordaro.echoesofadventure_runixmatrix.event.ClientSetup;
import ua.tordaro.echoesofadventure_runixmatrix.event.DataLoaders;
import ua.tordaro.echoesofadventure_runixmatrix.event.ServerEvents;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalNode;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlockEntities;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

/** J0 (the mod loads) and J15 (creative tab). */
class ModLoadTest {
    private static final String MOD_ID = "echoesofadventure_runixmatrix";
    /**
     * A new host handle per test instance; the after-each hook stops a server only if one is
     * running, because the creative tab test never starts one.
     */
    private final Host host = Host.load();

    /**
     * Keeps a server from the first test from carrying into the second.
     */
    @AfterEach
    void stop() {
        if (host.server() != null) host.stopServer();
    }

    @Test
    void modLoadsRegistersListensAndTicks() throws Exception {
        // Exactly one mod is loaded, and its instance is the entry class whose constructor did the
        // registering.
        assertEquals(List.of(MOD_ID), host.modIds);
        assertInstanceOf(EchoesOfAdventureRunixMatrix.class, host.mods.get(0));
        // Reads every public static field of the three holders by reflection and requires each
        // RegistryObject to resolve; the assertion message is the object's id, so a failure names
        // the entry.
        for (Class<?> holder : List.of(ModItems.class, ModBlocks.class, ModBlockEntities.class))
            for (Field f : holder.getFields())
                if (f.get(null) instanceof RegistryObject<?> ro) assertNotNull(ro.get(), ro.getId().toString());
        // Items and blocks are filtered by namespace so vanilla entries do not count: 32 items and
        // 5 blocks belong to the mod.
        assertEquals(32, ForgeRegistries.ITEMS.getValues().stream().filter(i -> ForgeRegistries.ITEMS.getKey(i).getNamespace().equals(MOD_ID)).count());
        assertEquals(5, ForgeRegistries.BLOCKS.getValues().stream().filter(b -> ForgeRegistries.BLOCKS.getKey(b).getNamespace().equals(MOD_ID)).count());
        // Block entity types and creative tabs are counted with no namespace filter, so any other
        // entry in those registries would change these numbers.
        assertEquals(3, ForgeRegistries.BLOCK_ENTITY_TYPES.getValues().size());
        assertEquals(1, ForgeRegistry.byKey(Registries.f_279569_).getValues().size());
        // The chalk key handler is looked up by its name string rather than through an import.
        assertTrue(host.subscribers.containsAll(List.of(DataLoaders.class, ServerEvents.class, ClientSetup.class,
                Class.forName("ua.tordaro.echoesofadventure_runixmatrix.event.ChalkKeyInputHandler"))));
        assertTrue(KeyMapping.isRegistered(KeyBindings.OPEN_SHAPE_SELECTOR));
        // True because the entry constructor hands RMDataHandler.INSTANCE to the library, which
        // registers it under the mod id.
        assertTrue(LibraryDataRegistry.isRegistered(MOD_ID));

        // The rune and world modifier managers are filled by reload listeners, so they are only
        // checked once a server has started.
        MinecraftServer server = host.startServer(new WorldSave());
        assertNotNull(DataLoaders.getRuneManager());
        assertNotNull(DataLoaders.getWorldModifierManager());
        host.join("Steve", Level.OVERWORLD, 0.5, 64, 0.5);

        // The server handler answers a list request, and the client receiver takes the answer.
        RMDataHandler.INSTANCE.addNode(new PortalNode(UUID.randomUUID(), new net.minecraft.core.BlockPos(0, 64, 0),
                "minecraft:overworld", PortalSize.SMALL, "hash", false, "Home"));
        // The request goes through the library's packet under the key REQUEST_PORTAL_LIST; the
        // server handler answers with its node list, and the client store then holds exactly the
        // one node added just above, which needs a fresh world with no nodes.
        NetworkHandler.sendToServer(new UniversalRequestPacket(MOD_ID, "REQUEST_PORTAL_LIST", new CompoundTag()));
        assertEquals(1, ClientRunixData.getAllNodes().size());

        // The tick count equals the ticks advanced, so a new server starts counting from zero.
        host.tick(20);
        assertEquals(20, server.getTickCount());

        // Logging out must clear the client's pending portal source, set here to a random id.
        ClientRunixData.setPendingSource(UUID.randomUUID());
        host.logout();
        assertNull(ClientRunixData.getPendingSourceId());
    }

    @Test
    void creativeTabListsChalkThenManaStone() {
        // The tab is fetched from the creative tab registry by its id.
        CreativeModeTab tab = ForgeRegistry.byKey(Registries.f_279569_).getValue(
                new net.minecraft.resources.ResourceLocation(MOD_ID, "runixmatrix_creative_tab"));
        List<ItemStack> items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        // The tab lists exactly two stacks, chalk first and the mana stone second, and chalk is
        // also its icon.
        assertEquals(List.of(ModItems.CHALK.get(), ModItems.MANASTONE.get()), items.stream().map(ItemStack::m_41720_).toList());
        assertEquals(ModItems.CHALK.get(), tab.getIconItem().m_41720_());
    }
}
