/*
 * Covers binding a portal core to a drawn formula, naming the portal, unbinding and breaking it,
 * the client's copy of the node list, persistence across a restart, and unbinding when rain or an
 * explosion ruins the formula. bind draws the standard portal around the core, uses the core with
 * an empty hand and looks the node up in RMDataHandler by the id the core's block entity keeps.
 * Tests then check that this node, its channel keyed by the line hash, the core's ACTIVE flag and
 * ClientRunixData all agree.
 */
package ua.tordaro.echoesofadventure_runixmatrix.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import standin.WorldSave;
import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalRequestPacket;
import ua.tordaro.echoesofadventure_runixmatrix.GameTest;
import ua.tordaro.echoesofadventure_runixmatrix.block.PortalCoreBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.entity.PortalCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.client.ClientRunixData;
import ua.tordaro.echoesofadventure_runixmatrix.client.screen.PortalNamingScreen;
import ua.tordaro.echoesofadventure_runixmatrix.data.RMDataHandler;
import ua.tordaro.echoesofadventure_runixmatrix.formula.PortalStats;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalNode;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

/** J6 (bind), J7 (name), J8 (unbind, break), J11 (client list), J18 (persist), and J5 for bound cores. */
class PortalTest extends GameTest {
    private final Minecraft mc = Minecraft.m_91087_();
    private final BlockPos core = new BlockPos(0, 64, 0);
    private ServerPlayer player;

    @BeforeEach
    void join() {
        player = host.join("Alex", Level.OVERWORLD, 0.5, 64, 3.5);
    }

