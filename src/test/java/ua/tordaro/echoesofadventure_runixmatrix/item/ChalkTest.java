/*
 * Exercises the chalk items in a live level: drawing lines, rune nodes and cores, wear on the
 * item, refused draws, infusing nodes with runic chalk, and chalk lost to rain, lost support and
 * explosions. Each test begins with a floor around the origin and a player standing south of it
 * facing north. hold puts a fresh stack of the given item in the main hand, with its selected
 * shape set to that shape's ordinal, and returns the stack so wear and count can be read
 * afterwards; use clicks the top face of a block and at reads the resulting state.
 */
package ua.tordaro.echoesofadventure_runixmatrix.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import ua.tordaro.echoesofadventure_runixmatrix.GameTest;
import ua.tordaro.echoesofadventure_runixmatrix.block.ChalkLineBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.NodeBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.entity.PortalCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

/** J1 (draw chalk), J4 (infuse a rune), J5 (chalk erodes), and the rules beside them. */
class ChalkTest extends GameTest {
    private ServerPlayer player;

    @BeforeEach
    void ground() {
        floor(level, Blocks.f_50069_, 0, 63, 0, 3);
        player = host.join("Alex", Level.OVERWORLD, 0.5, 64, 3.5);
        // The drawn line's FACING is checked against this heading below.
        player.setYRot(180); // facing north
    }

