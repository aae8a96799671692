/*
 * Checks how FormulaValidator judges chalk formulas around a portal core and how FormulaScanner
 * picks a size, by setting chalk line states straight into the level instead of drawing them with
 * an item. Every test starts from the floor and core laid in floorAndCore. line sets one cell's
 * shape, facing and admin flag at an offset from the core, ring lays every cell of
 * RunicCraftingPattern.PATTERN_3x3 around it, and failure asserts an invalid result and returns
 * its reason text, so tests compare exact messages.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import ua.tordaro.echoesofadventure_runixmatrix.GameTest;
import ua.tordaro.echoesofadventure_runixmatrix.block.ChalkLineBlock;
import ua.tordaro.echoesofadventure_runixmatrix.formula.craft.RunicCraftingPattern;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

/** The validator's and the scanner's rules, on formulas laid block by block. */
class FormulaValidatorTest extends GameTest {
    private final BlockPos core = new BlockPos(0, 64, 0);

    @BeforeEach
    void floorAndCore() {
        // The floor sits one block below the core, and the core is placed anew before each test,
        // so every formula is judged from the same centre.
        floor(level, Blocks.f_50069_, 0, 63, 0, 4);
        level.m_7731_(core, ModBlocks.PORTAL_CORE.get().m_49966_(), 3);
    }

    private void line(int dx, int dz, ChalkLineShape shape, Direction facing, boolean admin) {
        level.m_7731_(core.m_7918_(dx, 0, dz), ModBlocks.CHALK_LINE.get().m_49966_()
                .m_61124_(ChalkLineBlock.SHAPE, shape).m_61124_(ChalkLineBlock.FACING, facing)
                .m_61124_(ChalkLineBlock.ADMIN, admin), 3);
    }

    private void ring(boolean admin) {
        // PATTERN_3x3 cells are offsets from the core, and the ring alone validates at SMALL (the
        // admin test shows it valid), so the other tests break it one cell at a time.
        for (RunicCraftingPattern.Cell c : RunicCraftingPattern.PATTERN_3x3) line(c.dx(), c.dz(), c.shape(), c.facing(), admin);
    }

    /** A closed 2x2 loop with its north-west corner at (dx, dz). */
    private void loop(int dx, int dz) {
        line(dx, dz, ChalkLineShape.CURVE, Direction.WEST, false);
        line(dx + 1, dz, ChalkLineShape.CURVE, Direction.NORTH, false);
        line(dx, dz + 1, ChalkLineShape.CURVE, Direction.SOUTH, false);
        line(dx + 1, dz + 1, ChalkLineShape.CURVE, Direction.EAST, false);
    }

    private String failure(PortalSize size) {
        FormulaValidator.ValidationResult r = FormulaValidator.validate(level, core, size);
        assertFalse(r.valid());
        return r.failReason();
    }

    @Test
    void connectionsMustBeAnsweredAndStayInsideTheFormula() {
        assertEquals("No chalk lines found", failure(PortalSize.SMALL));
        // A single straight cell north of the core leaves a connection that no cell answers, so
        // the failure moves from the empty case to a dangling one.
        line(0, -1, ChalkLineShape.STRAIGHT, Direction.NORTH, false);
        assertTrue(failure(PortalSize.SMALL).startsWith("Dangling connection NORTH"));

        ring(false);
        // Overwriting the ring's (1, 1) cell with a curve facing north breaks its neighbour; the
        // reason names that neighbour at world 1, 64, 0, not the cell that changed.
        line(1, 1, ChalkLineShape.CURVE, Direction.NORTH, false);
        assertTrue(failure(PortalSize.SMALL).startsWith("Shape mismatch at 1, 64, 0"));
    }

    @Test
    void theFormulaMustReachTheCoreEverywhere() {
        // The loop spans offsets 1 to 2, inside MEDIUM, and is closed, so no connection dangles
        // and the reason is about the core instead.
        loop(1, 1);
        assertEquals("No chalk line connects to the core", failure(PortalSize.MEDIUM));

        // Clearing the first loop leaves just the ring and a new loop at offsets 2 to 3, which
        // needs LARGE to fall inside the checked area; both pieces are closed, so the failure is
        // the missing link between them.
        for (int dx = 1; dx <= 2; dx++)
            for (int dz = 1; dz <= 2; dz++) level.m_7731_(core.m_7918_(dx, 0, dz), Blocks.AIR.m_49966_(), 3);
        ring(false);
        loop(2, 2);
        assertEquals("Formula is not fully connected", failure(PortalSize.LARGE));
    }

    @Test
    void aFormulaIsAdminOnlyWhenEveryCellIsAdminChalk() {
        ring(true);
        assertTrue(FormulaValidator.validate(level, core, PortalSize.SMALL).isAdminFormula());
        // One plain T junction on the north cell keeps the formula valid but clears the admin
        // result.
        line(0, -1, ChalkLineShape.T_JUNCTION, Direction.NORTH, false);
        assertTrue(FormulaValidator.validate(level, core, PortalSize.SMALL).valid());
        assertFalse(FormulaValidator.validate(level, core, PortalSize.SMALL).isAdminFormula());
    }

    @Test
    void theScannerTakesTheSmallestSizeCoveringTheFarthestFormulaBlock() {
        assertTrue(FormulaScanner.scan(level, core).isEmpty());
        ring(false);
        assertEquals(PortalSize.SMALL, FormulaScanner.scan(level, core).get().size());
        // Scanning from a ring cell rather than from the core yields nothing.
        assertTrue(FormulaScanner.scan(level, core.m_7918_(1, 0, 0)).isEmpty());
        line(0, 3, ChalkLineShape.STRAIGHT, Direction.EAST, false); // stray chalk: scanned as LARGE, which it breaks
        assertTrue(FormulaScanner.scan(level, core).isEmpty());
        // The stray cell at offset 3 lies outside the SMALL area, so validating at SMALL still
        // passes, while the scanner, sizing by the farthest block, chose LARGE and failed there.
        assertTrue(FormulaValidator.validate(level, core, PortalSize.SMALL).valid());
    }
}
