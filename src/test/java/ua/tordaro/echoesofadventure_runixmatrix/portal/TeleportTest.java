/*
 * Drives teleports through the client screens: a mana stone used inside a portal's zone opens
 * PortalSelectionScreen, the first row and then the Teleport button are clicked at fixed
 * coordinates, and the server ticks until the cast lands or fails. portal and bind share the stone
 * field: each bind closes the naming screen and puts a new stone in the first player's hand,
 * replacing the last one, so mana reads the stone from the latest bind. Rows are found in a
 * rendered frame by their " bl | " text: distance, cost after ♦, then status. Two tests restart
 * the server with a data pack of changed values to force rare outcomes.
 */
package ua.tordaro.echoesofadventure_runixmatrix.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.WorldSave;
import ua.tordaro.echoesofadventure_runixmatrix.GameTest;
import ua.tordaro.echoesofadventure_runixmatrix.client.ClientRunixData;
import ua.tordaro.echoesofadventure_runixmatrix.client.screen.PortalSelectionScreen;
import ua.tordaro.echoesofadventure_runixmatrix.data.RMDataHandler;
import ua.tordaro.echoesofadventure_runixmatrix.formula.PortalStats;
import ua.tordaro.echoesofadventure_runixmatrix.formula.craft.RunicCraftingPattern;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.item.ManaStoneItem;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

/** J9 (the mana stone opens the destination list), J10 (teleport), and the rules of a teleport. */
class TeleportTest extends GameTest {
    // 640x480: the list's first row at (150, 135), the Teleport button at (430, 365).
    private static final int ROW_X = 150, ROW_Y = 135, TELEPORT_X = 430, TELEPORT_Y = 365;
    private final Minecraft mc = Minecraft.m_91087_();
    private final BlockPos a = new BlockPos(0, 64, 0);
    private ServerPlayer alex;
    private ItemStack stone;

    @BeforeEach
    void join() {
        alex = host.join("Alex", Level.OVERWORLD, 0.5, 64, 1.5);
    }

    /** Draws and binds a portal, closing the naming screen, then gives Alex a mana stone in hand. */
    private void portal(ServerPlayer player, BlockPos core, Item chalk) {
        drawPortal(player, core, chalk);
        bind(player, core);
    }

    private void bind(ServerPlayer player, BlockPos core) {
        // The stone always goes to the first player's hand, whichever player did the binding.
        useCore(player, core);
        // Closes the screen the bind opened, so later checks of the current screen see only what
        // the stone opens.
        mc.m_91152_(null);
        stone = new ItemStack(ModItems.MANASTONE.get());
        alex.setItemInHand(InteractionHand.MAIN_HAND, stone);
    }

    private int mana() { return ((ManaStoneItem) stone.m_41720_()).getMana(stone); }

    private String firstRow() {
        assertInstanceOf(PortalSelectionScreen.class, mc.f_91080_);
        // Returns null when no row text is drawn.
        return mc.renderFrame(0, 0).drawnText().stream().filter(t -> t.contains(" bl | ")).findFirst().orElse(null);
    }

    private void chooseAndTeleport() {
        mc.click(ROW_X, ROW_Y);
        mc.click(TELEPORT_X, TELEPORT_Y);
    }

    @Test
    void theManaStoneInAPortalZoneListsTheOtherPortals() {
        portal(alex, a, ModItems.CHALK.get());
        portal(alex, new BlockPos(20, 64, 0), ModItems.CHALK.get());
        alex.m_6021_(10.5, 64, 10.5);
        // At (10.5, 10.5) the player stands outside both portals' zones, so the stone opens
        // nothing.
        host.useItem(alex, InteractionHand.MAIN_HAND);
        assertNull(mc.f_91080_);

        alex.m_6021_(0.5, 64, 1.5);
        host.useItem(alex, InteractionHand.MAIN_HAND);
        // Twenty blocks between two SMALL portals cost 5 mana; with 600 blocks costing 150 further
        // down, both match a quarter of the distance.
        assertEquals("20 bl | ♦5 | Stable", firstRow());

        // A broken formula unbinds instead.
        mc.m_91152_(null);
        // After a few ticks the floor under the corner cell at (−1, 64, −1) is removed, which
        // takes that line with it.
        host.tick(5);
        level.m_7471_(new BlockPos(-1, 63, -1), false);
        host.useItem(alex, InteractionHand.MAIN_HAND);
        assertNull(mc.f_91080_);
        // Only the far portal's node is left.
        assertEquals(1, RMDataHandler.INSTANCE.getAllNodes().size());
    }

