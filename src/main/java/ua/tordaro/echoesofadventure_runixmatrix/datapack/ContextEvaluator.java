/*
 * Turns one datapack context rule into a numeric modifier for a rune, matching the rune either by
 * its ID or by its category ID. getRuneBonus branches on the concrete ContextData type and reads
 * the world state that type needs: position, weather flags, day time or moon phase. It returns the
 * first bonus or penalty that matches. Every path without a match ends at 0.0, except the
 * moon-phase branch, which returns a value on every path.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.ContextData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.DepthContext;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.HeightContext;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.MoonPhaseContext;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.TimeOfDayContext;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context.WeatherContext;

public class ContextEvaluator {
    /**
     * Обчислює бонус/штраф для руни або категорії в заданому контексті.
     *
     * @param context    Контекст для оцінювання (Depth, Weather, etc).
     * @param runeId     ID руни, для якої розраховується модифікатор.
     * @param category   ID категорії руни.
     * @param world      Світ, в якому знаходиться гравець.
     * @param pos        Позиція гравця.
     * @return Значення модифікатора (може бути додатним або від'ємним).
     *         Повертає 0, якщо контекст не застосовний.
     */
    public static double getRuneBonus(ContextData context, String runeId, String category, ServerLevel world, BlockPos pos) {
        if (context instanceof DepthContext depth) {
            // Affinity is tested before anti-affinity below, so an ID listed in both gets the
            // bonus.
            boolean isAffinity = depth.affinityRunes().contains(runeId) || depth.affinityRunes().contains(category);
            boolean isAntiAffinity = depth.antiAffinityRunes().contains(runeId) || depth.antiAffinityRunes().contains(category);

            // Only positions under seaLevel count. At or above it, the branch falls through to
            // 0.0.
            if (pos.m_123342_() < depth.seaLevel()) {
                int blocksBelow = depth.seaLevel() - pos.m_123342_();
                if (isAffinity) {
                    // The bonus grows with depth and is capped. With seaLevel 63, a position at 40
                    // and 0.02 per block, 23 blocks give 0.46, which is cut to a maxBonus of 0.3.
                    return Math.min(blocksBelow * depth.bonusPerBlockBelow(), depth.maxBonus());
                }
                if (isAntiAffinity) {
                    // This is a flat penalty that does not depend on how far below seaLevel the
                    // position is.
                    return depth.antiAffinityPenalty();
                }
            }
        }
        else if (context instanceof HeightContext height) {
            boolean isAffinity = height.affinityRunes().contains(runeId) || height.affinityRunes().contains(category);
            boolean isAntiAffinity = height.antiAffinityRunes().contains(runeId) || height.antiAffinityRunes().contains(category);

            // Works like the depth branch, but counts blocks strictly above thresholdY and uses
            // the height record's own bonus, cap and penalty.
            if (pos.m_123342_() > height.thresholdY()) {
                int blocksAbove = pos.m_123342_() - height.thresholdY();
                if (isAffinity) {
                    return Math.min(blocksAbove * height.bonusPerBlockAboveThreshold(), height.maxBonus());
                }
                if (isAntiAffinity) {
                    return height.antiAffinityPenalty();
                }
            }
        }
        else if (context instanceof WeatherContext weather) {
            boolean isThundering = world.m_46470_();
            boolean isRaining = world.m_46471_(); 
            for (WeatherContext.WeatherCondition condition : weather.conditions()) {
                // Rain counts only while it is not thundering, so a thunderstorm activates
                // "thunder" conditions and never "rain" ones. The first active condition that
                // lists the rune or category decides the result, so list order matters.
                boolean active = (condition.name().equals("thunder") && isThundering) || 
                                 (condition.name().equals("rain") && isRaining && !isThundering);
                if (active) {
                    if (condition.affinityRunes().contains(runeId) || condition.affinityRunes().contains(category)) {
                        return condition.affinityBonus();
                    }
                    if (condition.antiAffinityRunes().contains(runeId) || condition.antiAffinityRunes().contains(category)) {
                        return condition.antiAffinityPenalty();
                    }
                }
            }
        }
        else if (context instanceof TimeOfDayContext timeOfDay) {
            // Reduces the world's day time to a position within one 24000-tick day, so 30000
            // becomes 6000.
            long dayTime = world.m_46468_() % 24000L;
            for (TimeOfDayContext.TimeCondition condition : timeOfDay.conditions()) {
                TimeOfDayContext.TimeRange range = condition.timeRange();
                
                // Both bounds are inclusive and the range does not wrap, so a range whose min
                // exceeds its max never matches.
                if (dayTime >= range.min() && dayTime <= range.max()) {
                    if (condition.affinityRunes().contains(runeId) || condition.affinityRunes().contains(category)) {
                        return condition.affinityBonus();
                    }
                    if (condition.antiAffinityRunes().contains(runeId) || condition.antiAffinityRunes().contains(category)) {
                        return condition.antiAffinityPenalty();
                    }
                }
            }
        }
        else if (context instanceof MoonPhaseContext moon) {
            int currentPhase = world.m_46941_();
            for (MoonPhaseContext.MoonPhaseCondition condition : moon.phases()) {
                // The first condition for the current phase decides the result. Listed runes get
                // its affinityBonus, every other rune gets defaultPhasePenalty, and no
                // anti-affinity list is consulted.
                if (condition.phase() == currentPhase) {
                    if (condition.affinityRunes().contains(runeId) || condition.affinityRunes().contains(category)) {
                        return condition.affinityBonus();
                    }
                    return moon.defaultPhasePenalty();
                }
            }
            // A phase without a condition gives defaultPhaseBonus to every rune.
            return moon.defaultPhaseBonus();
        }
        
        return 0.0;
    }
      
    /**
     * Passes an empty category, so a rule matches by category only if it lists the empty string;
     * otherwise matching relies on runeId.
     */
    public static double getRuneBonus(ContextData context, String runeId, ServerLevel world, BlockPos pos) {
        return getRuneBonus(context, runeId, "", world, pos);
    }
}