    private InteractionResult useCore(BlockPos pos) {
        // The hand is emptied before each use so no stack held from an earlier step takes part.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        return host.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    private PortalCoreBlockEntity coreEntity(BlockPos pos) { return (PortalCoreBlockEntity) level.m_7702_(pos); }

    private PortalNode bind() {
        drawPortal(player, core);
        assertTrue(useCore(core).consumesAction());
        return RMDataHandler.INSTANCE.getNode(coreEntity(core).getNodeId());
    }

    @Test
    void aValidFormulaBindsTheCore() {
        PortalNode node = bind();
        assertNotNull(node);
        // The default name is the binding player's name followed by "'s Portal".
        assertEquals("Alex's Portal", node.getDisplayName());
        assertEquals(PortalSize.SMALL, node.getSize());
        assertEquals("minecraft:overworld", node.getDimensionKey());
        // The node is listed in the channel found through its line hash.
        assertTrue(RMDataHandler.INSTANCE.getChannel(node.getLineHash()).getNodeIds().contains(node.getId()));
        assertTrue(level.m_8055_(core).m_61143_(PortalCoreBlock.ACTIVE));
        // A SMALL portal's cached stats give a range of 500 blocks.
        assertEquals(500, coreEntity(core).getCachedStats().rangeBlocks(), 1e-6);
        // The client's list already holds the new node once the bind returns.
        assertEquals(node.getId(), ClientRunixData.getAllNodes().iterator().next().getId());
        // The naming screen is open on the client right after a bind.
        assertInstanceOf(PortalNamingScreen.class, mc.f_91080_);
    }

    @Test
    void anUnconnectedFormulaFailsAndStoresNothing() {
        drawPortal(player, core);
        // Removing the (1, 64, 1) cell cuts the formula, so the bind fails, stores nothing and
        // leaves the core inactive.
        level.m_7471_(new BlockPos(1, 64, 1), false);
        assertFalse(useCore(core).consumesAction());
        assertFalse(coreEntity(core).isBound());
        assertTrue(RMDataHandler.INSTANCE.getAllNodes().isEmpty());
        assertFalse(level.m_8055_(core).m_61143_(PortalCoreBlock.ACTIVE));
        // The failed bind ends with the same sound the chalk tests expect on a refused infusion.
        assertEquals(SoundEvents.f_12209_.get(), level.getSounds().get(level.getSounds().size() - 1).event());
    }

    @Test
    void anExtraCoreInTheFormulaTriggersTheAnomaly() {
        floor(level, Blocks.f_50069_, 0, 63, 0, 4);
        // A core at the origin and a second core just north of it, closed by a ring of curves;
        // cells reaching dz = −2 put the formula at MEDIUM.
        draw(player, ModItems.CHALK.get(), core, ChalkLineShape.PORTAL_CORE, Direction.NORTH);
        draw(player, ModItems.CHALK.get(), core.m_7918_(0, 0, -1), ChalkLineShape.PORTAL_CORE, Direction.NORTH);
        draw(player, ModItems.CHALK.get(), core.m_7918_(0, 0, -2), ChalkLineShape.CURVE, Direction.NORTH);
        draw(player, ModItems.CHALK.get(), core.m_7918_(-1, 0, -2), ChalkLineShape.CURVE, Direction.WEST);
        draw(player, ModItems.CHALK.get(), core.m_7918_(-1, 0, -1), ChalkLineShape.CURVE, Direction.SOUTH);
        draw(player, ModItems.CHALK.get(), core.m_7918_(1, 0, -1), ChalkLineShape.CURVE, Direction.NORTH);
        draw(player, ModItems.CHALK.get(), core.m_7918_(1, 0, 0), ChalkLineShape.CURVE, Direction.EAST);
        // The extra core does not stop the bind; the player gets two effects instead, and the
        // level's latest sound is the one asserted below.
        assertTrue(useCore(core).consumesAction());
        assertEquals(PortalSize.MEDIUM, RMDataHandler.INSTANCE.getNode(coreEntity(core).getNodeId()).getSize());
        assertTrue(player.hasEffect(MobEffects.f_19604_));
        assertTrue(player.hasEffect(MobEffects.f_19610_));
        assertEquals(SoundEvents.f_12563_, level.getSounds().get(level.getSounds().size() - 1).event());
    }

    @Test
    void theNamingScreenRenamesTheNode() {
        PortalNode node = bind();
        // A name of three spaces is submitted first.
        mc.type("   ");
        mc.pressKey(257);
        assertInstanceOf(PortalNamingScreen.class, mc.f_91080_); // a blank name sends nothing
        mc.type("Home");
        mc.pressKey(257);
        // A real name closes the screen and reaches both the server's node and the client's copy.
        assertNull(mc.f_91080_);
        assertEquals("Home", node.getDisplayName());
        assertEquals("Home", ClientRunixData.getNode(node.getId()).get().getDisplayName());

        CompoundTag tooLong = new CompoundTag();
        tooLong.m_128362_("nodeId", node.getId());
        tooLong.m_128359_("name", "x".repeat(33));
        // A 33-character name sent straight to the server, past the screen, is refused and the old
        // name stays.
        NetworkHandler.sendToServer(new UniversalRequestPacket("echoesofadventure_runixmatrix", "SET_DISPLAY_NAME", tooLong));
        assertEquals("Home", node.getDisplayName());
    }

    @Test
    void sneakUseUnbindsAndBreakingTheCoreRemovesTheNode() {
        PortalNode node = bind();
        player.setShiftKeyDown(true);
        // A sneaking use on a bound core unbinds it: the node, the binding, ACTIVE and the client
        // entry all go.
        useCore(core);
        assertNull(RMDataHandler.INSTANCE.getNode(node.getId()));
        assertFalse(coreEntity(core).isBound());
        assertFalse(level.m_8055_(core).m_61143_(PortalCoreBlock.ACTIVE));
        assertTrue(ClientRunixData.getAllNodes().isEmpty());

        player.setShiftKeyDown(false);
        PortalNode again = bind();
        // Breaking the core removes its node and its block entity and empties the client list.
        level.m_7471_(core, false);
        assertNull(RMDataHandler.INSTANCE.getNode(again.getId()));
        assertNull(level.m_7702_(core));
        assertTrue(ClientRunixData.getAllNodes().isEmpty());
    }

    @Test
    void theClientListFollowsTheServerAndLogoutClearsIt() {
        PortalNode node = bind();
        assertEquals(1, ClientRunixData.getAllNodes().size());
        assertTrue(ClientRunixData.getNode(node.getId()).isPresent());
        // Logging out clears the client's copy.
        host.logout();
        assertTrue(ClientRunixData.getAllNodes().isEmpty());

        // After a restart, the client's player asks for the list as it joins.
        WorldSave save = server.getWorldSave();
        host.stopServer();
        host.startServer(save);
        host.join("Alex", Level.OVERWORLD, 0.5, 64, 3.5);
        assertTrue(ClientRunixData.getNode(node.getId()).isPresent());
    }

    @Test
    void nodesChannelsAndCoreDataComeBackAfterARestart() {
        PortalNode node = bind();
        PortalStats stats = coreEntity(core).getCachedStats();
        WorldSave save = server.getWorldSave();
        // Stopping the server empties the handler's nodes, so what is found after the restart
        // comes from the save.
        host.stopServer();
        assertTrue(RMDataHandler.INSTANCE.getAllNodes().isEmpty());

        // The restarted server has a new level, so the field is replaced before the core is read
        // again.
        level = host.startServer(save).m_129880_(Level.OVERWORLD);
        PortalNode back = RMDataHandler.INSTANCE.getNode(node.getId());
        assertEquals(node.getDisplayName(), back.getDisplayName());
        assertEquals(node.getCenterPos(), back.getCenterPos());
        assertTrue(RMDataHandler.INSTANCE.getChannel(node.getLineHash()).getNodeIds().contains(node.getId()));
        assertEquals(node.getId(), coreEntity(core).getNodeId());
        // The cached stats are compared by equality, so they have to be saved with the core.
        assertEquals(stats, coreEntity(core).getCachedStats());
        assertTrue(level.m_8055_(core).m_61143_(PortalCoreBlock.ACTIVE));
    }

    @Test
    void rainOrAnExplosionBreakingTheFormulaUnbindsThePortal() {
        UUID first = bind().getId();
        // Rain with a high random tick speed erodes the formula in one tick, and that unbinds the
        // portal.
        level.setRaining(true);
        level.setRandomTickSpeed(4096);
        host.tick(1);
        assertNull(RMDataHandler.INSTANCE.getNode(first));
        assertFalse(coreEntity(core).isBound());
        assertFalse(level.m_8055_(core).m_61143_(PortalCoreBlock.ACTIVE));

        // Rain is stopped first so the second formula is not eroded before the explosion part.
        level.setRaining(false);
        UUID second = bind().getId();
        // An explosion of power 0.5 centred in the (1, 64, 1) cell breaks this formula and unbinds
        // the core as well.
        level.m_254849_(null, 1.5, 64.5, 1.5, 0.5F, Level.ExplosionInteraction.TNT);
        assertNull(RMDataHandler.INSTANCE.getNode(second));
        assertFalse(coreEntity(core).isBound());
    }
}
