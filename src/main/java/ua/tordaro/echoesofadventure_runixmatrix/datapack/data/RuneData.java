/*
 * Describes one rune: its id, category, weight, opposing runes, context and dimension affinities,
 * and per-tier data keyed by tier number.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

import java.util.List;
import java.util.Map;

public record RuneData(
        String id,
        String category,
        int weight,
        List<String> opposites,
        List<String> contextAffinity,
        List<String> dimensionAffinity,
        Map<Integer, TierData> tiers
) {
}
