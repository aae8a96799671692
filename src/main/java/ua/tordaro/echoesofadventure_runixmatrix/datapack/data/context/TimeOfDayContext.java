/*
 * Time-of-day context made of named conditions, each with a time range and its own affinity and
 * anti-affinity runes, bonus and penalty.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context;

import java.util.List;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.ContextData;

public record TimeOfDayContext(
        String type,
        List<TimeCondition> conditions
) implements ContextData {

    @Override
    public String getType() {
        return type;
    }

    public record TimeCondition(
            String name,
            TimeRange timeRange,
            List<String> affinityRunes,
            List<String> antiAffinityRunes,
            double affinityBonus,
            double antiAffinityPenalty
    ) {
    }

    /**
     * Bounds of a time window held as two integers, min and max.
     */
    public record TimeRange(int min, int max) {
    }
}
