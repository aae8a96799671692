/*
 * Rune bonuses and penalties for a biome tag held as a string, reported with the fixed type
 * "biome_tag".
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.WorldModifier;

public record BiomeTagModifier(
        String biomes,
        List<RuneModifier> affinity,
        List<RunePenalty> penalty
) implements WorldModifier {

    @Override
    public String getType() {
        return "biome_tag";
    }

    @Override
    public List<RuneModifier> getAffinity() {
        return affinity;
    }

    @Override
    public List<RunePenalty> getPenalty() {
        return penalty;
    }

    /**
     * Removes every '#', not just a leading one: "#minecraft:is_forest" gives minecraft:is_forest,
     * built anew on each call.
     */
    public ResourceLocation getTagLocation() {
        return new ResourceLocation(this.biomes.replace("#", ""));
    }
}
