package ua.tordaro.echoesofadventure_runixmatrix.formula;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import ua.tordaro.echoesofadventure_runixmatrix.block.ChalkLineBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.NodeBlock;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalFormula;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.util.FormulaHelper;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

/**
 * Утилита для ручного сканирования формулы от PortalCoreBlock.
 */
public class FormulaScanner {

    private FormulaScanner() {}

    /**
     * Ищет формулу портала вокруг центра {@code corePos}.
     *
     * Алгоритм:
     *   1. Проверяет, что в corePos стоит PortalCoreBlock.
     *   2. Вычисляет размер формулы (SMALL/MEDIUM/LARGE/MASSIVE) из блоков линий.
     *   3. Валидирует через {@link FormulaValidator}.
     *   4. Строит {@link PortalFormula} с shapes[][], runes[][], tiers[][].
     *
     * @return Optional с PortalFormula, если формула валидна, иначе пустой.
     */
    public static Optional<PortalFormula> scan(Level level, BlockPos corePos) {
        // Scanning only starts from a portal core. Any other block at corePos yields empty.
        if (!level.m_8055_(corePos).m_60713_(ModBlocks.PORTAL_CORE.get())) {
            return Optional.empty();
        }

        // Определяем размер: ищем блоки линий в радиусе
        PortalSize size = detectSize(level, corePos);
        if (size == null) return Optional.empty();

        return tryScan(level, corePos, size);
    }

    /**
     * Определяет размер формулы по самому дальнему блоку формулы вокруг {@code corePos}.
     * Возвращает наименьший размер, который его охватывает, или null,
     * если ни одного блока формулы не найдено.
     */
    private static PortalSize detectSize(Level level, BlockPos corePos) {
        // Максимальная полу-ширина — у MASSIVE
        int maxHalf = PortalSize.MASSIVE.half();
        // Ищем блоки линий в радиусе maxHalf
        int maxDist = 0;
        // Only the layer at the core's height is searched, over a square with the MASSIVE
        // half-width. Distance is the larger of |dx| and |dz|, so corners count the same as edges.
        for (int dx = -maxHalf; dx <= maxHalf; dx++) {
            for (int dz = -maxHalf; dz <= maxHalf; dz++) {
                if (dx == 0 && dz == 0) continue;
                BlockPos p = corePos.m_7918_(dx, 0, dz);
                BlockState bs = level.m_8055_(p);
                // Extra portal cores also widen the detected size, in addition to lines and nodes.
                if (bs.m_60713_(ModBlocks.CHALK_LINE.get())
                        || bs.m_60713_(ModBlocks.NODE.get())
                        || bs.m_60713_(ModBlocks.PORTAL_CORE.get())) {
                    maxDist = Math.max(maxDist, Math.max(Math.abs(dx), Math.abs(dz)));
                }
            }
        }
        if (maxDist == 0) return null; // нет ни одного блока формулы

        // Подбираем минимальный размер
        if (maxDist <= 1) return PortalSize.SMALL;
        if (maxDist <= 2) return PortalSize.MEDIUM;
        if (maxDist <= 3) return PortalSize.LARGE;
        return PortalSize.MASSIVE;
    }

    /**
     * Пытается построить и валидировать формулу заданного размера.
     */
    private static Optional<PortalFormula> tryScan(Level level, BlockPos center, PortalSize size) {
        // Validation runs before the grid is built. Cells are read as-is and the layout is not
        // checked again.
        FormulaValidator.ValidationResult v = FormulaValidator.validate(level, center, size);
        if (!v.valid()) return Optional.empty();

        int half = size.half();
        int dim = size.gridSize;
        ChalkLineShape[][] shapes = new ChalkLineShape[dim][dim];
        Direction[][] facings = new Direction[dim][dim];
        RuneType[][] runes = new RuneType[dim][dim];
        int[][] tiers = new int[dim][dim];

        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                // Offsets map to array indexes: with half 2, dx = -2 is i = 0 and dx = 2 is i = 4
                // in a 5-wide grid.
                int i = dx + half;
                int j = dz + half;

                // The centre is the scanned core. It has no shape or facing and is stored as an
                // empty rune of tier 1.
                if (dx == 0 && dz == 0) {
                    runes[i][j] = RuneType.NONE;
                    tiers[i][j] = 1;
                    continue;
                }

                BlockPos p = center.m_7918_(dx, 0, dz);
                BlockState bs = level.m_8055_(p);

                if (bs.m_60713_(ModBlocks.CHALK_LINE.get())) {
                    shapes[i][j] = bs.m_61143_(ChalkLineBlock.SHAPE);
                    facings[i][j] = bs.m_61143_(ChalkLineBlock.FACING);
                    runes[i][j] = RuneType.NONE;
                    tiers[i][j] = 1;
                } else if (bs.m_60713_(ModBlocks.NODE.get())) {
                    shapes[i][j] = bs.m_61143_(NodeBlock.SHAPE);
                    facings[i][j] = bs.m_61143_(NodeBlock.FACING);
                    runes[i][j] = bs.m_61143_(NodeBlock.RUNE);
                    tiers[i][j] = bs.m_61143_(NodeBlock.TIER);
                } else if (bs.m_60713_(ModBlocks.PORTAL_CORE.get())) {
                    shapes[i][j] = ChalkLineShape.CROSS;
                    facings[i][j] = Direction.NORTH;
                    runes[i][j] = RuneType.NONE;
                    tiers[i][j] = 1;
                }
            }
        }

        // Cells with no formula block keep a null shape, facing and rune. Only the shapes feed the
        // line hash, so runes and tiers do not change it.
        String lineHash = FormulaHelper.computeLineHash(shapes);
        return Optional.of(new PortalFormula(
                size, shapes, runes, tiers, lineHash,
                v.extraCoreCount(), v.isAdminFormula()
        ));
    }
}
