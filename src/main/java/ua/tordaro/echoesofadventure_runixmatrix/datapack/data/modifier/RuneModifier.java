package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier;

import java.util.Objects;
import java.util.Optional;

/**
 * rune and category are both Optional, and either may be empty.
 */
public record RuneModifier(
        Optional<String> rune,
        Optional<String> category,
        double bonus
) {
    /** Gson leaves an absent field null; it is read as empty. */
    public RuneModifier {
        rune = Objects.requireNonNullElse(rune, Optional.empty());
        category = Objects.requireNonNullElse(category, Optional.empty());
    }
}
