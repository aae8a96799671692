/*
 * Sums every loaded world modifier that applies at a position into one number for a rune.
 * calculateWorldBonus takes the modifiers from WorldModifierManager and tests each one against the
 * current dimension, biome or biome tag. For each modifier that applies, it adds the matching
 * affinity bonuses and penalties.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.WorldModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.BiomeModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.BiomeTagModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.DimensionModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.RuneModifier;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.modifier.RunePenalty;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.WorldModifierManager;

public class WorldModifierEvaluator {

    public static double calculateWorldBonus(String runeId, String categoryId, ServerLevel world, BlockPos pos) {
        double totalModifier = 0.0;
        
        ResourceLocation currentDimension = world.m_46472_().m_135782_();
        Holder<Biome> currentBiomeHolder = world.m_204166_(pos);
        // A biome holder without a key falls back to minecraft:plains, so BiomeModifier entries
        // for plains apply there.
        ResourceLocation currentBiomeKey = currentBiomeHolder.m_203543_().map(ResourceKey::m_135782_).orElse(new ResourceLocation("minecraft:plains")); // Fallback

        for (WorldModifier modifier : WorldModifierManager.getInstance().getAll().values()) {

            boolean applies = false;
            if (modifier instanceof DimensionModifier dimMod) {
                if (dimMod.dimension().equals(currentDimension)) applies = true;
            } else if (modifier instanceof BiomeModifier biomeMod) {
                if (biomeMod.biome().equals(currentBiomeKey)) applies = true;
            } else if (modifier instanceof BiomeTagModifier tagMod) {
                // The tag key is rebuilt from the modifier's tag location on every call and
                // checked against the holder's tag membership.
                TagKey<Biome> biomeTag = TagKey.m_203882_(Registries.f_256952_, tagMod.getTagLocation());
                if (currentBiomeHolder.m_203656_(biomeTag)) applies = true;
            }

            // Modifiers stack. A dimension entry giving +0.2 to the rune and a biome tag entry
            // giving -0.1 to its category produce 0.1.
            if (applies) {
                // Перевіряємо позитивні модифікатори (бонуси)
                for (RuneModifier aff : modifier.getAffinity()) {
                    // An entry that names both the rune and its category is added only once,
                    // because both tests sit in one condition.
                    if ((aff.rune().isPresent() && aff.rune().get().equals(runeId)) || 
                        (aff.category().isPresent() && aff.category().get().equals(categoryId))) {
                        totalModifier += aff.bonus();
                    }
                }
                for (RunePenalty pen : modifier.getPenalty()) {
                    if ((pen.rune().isPresent() && pen.rune().get().equals(runeId)) || 
                        (pen.category().isPresent() && pen.category().get().equals(categoryId))) {
                        // Penalties are added rather than subtracted, so their sign comes from the
                        // data.
                        totalModifier += pen.penalty();
                    }
                }
            }
        }
        return totalModifier;
    }
}
