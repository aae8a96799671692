/*
 * Holds one rune tier's numeric modifiers, effect list, loosely typed flags and penalties keyed by
 * string.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

import java.util.List;
import java.util.Map;

public record TierData(
        Map<String, Double> modifiers,
        List<EffectData> effects,
        Map<String, Object> uniqueFlags,
        Map<String, Double> oppositePenalty
) {

}
