/*
 * Decides whether the chalk lines on the core's own layer form one of three fixed rings, and
 * returns that tier for the manager's recipe choice. Each pattern is a list of Cell offsets with a
 * required shape and facing. matches first requires every listed cell to be a CHALK_LINE block
 * with exactly those properties. It then counts all chalk in the square around the core and
 * requires the count to equal the list size, so every unlisted spot in that square must be free of
 * chalk.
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
 * Детектирует паттерн мела вокруг ядра в мире.
 * Не привязан к BlockEntity ядра.
 */
public final class ManaStoneCraftingPattern {

    /**
     * The offsets lie on the core's horizontal layer only. Shape and facing must equal the block's
     * properties exactly, so a piece turned to another facing fails.
     */
    public record Cell(int dx, int dz, ChalkLineShape shape, Direction facing) {}

    // 3x3 Tier 1
    public static final List<Cell> PATTERN_3x3 = List.of(
            new Cell(-1, -1, ChalkLineShape.CURVE, Direction.WEST),
            new Cell( 1, -1, ChalkLineShape.CURVE, Direction.NORTH),
            new Cell( 1,  1, ChalkLineShape.CURVE, Direction.EAST),
            new Cell(-1,  1, ChalkLineShape.CURVE, Direction.SOUTH),
            new Cell( 0, -1, ChalkLineShape.T_JUNCTION, Direction.NORTH),
            new Cell( 0,  1, ChalkLineShape.T_JUNCTION, Direction.SOUTH),
            new Cell(-1,  0, ChalkLineShape.T_JUNCTION, Direction.WEST),
            new Cell( 1,  0, ChalkLineShape.T_JUNCTION, Direction.EAST)
    );

