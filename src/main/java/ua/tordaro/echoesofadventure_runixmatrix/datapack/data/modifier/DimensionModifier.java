/*
 * Rune bonuses and penalties for one dimension location, reported with the fixed type "dimension",
 * plus an interdimensional teleport flag.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.WorldModifier;

public record DimensionModifier(
        ResourceLocation dimension,
        List<RuneModifier> affinity,
        List<RunePenalty> penalty,
        boolean interdimensionalTeleportAllowed
) implements WorldModifier {
    @Override
    public String getType() {
        return "dimension";
    }

    /**
     * Returns the stored list itself, so callers see and can change the same instance.
     */
    @Override
    public List<RuneModifier> getAffinity() {
        return affinity;
    }

    @Override
    public List<RunePenalty> getPenalty() {
        return penalty;
    }
}
