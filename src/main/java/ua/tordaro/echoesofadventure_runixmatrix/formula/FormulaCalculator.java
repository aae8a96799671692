/*
 * Turns a portal formula into its final PortalStats by starting from the datapack base values for
 * the formula's grid size and layering rune and tier modifiers on top. calculate and
 * calculatePreview both short-circuit admin formulas and missing base data, build a flat list of
 * placed runes, and hand it to computeStats. computeStats folds every rune into multipliers and
 * additive bonuses, then applies weight overflow and opposite-rune penalties, and clamps the
 * results. Context and world bonuses are added only when a level and position are supplied. The
 * final entropy then drives the chance of each entropy event.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.ContextEvaluator;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.WorldModifierEvaluator;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.ContextData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.EntropyData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.EntropyEventData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.FormulaBaseData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.FormulaData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.RuneData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.TierData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.ContextManager;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.EntropyManager;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.FormulaManager;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.RuneManager;
import ua.tordaro.echoesofadventure_runixmatrix.event.DataLoaders;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalFormula;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

/**
 * Применяет «формулу» потока к параметрам портала.
 *
 * СТЫКОВКА С ДАТАПАКОМ:
 * Все базовые числовые значения (скорость каста, дальность, мана, стабильность, ...)
 * берутся из FormulaData.
 * Модификаторы рун/тиров аккумулируются ПОВЕРХ базовых.
 *
 * Если FormulaManager вернул null (файл формулы ещё не загружен или отсутствует),
 * используется PortalStats.defaultStats(size) как запасной вариант.
 */
public final class FormulaCalculator {

    private FormulaCalculator() {}

    /**
     * One placed, non-empty rune with its tier already clamped to 1..3 by buildRuneGrid.
     */
    private record RuneEntry(RuneType rune, int tier) {}

    private record RuneGrid(List<RuneEntry> entries) {
        /**
         * Collects the distinct rune ids present in the grid, so the opposite-rune check can test
         * membership in constant time; two cells with the same rune yield one id.
         */
        Set<String> runeIds() {
            Set<String> ids = new HashSet<>();
            for (RuneEntry e : entries) ids.add(e.rune().m_7912_());
            return ids;
        }
    }

    /**
     * Full in-world calculation: passing the level and position enables the context and world
     * bonus branches in computeStats.
     */
    public static PortalStats calculate(PortalFormula formula, ServerLevel level, BlockPos pos) {
        if (formula.isAdmin()) return PortalStats.admin();
        FormulaData baseData = loadFormulaData(formula.size());
        if (baseData == null) return PortalStats.defaultStats(formula.size());
        RuneGrid grid = buildRuneGrid(formula);
        return computeStats(baseData, grid, level, pos);
    }

    /**
     * Same path as calculate but with null level and position, so context and world bonuses are
     * skipped and only rune and tier modifiers apply.
     */
    public static PortalStats calculatePreview(PortalFormula formula) {
        if (formula.isAdmin()) return PortalStats.admin();
        FormulaData baseData = loadFormulaData(formula.size());
        if (baseData == null) return PortalStats.defaultStats(formula.size());
        RuneGrid grid = buildRuneGrid(formula);
        return computeStats(baseData, grid, null, null);
    }

    // ── Ядро: база из FormulaData + модификаторы из рун/тиров ────────────────

