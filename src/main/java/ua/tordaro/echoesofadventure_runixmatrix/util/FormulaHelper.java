package ua.tordaro.echoesofadventure_runixmatrix.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import ua.tordaro.echoesofadventure_runixmatrix.block.entity.PortalCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;

/**
 * FormulaHelper — утилиты для работы с рунической формулой:
 *
 *  • notifyCoresNearby()  — уведомляет связанные PortalCore в зоне 9×9
 *    вокруг изменённой позиции.
 *
 *  • computeLineHash()    — читаемый хэш узора линий.
 */
public final class FormulaHelper {

    private FormulaHelper() {}

    // ── Уведомление ядер ─────────────────────────────────────────

    /**
     * Уведомляет все связанные PortalCore
     * в радиусе MASSIVE (9×9) на той же высоте.
     */
    public static void notifyCoresNearby(Level level, BlockPos changedPos) {
        if (level.m_5776_()) return;
        // r = 9 / 2 = 4, so the loops cover the 9×9 square of 81 positions centred on changedPos,
        // at its height only.
        int r = PortalSize.MASSIVE.half();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                BlockPos candidate = changedPos.m_7918_(dx, 0, dz);
                // The block type is checked first, so a block entity is only fetched where a
                // portal core stands.
                if (!level.m_8055_(candidate).m_60713_(ModBlocks.PORTAL_CORE.get())) continue;
                BlockEntity be = level.m_7702_(candidate);
                if (be instanceof PortalCoreBlockEntity core
                        && core.isBound()) {
                    core.onFormulaChanged();
                }
            }
        }
    }

    // ── Хэш паттерна линий ───────────────────────────────────────

    /**
     * Хэш конкретной коннектив-раскладки (только ChalkLineShape[][]).
     * Пустая клетка — "__", строки разделяются '|'.
     */
    public static String computeLineHash(ChalkLineShape[][] grid) {
        StringBuilder sb = new StringBuilder();
        for (ChalkLineShape[] row : grid) {
            for (ChalkLineShape s : row) {
                // Every cell is exactly two characters: "__" for null, otherwise the ordinal in
                // lowercase hex, e.g. 10 becomes "0a".
                if (s == null) sb.append("__");
                else sb.append(String.format("%02x", s.ordinal()));
            }
            // A '|' follows every row, the last one too. An empty grid gives "", and an empty row
            // gives "|".
            sb.append('|');
        }
        return sb.toString();
    }
}