    @Test
    void theListShowsTheCostThatTheCastChargesFromARunePortalsStats() {
        BlockPos b = new BlockPos(120, 64, 0);
        // Both cores get the 3x3 ring, with RUNE_NODE_3 on the cell east of the core.
        for (BlockPos core : new BlockPos[]{a, b}) {
            floor(level, net.minecraft.world.level.block.Blocks.f_50069_, core.m_123341_(), 63, core.m_123343_(), 4);
            draw(alex, ModItems.CHALK.get(), core, ChalkLineShape.PORTAL_CORE, Direction.NORTH);
            for (RunicCraftingPattern.Cell c : RunicCraftingPattern.PATTERN_3x3)
                draw(alex, ModItems.CHALK.get(), core.m_7918_(c.dx(), 0, c.dz()),
                        c.dx() == 1 && c.dz() == 0 ? ChalkLineShape.RUNE_NODE_3 : c.shape(), c.facing());
        }
        alex.setItemInHand(InteractionHand.MAIN_HAND, UtilHelper.withTier(ModItems.RUNIC_CHALK_MANA.get(), 3));
        // Only portal a's node is infused, with a tier 3 mana rune; b is bound before a.
        host.useItemOn(alex, InteractionHand.MAIN_HAND, a.m_7918_(1, 0, 0), Direction.UP);
        bind(alex, b);
        bind(alex, a);
        host.useItem(alex, InteractionHand.MAIN_HAND);
        // At a quarter of 120 blocks a plain pair would show 30; this rune portal's stats bring it
        // to 16, and the cast charges exactly that.
        assertEquals("120 bl | ♦16 | Stable", firstRow());
        chooseAndTeleport();
        host.tick(60);
        // The player lands above the far core's centre, one block up from its y.
        assertEquals(new Vec3(120.5, 65, 0.5), alex.m_20182_());
        assertEquals(1000 - 16, mana());
    }

    @Test
    void theCastMovesThePlayerAboveTheOtherCoreAndChargesTheStone() {
        portal(alex, a, ModItems.CHALK.get());
        portal(alex, new BlockPos(20, 64, 0), ModItems.CHALK.get());
        host.useItem(alex, InteractionHand.MAIN_HAND);
        chooseAndTeleport();
        assertNull(mc.f_91080_);
        // After the click the screen closes and the client holds a pending source id while the
        // cast runs.
        assertNotNull(ClientRunixData.getPendingSourceId());
        // After 59 ticks the player has not moved; the 60th tick lands them above the core at x 20
        // and takes 5 of 1000.
        host.tick(59);
        assertEquals(new Vec3(0.5, 64, 1.5), alex.m_20182_());
        host.tick(1);
        assertEquals(new Vec3(20.5, 65, 0.5), alex.m_20182_());
        assertEquals(995, mana());
    }

    @Test
    void leavingTheZoneCancelsTheMenuAndTheCast() {
        portal(alex, a, ModItems.CHALK.get());
        portal(alex, new BlockPos(20, 64, 0), ModItems.CHALK.get());
        host.useItem(alex, InteractionHand.MAIN_HAND);
        alex.m_6021_(10.5, 64, 10.5);
        // Leaving the zone closes the open list within a few ticks.
        host.tick(5);
        assertNull(mc.f_91080_);

        alex.m_6021_(0.5, 64, 1.5);
        host.useItem(alex, InteractionHand.MAIN_HAND);
        chooseAndTeleport();
        // Leaving during the cast cancels it: no move, the pending id cleared and no mana taken.
        alex.m_6021_(10.5, 64, 10.5);
        host.tick(60);
        assertEquals(new Vec3(10.5, 64, 10.5), alex.m_20182_());
        assertNull(ClientRunixData.getPendingSourceId());
        assertEquals(1000, mana());
    }

