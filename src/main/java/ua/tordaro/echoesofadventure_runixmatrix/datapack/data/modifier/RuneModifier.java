package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier;

import java.util.Optional;

/**
 * rune and category are both Optional, and either may be empty.
 */
public record RuneModifier(
        Optional<String> rune,
        Optional<String> category,
        double bonus
) {
}
