/*
 * Height-based context settings: a Y threshold, affinity and anti-affinity rune lists, a per-block
 * bonus above the threshold with its cap, and an anti-affinity penalty.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context;

import java.util.List;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.ContextData;

public record HeightContext(
        String type,
        int thresholdY,
        List<String> affinityRunes,
        List<String> antiAffinityRunes,
        double bonusPerBlockAboveThreshold,
        double maxBonus,
        double antiAffinityPenalty
) implements ContextData {

    @Override
    public String getType() {
        return type;
    }
}