    @Test
    void adminPortalsCrossDimensionsAndPlainOnesAreBlocked() {
        ServerPlayer bob = host.join("Bob", Level.NETHER, 0.5, 64, 1.5);
        ServerLevel nether = server.m_129880_(Level.NETHER);
        portal(alex, a, ModItems.CHALK.get());
        // The second player binds the same formula at the same x and z in the nether, so its row
        // reads 0 blocks; a plain pair across dimensions costs 120 and is Blocked.
        portal(bob, a, ModItems.CHALK.get());
        host.useItem(alex, InteractionHand.MAIN_HAND);
        assertEquals("0 bl | ♦120 | Blocked", firstRow());
        chooseAndTeleport();
        // Choosing a blocked row does nothing: the list stays open and no cast starts.
        assertInstanceOf(PortalSelectionScreen.class, mc.f_91080_);
        assertNull(ClientRunixData.getPendingSourceId());

        mc.m_91152_(null);
        level.m_7471_(a, false); // the same lines make the same channel: the plain pair goes first
        // Both plain cores are broken, each in its own level, before the admin pair is drawn.
        nether.m_7471_(a, false);
        BlockPos b = new BlockPos(40, 64, 40);
        portal(alex, b, ModItems.ADMIN_CHALK.get());
        portal(bob, b, ModItems.ADMIN_CHALK.get());
        alex.m_6021_(40.5, 64, 41.5);
        host.useItem(alex, InteractionHand.MAIN_HAND);
        // Admin portals cost nothing across dimensions and show as Stable.
        assertEquals("0 bl | ♦0 | Stable", firstRow());
        chooseAndTeleport();
        host.tick(200);
        // The player ends in the nether above the other core, and the stone is untouched.
        assertSame(nether, alex.m_9236_());
        assertEquals(new Vec3(40.5, 65, 40.5), alex.m_20182_());
        assertEquals(1000, mana());
    }

    @Test
    void costAndStabilityFollowDistanceDimensionAndSize() {
        PortalStats medium = PortalStats.defaultStats(PortalSize.MEDIUM);
        // Default MEDIUM stats: 1000 blocks cost 500 in one dimension and 620 across, 120 more,
        // while 0 blocks still costs 1.
        assertEquals(500, medium.calculateManaCost(1000, false));
        assertEquals(620, medium.calculateManaCost(1000, true));
        assertEquals(1, medium.calculateManaCost(0, false));
        // At 750 blocks stability reads 87 for a MEDIUM size and 61 for MASSIVE, and 0 once the
        // dimension changes.
        assertEquals(87, medium.getStabilityPercent(750, false, PortalSize.MEDIUM));
        assertEquals(61, medium.getStabilityPercent(750, false, PortalSize.MASSIVE));
        assertEquals(0, medium.getStabilityPercent(750, true, PortalSize.MEDIUM));
    }

    @Test
    void beyondTheRangeThePlayerIsHurtAndSlowedButArrives() {
        portal(alex, a, ModItems.CHALK.get());
        // 600 blocks is past the SMALL range of 500 that the portal tests read from the cached
        // stats.
        portal(alex, new BlockPos(600, 64, 0), ModItems.CHALK.get());
        host.useItem(alex, InteractionHand.MAIN_HAND);
        assertEquals("600 bl | ♦150 | Unstable", firstRow());
        chooseAndTeleport();
        host.tick(60);
        assertEquals(new Vec3(600.5, 65, 0.5), alex.m_20182_());
        assertTrue(alex.getHealth() < 20);
        assertTrue(alex.hasEffect(MobEffects.f_19613_));
        assertTrue(alex.hasEffect(MobEffects.f_19597_));
        // The player arrives hurt and with two effects, having paid 150: 1000 − 150 = 850.
        assertEquals(850, mana());
    }

