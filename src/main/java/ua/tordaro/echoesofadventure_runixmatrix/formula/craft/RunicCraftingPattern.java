/*
 * Recognises a finished chalk circle around a core block and reports its tier. Each tier is a
 * fixed list of cells, and each cell is a (dx, dz) offset at the core's height with the shape and
 * facing that the block there must carry. detectTier runs matches against the three lists in size
 * order and returns 1, 2 or 3 for the first list that fits, or 0 if none fits. A list fits only
 * when every listed cell holds a chalk line or node block with the listed shape and facing, and
 * the square the list spans holds no other chalk or node blocks. Nothing here changes the world or
 * keeps state.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula.craft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import ua.tordaro.echoesofadventure_runixmatrix.block.ChalkLineBlock;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;

/**
 * Pure pattern detection — no timers, no item consumption.
 *
 * Checks that the world has the exact ChalkLineShape layout for a given tier.
 * Tier is returned; caller decides what to do with it.
 *
 * Cells are given as (dx, dz) relative to the core; the core cell itself
 * is not part of any pattern.
 */
public final class RunicCraftingPattern {

    /**
     * One required cell of a layout. Its shape and facing are compared with the block's SHAPE and
     * FACING properties, so both must be exact.
     */
    public record Cell(int dx, int dz, ChalkLineShape shape, Direction facing) {}

    // ─── 3×3 pattern ─────────────────────────────────────────────────────────
    public static final List<Cell> PATTERN_3x3 = List.of(
        // Ring — 4 CURVE corners + 4 T_JUNCTION sides
        new Cell(-1,-1, ChalkLineShape.CURVE,      Direction.WEST),
        new Cell( 0,-1, ChalkLineShape.T_JUNCTION, Direction.NORTH),
        new Cell( 1,-1, ChalkLineShape.CURVE,      Direction.NORTH),
        new Cell(-1, 0, ChalkLineShape.T_JUNCTION, Direction.WEST),
        new Cell( 1, 0, ChalkLineShape.T_JUNCTION, Direction.EAST),
        new Cell(-1, 1, ChalkLineShape.CURVE,      Direction.SOUTH),
        new Cell( 0, 1, ChalkLineShape.T_JUNCTION, Direction.SOUTH),
        new Cell( 1, 1, ChalkLineShape.CURVE,      Direction.EAST)
    );

    // ─── 5×5 pattern ─────────────────────────────────────────────────────────
    public static final List<Cell> PATTERN_5x5 = List.of(
        // Outer ring (16 cells)
        new Cell(-2,-2, ChalkLineShape.ARC_OVER,  Direction.SOUTH),
        new Cell( 0,-2, ChalkLineShape.STRAIGHT,  Direction.EAST),
        new Cell( 2,-2, ChalkLineShape.ARC_OVER,  Direction.WEST),
        new Cell(-2, 0, ChalkLineShape.STRAIGHT,  Direction.NORTH),
        new Cell( 2, 0, ChalkLineShape.STRAIGHT,  Direction.NORTH),
        new Cell(-2, 2, ChalkLineShape.ARC_OVER,  Direction.EAST),
        new Cell( 0, 2, ChalkLineShape.STRAIGHT,  Direction.EAST),
        new Cell( 2, 2, ChalkLineShape.ARC_OVER,  Direction.NORTH),
        new Cell(-1,-2, ChalkLineShape.STRAIGHT,  Direction.EAST),
        new Cell( 1,-2, ChalkLineShape.STRAIGHT,  Direction.EAST),
        new Cell(-2,-1, ChalkLineShape.STRAIGHT,  Direction.NORTH),
        new Cell( 2,-1, ChalkLineShape.STRAIGHT,  Direction.NORTH),
        new Cell(-2, 1, ChalkLineShape.STRAIGHT,  Direction.NORTH),
        new Cell( 2, 1, ChalkLineShape.STRAIGHT,  Direction.NORTH),
        new Cell(-1, 2, ChalkLineShape.STRAIGHT,  Direction.EAST),
        new Cell( 1, 2, ChalkLineShape.STRAIGHT,  Direction.EAST),
        // Inner cross (4 T_JUNCTION cells)
        new Cell( 0,-1, ChalkLineShape.T_JUNCTION, Direction.NORTH),
        new Cell(-1, 0, ChalkLineShape.T_JUNCTION, Direction.WEST),
        new Cell( 1, 0, ChalkLineShape.T_JUNCTION, Direction.EAST),
        new Cell( 0, 1, ChalkLineShape.T_JUNCTION, Direction.SOUTH)
    );