    // 5x5 Tier 2 — угловые CURVE + прямые линии вдоль осей
    public static final List<Cell> PATTERN_5x5 = List.of(
            // Углы
            new Cell(-2, -2, ChalkLineShape.CURVE, Direction.WEST),
            new Cell( 2, -2, ChalkLineShape.CURVE, Direction.NORTH),
            new Cell(-2,  2, ChalkLineShape.CURVE, Direction.SOUTH),
            new Cell( 2,  2, ChalkLineShape.CURVE, Direction.EAST),
            // Верх/низ — горизонтальные линии
            new Cell(-1, -2, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell( 0, -2, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell( 1, -2, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell(-1,  2, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell( 0,  2, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell( 1,  2, ChalkLineShape.STRAIGHT, Direction.EAST),
            // Лево/право — вертикальные линии
            new Cell(-2, -1, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell(-2,  0, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell(-2,  1, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell( 2, -1, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell( 2,  0, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell( 2,  1, ChalkLineShape.STRAIGHT, Direction.NORTH)
    );

    // 7x7 Tier 3 — ARC_OVER для крайних углов, T_JUNCTION в серединах сторон,
    // углы (±2,±2) — CURVE, вокруг центра — T_JUNCTION.
    public static final List<Cell> PATTERN_7x7 = List.of(
            // ── Крайние узлы (±3) — арка ─────────────────────────────────────
            new Cell(-3, -3, ChalkLineShape.ARC_OVER, Direction.SOUTH),
            new Cell( 3, -3, ChalkLineShape.ARC_OVER, Direction.WEST),
            new Cell(-3,  3, ChalkLineShape.ARC_OVER, Direction.EAST),
            new Cell( 3,  3, ChalkLineShape.ARC_OVER, Direction.NORTH),

            // ── Верхняя строка (z=-3) ─────────────────────────────────────────
            // левый ARC_OVER → STRAIGHT → N-TEE → STRAIGHT → правый ARC_OVER
            new Cell(-2, -3, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell(-1, -3, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell( 0, -3, ChalkLineShape.T_JUNCTION, Direction.NORTH),
            new Cell( 1, -3, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell( 2, -3, ChalkLineShape.STRAIGHT, Direction.EAST),

            // ── Нижняя строка (z=+3) ─────────────────────────────────────────
            new Cell(-2,  3, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell(-1,  3, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell( 0,  3, ChalkLineShape.T_JUNCTION, Direction.SOUTH),
            new Cell( 1,  3, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell( 2,  3, ChalkLineShape.STRAIGHT, Direction.EAST),

            // ── Левый столбец (x=-3) ─────────────────────────────────────────
            new Cell(-3, -2, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell(-3, -1, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell(-3,  0, ChalkLineShape.T_JUNCTION, Direction.WEST),
            new Cell(-3,  1, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell(-3,  2, ChalkLineShape.STRAIGHT, Direction.NORTH),

            // ── Правый столбец (x=+3) ────────────────────────────────────────
            new Cell( 3, -2, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell( 3, -1, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell( 3,  0, ChalkLineShape.T_JUNCTION, Direction.EAST),
            new Cell( 3,  1, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell( 3,  2, ChalkLineShape.STRAIGHT, Direction.NORTH),

            // ── Внутренние углы (±2,±2) — CURVE ──────────────────────────────
            new Cell(-2, -2, ChalkLineShape.CURVE, Direction.WEST),
            new Cell( 2, -2, ChalkLineShape.CURVE, Direction.NORTH),
            new Cell(-2,  2, ChalkLineShape.CURVE, Direction.SOUTH),
            new Cell( 2,  2, ChalkLineShape.CURVE, Direction.EAST),

            // ── Звенья внутреннего кольца ────────────────────────────────────
            // Верх (z=-2)
            new Cell(-1, -2, ChalkLineShape.STRAIGHT, Direction.EAST),  // x-axis
            new Cell( 1, -2, ChalkLineShape.STRAIGHT, Direction.EAST),  // x-axis
            // Низ (z=2)
            new Cell(-1,  2, ChalkLineShape.STRAIGHT, Direction.EAST),
            new Cell( 1,  2, ChalkLineShape.STRAIGHT, Direction.EAST),
            // Лево (x=-2)
            new Cell(-2, -1, ChalkLineShape.STRAIGHT, Direction.NORTH), // z-axis
            new Cell(-2,  1, ChalkLineShape.STRAIGHT, Direction.NORTH), // z-axis
            // Право (x=2)
            new Cell( 2, -1, ChalkLineShape.STRAIGHT, Direction.NORTH),
            new Cell( 2,  1, ChalkLineShape.STRAIGHT, Direction.NORTH),

            // ── Т-узлы вокруг центра ─────────────────────────────────────────
            new Cell( 0, -1, ChalkLineShape.T_JUNCTION, Direction.NORTH),
            new Cell(-1,  0, ChalkLineShape.T_JUNCTION, Direction.WEST),
            new Cell( 1,  0, ChalkLineShape.T_JUNCTION, Direction.EAST),
            new Cell( 0,  1, ChalkLineShape.T_JUNCTION, Direction.SOUTH)
    );

    /**
     * @return tier найденного паттерна (1 / 2 / 3) или 0 если паттерн не найден
     */
    public static int detectTier(Level level, BlockPos corePos) {
        // The tier 1 layout has eight cells that fill every spot at distance 1, with CURVE on the
        // diagonals and T_JUNCTION on the axis neighbours. Its count check is therefore met as
        // soon as each piece matches.
        if (matches(level, corePos, PATTERN_3x3)) return 1;
        // The tier 2 layout has sixteen cells that fill the ring at distance 2, with CURVE at the
        // corners and STRAIGHT elsewhere. The count check then requires all eight spots at
        // distance 1 to hold no chalk, so a layout that passes here can never also be the tier 1
        // ring.
        if (matches(level, corePos, PATTERN_5x5)) return 2;
        // The tier 3 layout has forty cells: the full 24-spot ring at distance 3, the distance-2
        // ring without its four axis midpoints, and four T_JUNCTIONs beside the core. The
        // remaining eight spots, (0,±2), (±2,0) and (±1,±1), must hold no chalk. Tier 1 needs
        // (±1,±1) filled and tier 2 needs (0,±2) filled, so at most one tier can match and the
        // order of these checks never changes the result.
        if (matches(level, corePos, PATTERN_7x7)) return 3;
        // Also returned for a correct ring with a stray piece inside its square, such as a tier 2
        // ring plus chalk at (1,1), which gives 17 pieces where 16 are required.
        return 0;
    }

    /**
     * Returns false at the first mismatching cell, so the counting scan runs only for a layout
     * whose listed cells all match.
     */
    private static boolean matches(Level level, BlockPos core, List<Cell> pattern) {
        // Проверяем каждый узел паттерна
        for (Cell cell : pattern) {
            // Every cell is read at the core's own height, so chalk one block higher or lower
            // never counts.
            BlockPos p = core.m_7918_(cell.dx(), 0, cell.dz());
            BlockState bs = level.m_8055_(p);

            // The CHALK_LINE test comes first, so SHAPE and FACING are only read from states that
            // passed it.
            if (!bs.m_60713_(ModBlocks.CHALK_LINE.get())) return false;
            if (bs.m_61143_(ChalkLineBlock.SHAPE) != cell.shape()) return false;
            if (bs.m_61143_(ChalkLineBlock.FACING) != cell.facing()) return false;
        }

        // Проверяем что нет лишних мелков в радиусе
        int maxDist = pattern.stream()
                .mapToInt(c -> Math.max(Math.abs(c.dx()), Math.abs(c.dz())))
                .max().orElse(0);

        // maxDist is 1, 2 or 3 for the three patterns, which gives squares of 8, 24 and 48 spots
        // around the core.
        int foundCells = 0;
        for (int dx = -maxDist; dx <= maxDist; dx++) {
            for (int dz = -maxDist; dz <= maxDist; dz++) {
                // The core spot is skipped, so chalk placed there neither counts nor breaks a
                // match.
                if (dx == 0 && dz == 0) continue;
                BlockPos p = core.m_7918_(dx, 0, dz);
                if (level.m_8055_(p).m_60713_(ModBlocks.CHALK_LINE.get())) foundCells++;
            }
        }

        // Every listed cell has already been confirmed as chalk, so equality means no unlisted
        // spot in the square holds chalk. For example, tier 2 needs exactly 16 of its 24 spots
        // filled.
        return foundCells == pattern.size();
    }
}