    @Test
    void aRerouteBeyondTheRangeStaysInTheSourceDimension(@TempDir Path pack) throws Exception {
        host.stopServer();
        // The pack copies the bundled small.json with distance_cut_chance raised from 0.0 to 1.0,
        // so the cut chance becomes certain.
        Path formula = Files.createDirectories(pack.resolve("data/echoesofadventure_runixmatrix/formula"));
        Files.writeString(formula.resolve("small.json"), Files.readString(
                Path.of("src/main/resources/data/echoesofadventure_runixmatrix/formula/small.json"))
                .replace("\"distance_cut_chance\": 0.0", "\"distance_cut_chance\": 1.0"));
        // The new server runs an empty world with the pack; level and the first player are
        // replaced because the old ones belonged to the stopped server.
        level = host.startServer(new WorldSave(), pack).m_129880_(Level.OVERWORLD);
        alex = host.join("Alex", Level.OVERWORLD, 0.5, 64, 1.5);
        ServerPlayer bob = host.join("Bob", Level.NETHER, 0.5, 64, 1.5);
        portal(alex, a, ModItems.CHALK.get());
        // 510 blocks apart, just past the 500-block range.
        portal(alex, new BlockPos(510, 64, 0), ModItems.CHALK.get());
        drawPortal(bob, a);
        host.useItem(alex, InteractionHand.MAIN_HAND);
        chooseAndTeleport();
        useCore(bob, a); // the nether portal joins the channel during the cast
        host.tick(60);
        assertSame(level, alex.m_9236_());
        // Even with a nether portal now in the channel, the player stays in the overworld and
        // reaches the chosen core.
        assertEquals(new Vec3(510.5, 65, 0.5), alex.m_20182_());
    }

    @Test
    void withoutEnoughManaTheTeleportFails() {
        portal(alex, a, ModItems.CHALK.get());
        portal(alex, new BlockPos(20, 64, 0), ModItems.CHALK.get());
        ((ManaStoneItem) stone.m_41720_()).setMana(stone, 4);
        host.useItem(alex, InteractionHand.MAIN_HAND);
        chooseAndTeleport();
        host.tick(60);
        assertEquals(new Vec3(0.5, 64, 1.5), alex.m_20182_());
        assertTrue(alex.hasEffect(MobEffects.f_19610_));
        // The cast fails in place, leaves an effect on the player and takes nothing from the
        // stone.
        assertEquals(4, mana());
    }

    @Test
    void aMassivePortalCarriesTheOtherPlayersInItsZone() {
        // The second player starts inside the first portal's zone, with a stone in the inventory
        // rather than in hand.
        ServerPlayer bob = host.join("Bob", Level.OVERWORLD, 2.5, 64, -2.5);
        ItemStack bobStone = new ItemStack(ModItems.MANASTONE.get());
        bob.m_150109_().add(bobStone);
        massivePortal(alex, a, ModItems.CHALK.get());
        massivePortal(alex, new BlockPos(40, 64, 0), ModItems.CHALK.get());
        // With cells reaching 4 blocks from the core, the formula binds as MASSIVE.
        assertEquals(PortalSize.MASSIVE, RMDataHandler.INSTANCE.findNearestNode(0, 0, "minecraft:overworld").getSize());
        host.useItem(alex, InteractionHand.MAIN_HAND);
        chooseAndTeleport();
        // Both players land on the same spot above the far core.
        host.tick(300);
        assertEquals(new Vec3(40.5, 65, 0.5), alex.m_20182_());
        assertEquals(new Vec3(40.5, 65, 0.5), bob.m_20182_());
        // The carried player pays from their own stone: 40 blocks cost 40, so 1000 becomes 960.
        assertEquals(960, ((ManaStoneItem) bobStone.m_41720_()).getMana(bobStone));
    }

