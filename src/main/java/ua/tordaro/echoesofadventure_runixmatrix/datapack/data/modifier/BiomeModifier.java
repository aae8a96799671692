/*
 * Rune bonuses and penalties tied to one biome location, reported with the fixed type "biome"; the
 * getters return the record's own lists.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.WorldModifier;

public record BiomeModifier(
        ResourceLocation biome,
        List<RuneModifier> affinity,
        List<RunePenalty> penalty
) implements WorldModifier {
    @Override
    public String getType() {
        return "biome";
    }

    @Override
    public List<RuneModifier> getAffinity() {
        return affinity;
    }

    @Override
    public List<RunePenalty> getPenalty() {
        return penalty;
    }
}
