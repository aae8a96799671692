/*
 * Computes portal stats from the shipped formula files with FormulaCalculator, checking how runes,
 * tiers, rain and biome combine, the weight overflow, the penalty for opposite runes, clamping,
 * the fallback to size defaults and admin formulas. A helper lays rune and tier pairs into a
 * formula grid row by row, and the calculator reads the level at a fixed position. FormulaEffect
 * is checked apart, from a rune grid and a dimension name.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import ua.tordaro.echoesofadventure_runixmatrix.GameTest;
import ua.tordaro.echoesofadventure_runixmatrix.event.DataLoaders;
import ua.tordaro.echoesofadventure_runixmatrix.formula.FormulaCalculator;
import ua.tordaro.echoesofadventure_runixmatrix.formula.FormulaEffect;
import ua.tordaro.echoesofadventure_runixmatrix.formula.PortalStats;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalFormula;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

/** J17 (portal stats from the shipped data), J19 (formula effect), and the rules they rest on. */
class FormulaStatsTest extends GameTest {
    private static final double EPS = 1e-6; // the formula files are read into floats
    /**
     * Every calculation reads the world at this one position, where rain and the biome are set.
     */
    private final BlockPos pos = new BlockPos(0, 64, 0);

    /** A formula of the size with the given rune and tier pairs in its cells. */
    private static PortalFormula formula(PortalSize size, boolean admin, Object... runeTier) {
        // Pair i lands at row i / n and column i % n, so with n = 3 the fourth pair fills row 1,
        // column 0; cells with no pair keep a null rune and tier 0.
        int n = size.gridSize;
        RuneType[][] runes = new RuneType[n][n];
        int[][] tiers = new int[n][n];
        for (int i = 0; i < runeTier.length / 2; i++) {
            runes[i / n][i % n] = (RuneType) runeTier[2 * i];
            tiers[i / n][i % n] = (int) runeTier[2 * i + 1];
        }
        return new PortalFormula(size, null, runes, tiers, "hash", 0, admin);
    }

    private PortalStats calculate(PortalSize size, Object... runeTier) {
        // Always a non-admin formula; the admin case builds its formula directly.
        return FormulaCalculator.calculate(formula(size, false, runeTier), level, pos);
    }

    @Test
    void statsComeFromTheFormulaFileRunesContextAndWorld() {
        // Rain and the forest biome with its is_forest tag are set so that the weather context and
        // the forest modifier both apply.
        level.setRaining(true);
        level.setBiome(null, new ResourceLocation("minecraft:forest"), new ResourceLocation("minecraft:is_forest"));
        PortalStats s = calculate(PortalSize.SMALL, RuneType.FIRE, 2, RuneType.WATER, 1, RuneType.MYCELIUM, 3);

        // small.json: cast 3 s, range 500, 0.25 mana/block, stability 1.0, entropy 0.01.
        // fire t2 x1.2 cast speed; rain: fire -0.1, water +0.1 (range +0.01); forest: fire -0.1, bio +0.1 (range +0.01);
        // water t1 +0.03 stability; mycelium t3 -0.03 entropy; fire/water opposites: t2 -0.10/+0.04, t1 -0.05/+0.02.
        assertEquals(2.5, s.castTimeSeconds(), EPS);
        // Range 510 is 500 raised by 1 % twice, once for the rain and once for the forest;
        // stability 0.88 is 1.0 + 0.03 − 0.10 − 0.05.
        assertEquals(510, s.rangeBlocks(), EPS);
        assertEquals(0.25, s.manaPerBlock(), EPS);
        assertEquals(0.88, s.stability(), EPS);
        assertEquals(0.042, s.entropy(), EPS);
        assertEquals(3, s.totalWeight());
        // Eight is the small size's weight limit, above the total of 3 here.
        assertEquals(8, s.weightLimit());
        assertEquals(0.05, s.entropyEvents().get("knockback"), EPS);
        assertFalse(s.isAdmin());
    }

    @Test
    void formulaEffectDependsOnRunesAndDimension() {
        RuneType[][] runes = {{RuneType.EARTH, RuneType.WATER}, {RuneType.FIRE, RuneType.LIGHT}, {RuneType.ENERGY, null}};
        FormulaEffect overworld = FormulaEffect.compute(runes, "minecraft:overworld");
        assertEquals(1.44, overworld.rangeMultiplier, EPS);
        assertEquals(0.044, overworld.damageReduction, EPS);
        assertEquals(0.055, overworld.randomChanceReduction, EPS);
        assertEquals(1.0, overworld.manaCostMultiplier, EPS);
        FormulaEffect nether = FormulaEffect.compute(runes, "minecraft:the_nether");
        assertEquals(1.605, nether.rangeMultiplier, EPS);
        assertEquals(0.0, nether.damageReduction, EPS);
        assertEquals(0.11, nether.randomChanceReduction, EPS);
        assertFalse(nether.isAdminFormula);
        assertTrue(FormulaEffect.compute(new RuneType[][]{{RuneType.ARCANA, RuneType.NONE, RuneType.ARCANA}}, "x").isAdminFormula);
        assertFalse(FormulaEffect.compute(new RuneType[][]{{RuneType.NONE}}, "x").isAdminFormula);
    }