    private static PortalStats computeStats(FormulaData baseData, RuneGrid grid,
                                              @Nullable ServerLevel level, @Nullable BlockPos pos) {
        FormulaBaseData base = baseData.base();
        // A formula file without a base block falls back to default stats for the size matching
        // the file's grid size, or SMALL if none matches.
        if (base == null) return PortalStats.defaultStats(sizeFromGridSize(baseData.size()));
        double castTimeSeconds      = base.castTimeSeconds();
        double rangeBlocks          = base.rangeBlocks();
        double manaPerBlock         = base.manaPerBlock();
        double accuracy             = base.accuracy();
        double deviationXZ          = base.deviationXZBlocks();
        double deviationY           = base.deviationYBlocks();
        double stability            = base.stability();
        double entropy              = base.entropy();
        double stabilityDecayPerBlock = base.stabilityDecayPerBlocks();
        int stabilityDecayInterval    = base.stabilityDecayInterval();
        double sideEffectStrength   = base.sideEffectStrength();
        double damageStrength       = base.damageStrength();
        double distanceCutChance    = base.distanceCutChance();
        double runeBoost            = base.runeBoost();
        double runeReduction        = base.runeReduction();

        // Multipliers start at 1.0 and bonuses at 0.0, so a grid whose runes have no tier data
        // leaves every base value unchanged.
        double castSpeedMul  = 1.0;
        double stabilityBonus = 0.0;
        double manaCostMul   = 1.0;
        double rangeMul      = 1.0;
        double sideEffectMul = 1.0;
        double damageMul     = 1.0;
        double entropyBonus  = 0.0;
        int    totalWeight   = 0;
        // Opposite-rune penalties are kept apart and only merged after the loop, alongside the
        // weight overflow.
        double oppStabilityBonus = 0.0;
        double oppEntropyBonus   = 0.0;

        Set<String> presentRunes = grid.runeIds();
        RuneManager rm = DataLoaders.getRuneManager();

        for (RuneEntry entry : grid.entries()) {
            RuneType rune = entry.rune();
            int tier = entry.tier();
            String runeId = rune.m_7912_();

            // When the rune manager is missing or the rune id is unknown, the rune still counts 1
            // toward weight but contributes no modifiers.
            RuneData runeData = (rm != null) ? rm.getRuneById(runeId) : null;
            if (runeData == null) { totalWeight++; continue; }

            totalWeight += runeData.weight();

            // Tier data is looked up by the tier number; a rune whose tier has no entry adds its
            // weight and nothing else.
            TierData tierData = (runeData.tiers() != null) ? runeData.tiers().get(tier) : null;
            if (tierData == null) continue;

            // Пассивные модификаторы тира
            if (tierData.modifiers() != null) {
                // Multipliers compose across runes: two runes each with range_multiplier 1.5 give
                // rangeMul 2.25, while bonuses such as stability_bonus simply sum.
                castSpeedMul   *= getOrDefault(tierData.modifiers(), "cast_speed_multiplier", 1.0);
                stabilityBonus += getOrDefault(tierData.modifiers(), "stability_bonus", 0.0);
                manaCostMul    *= getOrDefault(tierData.modifiers(), "mana_cost_multiplier", 1.0);
                rangeMul       *= getOrDefault(tierData.modifiers(), "range_multiplier", 1.0);
                sideEffectMul  *= getOrDefault(tierData.modifiers(), "side_effect_strength", 1.0);
                damageMul      *= getOrDefault(tierData.modifiers(), "damage_strength", 1.0);
                entropyBonus   += getOrDefault(tierData.modifiers(), "entropy_bonus", 0.0);
                // runeBoost and runeReduction are added directly onto the base values, not into a
                // separate accumulator.
                runeBoost      += getOrDefault(tierData.modifiers(), "rune_boost", 0.0);
                runeReduction  += getOrDefault(tierData.modifiers(), "rune_reduction", 0.0);
            }

            // Штраф за противоположные руны в сетке
            if (runeData.opposites() != null) {
                // The penalty is applied once per listed opposite that is present. When runes A
                // and B list each other, both entries add their own tier's penalty.
                for (String opp : runeData.opposites()) {
                    if (presentRunes.contains(opp) && tierData.oppositePenalty() != null) {
                        oppStabilityBonus += getOrDefault(tierData.oppositePenalty(), "stability_bonus", 0.0);
                        oppEntropyBonus   += getOrDefault(tierData.oppositePenalty(), "entropy_bonus", 0.0);
                    }
                }
            }

            // Контекстные бонусы
            if (level != null && pos != null) {
                // Every loaded context is evaluated for every rune, so n runes and m contexts give
                // n×m bonus lookups. Negative bonuses lower stability but never reduce range.
                ContextManager cm = DataLoaders.getContextManager();
                if (cm != null) {
                    for (ContextData ctx : cm.getAll().values()) {
                        double bonus = ContextEvaluator.getRuneBonus(ctx, runeId, level, pos);
                        // Контекстный бонус усиливает стабильность и дальность
                        stabilityBonus += bonus * 0.5;
                        if (bonus > 0.0) rangeMul += bonus * 0.1;
                    }
                }

                // Мировые модификаторы (руна/категория + мировые условия)
                String category = (runeData.category() != null) ? runeData.category() : "";
                // A blank category is passed when the rune declares none.
                double worldBonus = WorldModifierEvaluator.calculateWorldBonus(
                        runeId, category, level, pos);
                stabilityBonus += worldBonus * 0.5;
                // A positive world bonus raises stability and range. A negative one lowers
                // stability and adds entropy: worldBonus -2 gives -1.0 stability and +0.04
                // entropy.
                if (worldBonus > 0.0) rangeMul += worldBonus * 0.1;
                // Отрицательный мировой бонус усиливает энтропию
                if (worldBonus < 0.0) entropyBonus += Math.abs(worldBonus) * 0.02;
            }
        }

        // The overflow entropy rate is per weight point in percent: limit 10, weight 13, rate 5
        // gives entropy +3 × 0.05 = 0.15.
        int weightLimit = baseData.weightLimit();
        double weightOverflowEntropyPerPoint = baseData.weightOverflowEntropyPerPoint();
        if (totalWeight > weightLimit) {
            int overflow = totalWeight - weightLimit;
            entropyBonus += overflow * (weightOverflowEntropyPerPoint / 100.0);
        }
        stabilityBonus += oppStabilityBonus;
        entropyBonus   += oppEntropyBonus;

        // castSpeedMul is floored at 0.1, so a zero or negative product cannot divide by zero.
        // Base 4 s with multiplier 2 gives 2 s; multiplier 0 gives 40 s.
        double finalCastTime  = castTimeSeconds / Math.max(0.1, castSpeedMul);
        double finalRange     = rangeBlocks * rangeMul;
        double finalMana      = manaPerBlock * manaCostMul;
        // Stability and entropy are clamped to 0..1 after all bonuses. Range, mana, side effect
        // and damage have no clamp.
        double finalStability = Math.max(0.0, Math.min(1.0, stability + stabilityBonus));
        double finalEntropy   = Math.max(0.0, Math.min(1.0, entropy + entropyBonus));
        double finalSideEffect = sideEffectStrength * sideEffectMul;
        double finalDamage     = damageStrength * damageMul;

        // Event chances use the clamped entropy, so they never see a value above 1.0.
        Map<String, Double> entropyEvents = computeEntropyEvents(finalEntropy);

        // The last argument marks these stats as non-admin; admin formulas return earlier via
        // PortalStats.admin().
        return new PortalStats(
                finalCastTime, finalRange, finalMana,
                accuracy, deviationXZ, deviationY,
                finalStability, finalEntropy,
                stabilityDecayPerBlock, stabilityDecayInterval,
                finalSideEffect, finalDamage,
                distanceCutChance, runeBoost, runeReduction,
                totalWeight, weightLimit,
                entropyEvents,
                false
        );
    }