    private ItemStack hold(Item item, ChalkLineShape shape) {
        ItemStack stack = new ItemStack(item);
        ((ChalkItem) item).setSelectedIndex(stack, shape.ordinal());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    private InteractionResult use(int x, int y, int z) {
        // This helper always clicks the UP face; the refusal test calls useItemOn itself to try a
        // side face.
        return host.useItemOn(player, InteractionHand.MAIN_HAND, new BlockPos(x, y, z), Direction.UP);
    }

    private BlockState at(int x, int y, int z) { return level.m_8055_(new BlockPos(x, y, z)); }

    @Test
    void chalkDrawsTheSelectedShapeOneBlockUpAndWears() {
        ItemStack chalk = hold(ModItems.CHALK.get(), ChalkLineShape.CURVE);
        // Clicking the floor block at y 63 puts the line at y 64, one block above.
        assertEquals(InteractionResult.CONSUME, use(0, 63, 0));
        BlockState line = at(0, 64, 0);
        assertTrue(line.m_60713_(ModBlocks.CHALK_LINE.get()));
        assertEquals(ChalkLineShape.CURVE, line.m_61143_(ChalkLineBlock.SHAPE));
        assertEquals(Direction.NORTH, line.m_61143_(ChalkLineBlock.FACING));
        assertFalse(line.m_61143_(ChalkLineBlock.ADMIN));
        // One draw costs one point of damage on the stack.
        assertEquals(1, chalk.getDamageValue());

        ((ChalkItem) chalk.m_41720_()).setSelectedIndex(chalk, ChalkLineShape.RUNE_NODE_2.ordinal());
        use(1, 63, 0);
        assertEquals(ChalkLineShape.RUNE_NODE_2, at(1, 64, 0).m_61143_(NodeBlock.SHAPE));
        assertEquals(RuneType.NONE, at(1, 64, 0).m_61143_(NodeBlock.RUNE));

        ((ChalkItem) chalk.m_41720_()).setSelectedIndex(chalk, ChalkLineShape.PORTAL_CORE.ordinal());
        use(2, 63, 0);
        assertTrue(at(2, 64, 0).m_60713_(ModBlocks.PORTAL_CORE.get()));
        assertTrue(level.m_7702_(new BlockPos(2, 64, 0)) instanceof PortalCoreBlockEntity);
        // Three draws in this test (curve, node, core) give damage 3, so each of these shapes
        // costs the same single use.
        assertEquals(3, chalk.getDamageValue());

        ItemStack admin = hold(ModItems.ADMIN_CHALK.get(), ChalkLineShape.STRAIGHT);
        use(-1, 63, 0);
        assertTrue(at(-1, 64, 0).m_61143_(ChalkLineBlock.ADMIN));
        // Admin chalk marks its line ADMIN and takes no damage.
        assertEquals(0, admin.getDamageValue());
    }

    @Test
    void chalkBreaksAfterItsLastUseButNotInCreative() {
        ItemStack chalk = hold(ModItems.CHALK.get(), ChalkLineShape.STRAIGHT);
        // One use short of MAX_USES, the next draw is the last one and the chalk breaks.
        chalk.setDamageValue(ChalkItem.MAX_USES - 1);
        use(0, 63, 0);
        assertTrue(chalk.m_41619_());

        player.setCreative(true);
        ItemStack kept = hold(ModItems.CHALK.get(), ChalkLineShape.STRAIGHT);
        use(1, 63, 0);
        // In creative the same draw leaves the damage at 0.
        assertEquals(0, kept.getDamageValue());
    }

    @Test
    void chalkIsRefusedOffTheTopFaceOnNonSolidOrOccupiedBlocks() {
        ItemStack chalk = hold(ModItems.CHALK.get(), ChalkLineShape.STRAIGHT);
        // Clicking the north side of the floor instead of its top is refused.
        assertEquals(InteractionResult.PASS, host.useItemOn(player, InteractionHand.MAIN_HAND, new BlockPos(0, 63, 0), Direction.NORTH));
        level.m_7731_(new BlockPos(3, 60, 3), Blocks.f_49990_.m_49966_(), 3);
        assertEquals(InteractionResult.PASS, use(3, 60, 3));
        use(0, 63, 0);
        assertEquals(InteractionResult.PASS, use(0, 64, 0)); // on the line itself: no solid top
        level.m_7731_(new BlockPos(1, 64, 0), Blocks.f_50069_.m_49966_(), 3);
        // The space above (1, 63, 0) is now taken, so a draw there is refused.
        assertEquals(InteractionResult.PASS, use(1, 63, 0));
        // Only the one draw that succeeded wore the chalk; the refusals cost nothing.
        assertEquals(1, chalk.getDamageValue());
    }

    @Test
    void runicChalkInfusesANodeWithItsRuneAndTier() {
        hold(ModItems.CHALK.get(), ChalkLineShape.RUNE_NODE_1);
        use(0, 63, 0);
        // A tier 2 fire runic chalk, three to a stack, so the test can count what each infusion
        // uses.
        ItemStack runic = UtilHelper.withTier(ModItems.RUNIC_CHALK_FIRE.get(), 2);
        runic.setCount(3);
        player.setItemInHand(InteractionHand.MAIN_HAND, runic);
        assertTrue(use(0, 64, 0).consumesAction());
        assertEquals(RuneType.FIRE, at(0, 64, 0).m_61143_(NodeBlock.RUNE));
        assertEquals(2, at(0, 64, 0).m_61143_(NodeBlock.TIER));
        // One infusion spends one chalk: 3 becomes 2.
        assertEquals(2, runic.m_41613_());

        use(0, 64, 0); // the same rune and tier again: nothing is used
        assertEquals(2, runic.m_41613_());

        // Sneaking skips the block, so the item's own use infuses the node.
        ItemStack water = new ItemStack(ModItems.RUNIC_CHALK_WATER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, water);
        player.setShiftKeyDown(true);
        // A different rune replaces the fire one, and a plain runic stack with no tier set gives
        // tier 1.
        assertTrue(use(0, 64, 0).consumesAction());
        assertEquals(RuneType.WATER, at(0, 64, 0).m_61143_(NodeBlock.RUNE));
        assertEquals(1, at(0, 64, 0).m_61143_(NodeBlock.TIER));
        // The single water chalk was spent.
        assertTrue(water.m_41619_());
    }

    @Test
    void aShapeThatTakesNoRuneRefusesWithTheFailSound() {
        hold(ModItems.CHALK.get(), ChalkLineShape.STRAIGHT);
        use(0, 63, 0);
        ItemStack runic = new ItemStack(ModItems.RUNIC_CHALK_WATER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, runic);
        // A straight line takes no rune: the use passes, the line stays a chalk line and the runic
        // chalk is kept.
        assertEquals(InteractionResult.PASS, use(0, 64, 0));
        assertTrue(at(0, 64, 0).m_60713_(ModBlocks.CHALK_LINE.get()));
        assertEquals(1, runic.m_41613_());
        // The level's most recent sound must be this one.
        assertEquals(SoundEvents.f_12209_.get(), level.getSounds().get(level.getSounds().size() - 1).event());

        // A line of a rune-capable shape becomes a node of that shape.
        level.m_7731_(new BlockPos(1, 64, 0), at(0, 64, 0).m_61124_(ChalkLineBlock.SHAPE, ChalkLineShape.RUNE_NODE_4), 3);
        use(1, 64, 0);
        // Infusing that line turns it into a NodeBlock that keeps RUNE_NODE_4 and holds the water
        // rune, and the chalk is spent.
        assertEquals(ChalkLineShape.RUNE_NODE_4, at(1, 64, 0).m_61143_(NodeBlock.SHAPE));
        assertEquals(RuneType.WATER, at(1, 64, 0).m_61143_(NodeBlock.RUNE));
        assertTrue(runic.m_41619_());
    }

    @Test
    void rainOnOpenSkyErodesLinesAndNodesButNotAdminLines() {
        hold(ModItems.CHALK.get(), ChalkLineShape.STRAIGHT);
        use(0, 63, 0);
        // This second line gets a roof two blocks above it below.
        use(2, 63, 2);
        hold(ModItems.CHALK.get(), ChalkLineShape.RUNE_NODE_1);
        use(1, 63, 0);
        hold(ModItems.ADMIN_CHALK.get(), ChalkLineShape.STRAIGHT);
        use(-1, 63, 0);
        level.m_7731_(new BlockPos(2, 66, 2), Blocks.f_50069_.m_49966_(), 3); // a roof over one line
        // A very high random tick speed makes one tick enough for erosion to reach the chalk
        // cells.
        level.setRandomTickSpeed(4096);
        host.tick(1);
        // Without rain one tick leaves the open line in place.
        assertTrue(at(0, 64, 0).m_60713_(ModBlocks.CHALK_LINE.get()));

        level.setRaining(true);
        host.tick(1);
        // With rain, the open-sky line and the node go in one tick, while the admin line and the
        // roofed line stay.
        assertTrue(at(0, 64, 0).m_60795_());
        assertTrue(at(1, 64, 0).m_60795_());
        assertTrue(at(-1, 64, 0).m_60713_(ModBlocks.CHALK_LINE.get()));
        assertTrue(at(2, 64, 2).m_60713_(ModBlocks.CHALK_LINE.get()));
    }

    @Test
    void aLineGoesWithItsSupportAndInAnExplosion() {
        hold(ModItems.CHALK.get(), ChalkLineShape.STRAIGHT);
        use(0, 63, 0);
        use(2, 63, 2);
        // Taking away the floor block under a line takes the line with it.
        level.m_7471_(new BlockPos(0, 63, 0), false);
        assertTrue(at(0, 64, 0).m_60795_());

        // An explosion of power 1 at the centre of the other line's block clears it.
        level.m_254849_(null, 2.5, 64.5, 2.5, 1.0F, Level.ExplosionInteraction.TNT);
        assertTrue(at(2, 64, 2).m_60795_());
    }
}
