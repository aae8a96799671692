package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier;

import java.util.Optional;

/**
 * Mirrors RuneModifier but carries a penalty value instead of a bonus.
 */
public record RunePenalty(
        Optional<String> rune,
        Optional<String> category,
        double penalty
) {
}
