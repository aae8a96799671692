package ua.tordaro.echoesofadventure_runixmatrix.formula.portal;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

/**
 * Detects the environment of the formula and returns the RuneType to apply.
 *
 * Priority order:
 *   1. End dimension            → VOID
 *   2. Nether dimension         → FIRE
 *   3. Below block under center → ARCANA / ORDER / ICE / LIGHT / ENERGY / EARTH
 *   4. Dark, deep underground   → SHADOW
 *   5. ≥50% water around base   → WATER
 *   6. Air column above 3 blks  → AIR
 *   7. Otherwise                → null (player input)
 */
public final class EnvironmentDetector {
    private EnvironmentDetector() {}

    /** Returns the auto-detected RuneType or null if player must specify. */
    @Nullable
    public static RuneType detect(Level level, BlockPos formulaCenter) {
        // Compares the full namespaced id string.
        String dimKey = level.m_46472_().m_135782_().toString();

        // 1. Dimension checks
        if ("minecraft:the_end".equals(dimKey))       return RuneType.VOID;
        if ("minecraft:the_nether".equals(dimKey))    return RuneType.FIRE;

        // 2. Block below center
        RuneType fromBelow = detectFromBelow(level, formulaCenter);
        // Block-below mapping takes precedence over darkness, water and air.
        if (fromBelow != null) return fromBelow;

        // 3. Deep underground: y <= 0 with no light → SHADOW
        if (formulaCenter.m_123342_() <= 0) {
            int skyLight = level.m_45517_(LightLayer.SKY, formulaCenter);
            int blockLight = level.m_45517_(LightLayer.BLOCK, formulaCenter);
            if (skyLight == 0 && blockLight == 0) return RuneType.SHADOW;
        }

        // 4. Water coverage around center
        if (checkWaterCoverage(level, formulaCenter)) return RuneType.WATER;

        // 5. Air above
        if (checkAirAbove(level, formulaCenter)) return RuneType.AIR;

        return null; // player must specify
    }

    // ── Below-block mapping ────────────────────────────────────────────────

    @Nullable
    private static RuneType detectFromBelow(Level level, BlockPos center) {
        // First matching block in the 3×3 at Y-1 decides
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockState below = level.m_8055_(center.m_7918_(dx, -1, dz));
                if (below.m_60713_(Blocks.f_152490_)) return RuneType.ARCANA;
                if (below.m_60713_(Blocks.f_50333_) || below.m_60713_(Blocks.f_50472_)
                        || below.m_60713_(Blocks.f_50282_) || below.m_60713_(Blocks.f_50283_)) return RuneType.ORDER;
                if (below.m_60713_(Blocks.f_50126_) || below.m_60713_(Blocks.f_50354_)
                        || below.m_60713_(Blocks.f_50568_) || below.m_60713_(Blocks.f_50449_)) return RuneType.ICE;
                if (below.m_60713_(Blocks.f_50141_)) return RuneType.LIGHT;
                if (below.m_60713_(Blocks.f_50330_)) return RuneType.ENERGY;
                if (below.m_60713_(Blocks.f_50069_) || below.m_60713_(Blocks.f_50228_) || below.m_60713_(Blocks.f_50122_)
                        || below.m_60713_(Blocks.f_50334_) || below.m_60713_(Blocks.f_50281_)
                        || below.m_60713_(Blocks.f_50175_) || below.m_60713_(Blocks.f_50387_)) return RuneType.EARTH;
            }
        }
        return null;
    }

    // ── Water coverage: ≥50% of the area within radius 5 at Y-1, core excluded ──

    private static boolean checkWaterCoverage(Level level, BlockPos center) {
        // The area is 11 × 11 = 121 cells minus the 9 core cells, which leaves 112. At least 56 of
        // them must count.
        int radius = 5;
        int total = 0, water = 0;
        int checkY = center.m_123342_() - 1;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1) continue; // skip core cells
                total++;
                BlockState bs = level.m_8055_(new BlockPos(center.m_123341_()+dx, checkY, center.m_123343_()+dz));
                // A cell counts if either check matches.
                if (bs.m_60713_(Blocks.f_49990_) || !bs.m_60819_().m_76178_()) water++;
            }
        }
        // The total > 0 guard only matters if the radius drops to 1 or less, where every cell is
        // skipped and total stays 0.
        return total > 0 && (double) water / total >= 0.5;
    }

    // ── Air above: plate has no blocks above it for 3 blocks ─────────────

    private static boolean checkAirAbove(Level level, BlockPos center) {
        // Only applicable when the block under the plate is one of the accepted ones
        BlockState below = level.m_8055_(center.m_7495_());
        // Looks only at the single block under the centre, not the 3 × 3.
        if (!below.m_60713_(Blocks.f_50440_) && !below.m_60713_(Blocks.f_50493_)
                && !below.m_60713_(Blocks.f_50546_) && !below.m_60713_(Blocks.f_152549_)) return false;
        // Checks only the column directly above the centre, up to 3 blocks.
        for (int dy = 1; dy <= 3; dy++) {
            if (!level.m_8055_(center.m_6630_(dy)).m_60795_()) return false;
        }
        return true;
    }
}