    // ─── 7×7 pattern ─────────────────────────────────────────────────────────
    public static final List<Cell> PATTERN_7x7 = List.of(
        // Outer arcs at corners (4 cells at radius 3)
        new Cell(-3,-3, ChalkLineShape.ARC_OVER,   Direction.SOUTH),
        new Cell( 3,-3, ChalkLineShape.ARC_OVER,   Direction.WEST),
        new Cell(-3, 3, ChalkLineShape.ARC_OVER,   Direction.EAST),
        new Cell( 3, 3, ChalkLineShape.ARC_OVER,   Direction.NORTH),
        // Outer edge dz=-3 (5 cells)
        new Cell(-2,-3, ChalkLineShape.STRAIGHT,   Direction.EAST),
        new Cell(-1,-3, ChalkLineShape.STRAIGHT,   Direction.EAST),
        new Cell( 0,-3, ChalkLineShape.T_JUNCTION, Direction.NORTH),
        new Cell( 1,-3, ChalkLineShape.STRAIGHT,   Direction.EAST),
        new Cell( 2,-3, ChalkLineShape.STRAIGHT,   Direction.EAST),
        // Outer edge dx=-3 (5 cells)
        new Cell(-3,-2, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell(-3,-1, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell(-3, 0, ChalkLineShape.T_JUNCTION, Direction.WEST),
        new Cell(-3, 1, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell(-3, 2, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        // Outer edge dx=+3 (5 cells)
        new Cell( 3,-2, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell( 3,-1, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell( 3, 0, ChalkLineShape.T_JUNCTION, Direction.EAST),
        new Cell( 3, 1, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell( 3, 2, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        // Outer edge dz=+3 (5 cells)
        new Cell(-2, 3, ChalkLineShape.STRAIGHT,   Direction.EAST),
        new Cell(-1, 3, ChalkLineShape.STRAIGHT,   Direction.EAST),
        new Cell( 0, 3, ChalkLineShape.T_JUNCTION, Direction.SOUTH),
        new Cell( 1, 3, ChalkLineShape.STRAIGHT,   Direction.EAST),
        new Cell( 2, 3, ChalkLineShape.STRAIGHT,   Direction.EAST),
        // Second ring at radius 2 (4 CURVE corners + 8 STRAIGHT)
        new Cell(-2,-2, ChalkLineShape.CURVE,      Direction.WEST),
        new Cell( 2,-2, ChalkLineShape.CURVE,      Direction.NORTH),
        new Cell(-2, 2, ChalkLineShape.CURVE,      Direction.SOUTH),
        new Cell( 2, 2, ChalkLineShape.CURVE,      Direction.EAST),
        new Cell(-1,-2, ChalkLineShape.STRAIGHT,   Direction.EAST),
        new Cell( 1,-2, ChalkLineShape.STRAIGHT,   Direction.EAST),
        new Cell(-2,-1, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell( 2,-1, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell(-2, 1, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell( 2, 1, ChalkLineShape.STRAIGHT,   Direction.NORTH),
        new Cell(-1, 2, ChalkLineShape.STRAIGHT,   Direction.EAST),
        new Cell( 1, 2, ChalkLineShape.STRAIGHT,   Direction.EAST),
        // Inner cross (4 T_JUNCTION cells)
        new Cell( 0,-1, ChalkLineShape.T_JUNCTION, Direction.NORTH),
        new Cell(-1, 0, ChalkLineShape.T_JUNCTION, Direction.WEST),
        new Cell( 1, 0, ChalkLineShape.T_JUNCTION, Direction.EAST),
        new Cell( 0, 1, ChalkLineShape.T_JUNCTION, Direction.SOUTH),
        // Inner 4 RUNE_NODE_3 corner nodes
        new Cell(-1,-1, ChalkLineShape.RUNE_NODE_3, Direction.WEST),
        new Cell( 1,-1, ChalkLineShape.RUNE_NODE_3, Direction.NORTH),
        new Cell(-1, 1, ChalkLineShape.RUNE_NODE_3, Direction.SOUTH),
        new Cell( 1, 1, ChalkLineShape.RUNE_NODE_3, Direction.EAST)
    );

    // ─── Public API ───────────────────────────────────────────────────────────

    /**
     * Returns the tier (1, 2, or 3) if the world has a matching chalk pattern
     * at corePos. Returns 0 if no chalk circle found.
     * Tries smallest pattern first (3×3 → 5×5 → 7×7).
     */
    public static int detectTier(Level level, BlockPos corePos) {
        // The smallest layout is tried first, and the first one that fits wins. Each attempt also
        // requires its own square to hold exactly its cells, so chalk in a layout's gaps makes
        // that layout fail. For example, chalk on the (±1, ±1) diagonals fails the 5×5 one.
        if (matches(level, corePos, PATTERN_3x3)) return 1;
        if (matches(level, corePos, PATTERN_5x5)) return 2;
        if (matches(level, corePos, PATTERN_7x7)) return 3;
        // No layout fitted; the manager treats 0 as no circle and starts nothing.
        return 0;
    }

    // ─── Internal ─────────────────────────────────────────────────────────────

    private static boolean matches(Level level, BlockPos core, List<Cell> pattern) {
        // First pass: each listed cell must match, and the first mismatch returns false without
        // scanning the square.
        for (Cell cell : pattern) {
            // Offsets stay at the core's own height, so chalk one block higher or lower never
            // counts.
            BlockPos p = core.m_7918_(cell.dx(), 0, cell.dz());
            BlockState bs = level.m_8055_(p);
            // Either block type is accepted, so a node block may fill any listed cell as long as
            // its shape and facing properties match.
            if (!bs.m_60713_(ModBlocks.CHALK_LINE.get()) && !bs.m_60713_(ModBlocks.NODE.get())) return false;
            // Shape and facing must both equal the listed values, so a correctly shaped line
            // turned the wrong way fails.
            if (bs.m_61143_(ChalkLineBlock.SHAPE) != cell.shape()) return false;
            if (bs.m_61143_(ChalkLineBlock.FACING)  != cell.facing()) return false;
        }
        // Also verify no extra chalk in the surrounding square (chalk count must equal pattern size)
        int maxDist = pattern.stream().mapToInt(c -> Math.max(Math.abs(c.dx()), Math.abs(c.dz()))).max().orElse(0);
        // Second pass: counts every chalk line or node block in the square of side 2·maxDist+1
        // around the core, whatever its shape or facing. Chalk beyond that square is not looked
        // at.
        int foundCells = 0;
        for (int dx = -maxDist; dx <= maxDist; dx++)
            for (int dz = -maxDist; dz <= maxDist; dz++) {
                // The core is never part of a layout, so whatever sits there is not counted.
                if (dx == 0 && dz == 0) continue;
                if (level.m_8055_(core.m_7918_(dx, 0, dz)).m_60713_(ModBlocks.CHALK_LINE.get())
                        || level.m_8055_(core.m_7918_(dx, 0, dz)).m_60713_(ModBlocks.NODE.get()))
                    foundCells++;
            }
        // Every listed cell was already confirmed as chalk, so equality means the square holds
        // nothing extra. For the 7×7 list, maxDist is 3, so the square has 48 non-core positions
        // against 44 listed cells, and (0, ±2) and (±2, 0) must stay empty. For 3×3, all 8
        // positions belong to the list.
        return foundCells == pattern.size();
    }
}
