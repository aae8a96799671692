package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier;

import java.util.Objects;
import java.util.Optional;

/**
 * Mirrors RuneModifier but carries a penalty value instead of a bonus.
 */
public record RunePenalty(
        Optional<String> rune,
        Optional<String> category,
        double penalty
) {
    /** Gson leaves an absent field null; it is read as empty. */
    public RunePenalty {
        rune = Objects.requireNonNullElse(rune, Optional.empty());
        category = Objects.requireNonNullElse(category, Optional.empty());
    }
}