    // ── Вероятности энтропийных событий ──────────────────────────────────────

    /**
     * Считает вероятность каждого события энтропии:
     *   chance = baseChance + max(0, entropy - 0.05) * entropyScale,
     * ограниченную диапазоном 0 … maxChance.
     *
     * Если EntropyManager не загружен — возвращает пустой Map.
     */
    private static Map<String, Double> computeEntropyEvents(double currentEntropy) {
        // LinkedHashMap keeps events in the order they were first inserted.
        Map<String, Double> result = new LinkedHashMap<>();
        EntropyManager em = DataLoaders.getEntropyManager();
        // Without an entropy manager no events are produced, and the stats carry an empty map.
        if (em == null) return result;
        final double BASE_ENTROPY = 0.05;

        for (EntropyData data : em.getAll().values()) {
            if (data.events() == null) continue;
            for (EntropyEventData event : data.events()) {
                // Only entropy above 0.05 scales the chance: entropy 0.25, baseChance 0.1, scale
                // 0.5 gives 0.1 + 0.2 × 0.5 = 0.2, then capped at maxChance.
                double extra = Math.max(0.0, currentEntropy - BASE_ENTROPY);
                double chance = event.baseChance() + extra * event.entropyScale();
                chance = Math.max(0.0, Math.min(event.maxChance(), chance));
                // An event id that appears in more than one entropy file is overwritten by the
                // later one.
                result.put(event.id(), chance);
            }
        }
        return result;
    }

    // ── Вспомогательные методы ────────────────────────────────────────────────

    private static RuneGrid buildRuneGrid(PortalFormula formula) {
        List<RuneEntry> entries = new ArrayList<>();
        RuneType[][] runes = formula.runes();
        int[][]      tiers = formula.tiers();
        // A formula with no rune array yields an empty grid, which adds zero weight and no
        // modifiers.
        if (runes == null) return new RuneGrid(Collections.emptyList());

        for (int i = 0; i < runes.length; i++) {
            if (runes[i] == null) continue;
            for (int j = 0; j < runes[i].length; j++) {
                RuneType rune = runes[i][j];
                // Empty cells and NONE runes are skipped, so the chalk lines and the core never
                // count toward weight.
                if (rune == null || rune.isNone()) continue;
                // Tiers are clamped to 1..3, and cells outside the tier array default to tier 1,
                // e.g. a stored tier 5 becomes 3 and 0 becomes 1.
                int tier = (tiers != null && i < tiers.length && j < tiers[i].length)
                        ? Math.max(1, Math.min(3, tiers[i][j])) : 1;
                entries.add(new RuneEntry(rune, tier));
            }
        }
        return new RuneGrid(entries);
    }

    @Nullable
    private static FormulaData loadFormulaData(PortalSize size) {
        FormulaManager fm = DataLoaders.getFormulaManager();
        if (fm == null) return null;
        int targetSize = size.gridSize;
        // Returns the first formula file whose size equals the grid size, in the manager map's
        // iteration order; if no file matches, the caller uses default stats.
        for (FormulaData data : fm.getAll().values()) {
            if (data.size() == targetSize) return data;
        }
        return null;
    }

    /**
     * Treats a null modifier map as absent, so each key yields its neutral default.
     */
    private static double getOrDefault(Map<String, Double> map, String key, double def) {
        if (map == null) return def;
        return map.getOrDefault(key, def);
    }

    private static PortalSize sizeFromGridSize(int gridSize) {
        for (PortalSize s : PortalSize.values()) {
            if (s.gridSize == gridSize) return s;
        }
        // An unknown grid size falls back to SMALL.
        return PortalSize.SMALL;
    }
}
