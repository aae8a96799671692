/*
 * Weather context made of named conditions listing affinity and anti-affinity runes with their
 * bonus and penalty.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.context;

import java.util.List;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.ContextData;

public record WeatherContext(
        String type,
        List<WeatherCondition> conditions
) implements ContextData {

    @Override
    public String getType() {
        return type;
    }

    /**
     * entropyBonus is boxed, so it stays null whenever a condition leaves it out.
     */
    public record WeatherCondition(
            String name,
            List<String> affinityRunes,
            List<String> antiAffinityRunes,
            double affinityBonus,
            double antiAffinityPenalty,
            Double entropyBonus // Optional entropy bonus
    ) {
    }

}
