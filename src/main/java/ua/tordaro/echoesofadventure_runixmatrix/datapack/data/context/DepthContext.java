/*
 * Depth-based context settings: a sea level reference, runes with affinity or anti-affinity, a
 * per-block bonus with its cap, and an anti-affinity penalty.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context;

import java.util.List;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.ContextData;

public record DepthContext(
        String type,
        int seaLevel,
        List<String> affinityRunes,
        List<String> antiAffinityRunes,
        double bonusPerBlockBelow,
        double maxBonus,
        double antiAffinityPenalty
) implements ContextData {
    @Override
    public String getType() {
        return type;
    }
}
