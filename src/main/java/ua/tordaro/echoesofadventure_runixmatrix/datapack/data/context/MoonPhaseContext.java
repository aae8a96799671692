/*
 * Moon phase context: a list of per-phase conditions plus default bonus and penalty values kept
 * alongside them.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context;

import java.util.List;
import java.util.Map;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.ContextData;

public record MoonPhaseContext(
        String type,
        List<MoonPhaseCondition> phases,
        double defaultPhaseBonus,
        double defaultPhasePenalty
) implements ContextData {

    @Override
    public String getType() {
        return type;
    }

    /**
     * One phase's affinity runes, bonus, anti-affinity penalty and named side-effect values.
     */
    public record MoonPhaseCondition(
            int phase, // 0-7
            String name,
            List<String> affinityRunes,
            double affinityBonus,
            double antiAffinityPenalty,
            Map<String, Double> sideEffects
    ) {

    }

}