    @Test
    void weightAboveTheLimitAddsEntropyPerPoint() {
        // barrier weighs 3: 9 of a limit of 8 overflows by 1 point at 5 %.
        assertEquals(0.06, calculate(PortalSize.SMALL, RuneType.BARRIER, 1, RuneType.BARRIER, 1, RuneType.BARRIER, 1).entropy(), EPS);
        // Two barriers weigh 6, under the limit of 8, so entropy stays at the base 0.01.
        assertEquals(0.01, calculate(PortalSize.SMALL, RuneType.BARRIER, 1, RuneType.BARRIER, 1).entropy(), EPS);
    }

    @Test
    void oppositePenaltyCountsForEveryCopyOfTheRune() {
        PortalStats s = calculate(PortalSize.SMALL, RuneType.FIRE, 1, RuneType.FIRE, 1, RuneType.WATER, 1);
        // All three runes take the tier 1 opposite penalty, so the fire penalty counts once per
        // fire copy; the two fire runes each divide the 3 second cast time by 1.1.
        assertEquals(1.0 - 3 * 0.05 + 0.03, s.stability(), EPS);
        assertEquals(0.01 + 3 * 0.02, s.entropy(), EPS);
        assertEquals(3 / (1.1 * 1.1), s.castTimeSeconds(), EPS);
    }

    @Test
    void stabilityAndEntropyAreClampedToZeroAndOne() {
        // Water and order at tier 3 push stability above 1 and entropy below 0, and both are
        // clamped back.
        PortalStats low = calculate(PortalSize.SMALL, RuneType.WATER, 3, RuneType.ORDER, 3);
        assertEquals(1.0, low.stability(), EPS);
        assertEquals(0.0, low.entropy(), EPS);
        // A massive grid of chaos and entanglement at tier 3 drives the values the other way, to
        // exactly 0 and 1.
        PortalStats high = calculate(PortalSize.MASSIVE, RuneType.CHAOS, 3, RuneType.CHAOS, 3, RuneType.CHAOS, 3, RuneType.ENTANGLEMENT, 3,
                RuneType.ENTANGLEMENT, 3, RuneType.ENTANGLEMENT, 3, RuneType.ENTANGLEMENT, 3, RuneType.ENTANGLEMENT, 3,
                RuneType.ENTANGLEMENT, 3, RuneType.ENTANGLEMENT, 3);
        assertEquals(0.0, high.stability(), EPS);
        assertEquals(1.0, high.entropy(), EPS);
    }

    @Test
    void withoutFormulaDataTheSizeDefaultsServe() {
        // Applying an empty map leaves the formula manager with no data, so the calculator returns
        // the size's defaultStats.
        DataLoaders.getFormulaManager().apply(Map.of(), null, null);
        assertEquals(PortalStats.defaultStats(PortalSize.LARGE), calculate(PortalSize.LARGE, RuneType.FIRE, 3));
    }

    @Test
    void anAdminFormulaGetsAdminStats() {
        PortalStats s = FormulaCalculator.calculate(formula(PortalSize.SMALL, true, RuneType.FIRE, 3), level, pos);
        assertTrue(s.isAdmin());
        // An admin portal costs no mana even for 10,000 blocks and keeps 100 % stability even at
        // the massive size.
        assertEquals(0, s.calculateManaCost(10_000, true));
        assertEquals(100, s.getStabilityPercent(10_000, true, PortalSize.MASSIVE));
    }

    @Test
    void entropyEventChancesGrowAboveFivePercentAndStopAtTheirCap() {
        Map<String, Double> events = calculate(PortalSize.MASSIVE).entropyEvents();
        // massive.json entropy 0.7: 0.65 above the 0.05 base.
        assertEquals(0.13, events.get("explosion"), EPS);
        assertEquals(0.0975, events.get("lightning"), EPS);
        assertEquals(0.345, events.get("take_damage"), EPS);
        assertEquals(0.005, events.get("instant_death"), EPS);
        assertEquals(6, events.size());
    }
}