    @Test
    void anAdminMassivePortalCarriesItsZoneIntoTheOtherDimension() {
        ServerPlayer bob = host.join("Bob", Level.OVERWORLD, 2.5, 64, -2.5);
        bob.m_150109_().add(new ItemStack(ModItems.MANASTONE.get()));
        ServerPlayer carol = host.join("Carol", Level.NETHER, 20.5, 64, 20.5);
        massivePortal(alex, a, ModItems.ADMIN_CHALK.get());
        // A third player in the nether draws and binds the far end at the same coordinates.
        massivePortal(carol, a, ModItems.ADMIN_CHALK.get());
        host.useItem(alex, InteractionHand.MAIN_HAND);
        chooseAndTeleport();
        host.tick(300);
        assertSame(server.m_129880_(Level.NETHER), alex.m_9236_());
        assertSame(alex.m_9236_(), bob.m_9236_());
        // Carried along, the second player lands above the nether core's centre.
        assertEquals(new Vec3(0.5, 65, 0.5), bob.m_20182_());
    }

    /** A 9x9 (MASSIVE) formula of two lines around the core, drawn and bound by the player. */
    private void massivePortal(ServerPlayer player, BlockPos core, Item chalk) {
        // The floor goes into the drawing player's own level, so the same helper builds a nether
        // end.
        floor(player.m_9236_(), net.minecraft.world.level.block.Blocks.f_50069_, core.m_123341_(), 63, core.m_123343_(), 5);
        draw(player, chalk, core, ChalkLineShape.PORTAL_CORE, Direction.NORTH);
        // Two parallel straight columns run north from the core's row to dz = −3, capped by curves
        // at dz = −4 and closed beside the core by the curve at (1, 0).
        for (int dz = -1; dz >= -3; dz--) {
            draw(player, chalk, core.m_7918_(0, 0, dz), ChalkLineShape.STRAIGHT, Direction.NORTH);
            draw(player, chalk, core.m_7918_(1, 0, dz), ChalkLineShape.STRAIGHT, Direction.NORTH);
        }
        draw(player, chalk, core.m_7918_(0, 0, -4), ChalkLineShape.CURVE, Direction.WEST);
        draw(player, chalk, core.m_7918_(1, 0, -4), ChalkLineShape.CURVE, Direction.NORTH);
        draw(player, chalk, core.m_7918_(1, 0, 0), ChalkLineShape.CURVE, Direction.EAST);
        bind(player, core);
    }

    @Test
    void entropyEventsFireAsTheirChancesSay(@TempDir Path pack) throws Exception {
        host.stopServer();
        Path entropy = Files.createDirectories(pack.resolve("data/echoesofadventure_runixmatrix/entropy"));
        // Five events at chance 1 and instant_death at base 0, so those five fire and the player
        // is not killed.
        Files.writeString(entropy.resolve("events.json"), """
                {"events": [{"id": "explosion", "base_chance": 1, "max_chance": 1},
                            {"id": "lightning", "base_chance": 1, "max_chance": 1},
                            {"id": "take_damage", "base_chance": 1, "max_chance": 1},
                            {"id": "poison", "base_chance": 1, "max_chance": 1},
                            {"id": "knockback", "base_chance": 1, "max_chance": 1},
                            {"id": "instant_death", "base_chance": 0, "max_chance": 1}]}""");
        level = host.startServer(new WorldSave(), pack).m_129880_(Level.OVERWORLD);
        alex = host.join("Alex", Level.OVERWORLD, 0.5, 64, 1.5);
        portal(alex, a, ModItems.CHALK.get());
        portal(alex, new BlockPos(20, 64, 0), ModItems.CHALK.get());
        host.useItem(alex, InteractionHand.MAIN_HAND);
        chooseAndTeleport();
        host.tick(60);
        // One explosion, one lightning bolt, health 16, an effect and nonzero motion, yet the
        // player still arrives.
        assertEquals(1, level.getExplosions().size());
        assertEquals(1, level.entities().stream().filter(e -> e instanceof LightningBolt).count());
        assertEquals(16, alex.getHealth(), 1e-6);
        assertTrue(alex.hasEffect(MobEffects.f_19614_));
        assertFalse(alex.getDeltaMovement().equals(new Vec3(0, 0, 0)));
        assertEquals(new Vec3(20.5, 65, 0.5), alex.m_20182_());
    }
}
