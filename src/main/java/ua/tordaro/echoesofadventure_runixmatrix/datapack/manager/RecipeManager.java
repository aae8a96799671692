/*
 * Loads crafting recipes under the name "rm_recipes" and answers queries that split them into
 * runic chalk entries, which carry a non-blank rune, and manastone entries, which do not. Single
 * lookups scan every loaded recipe and return the first match or null, while list queries filter,
 * sort and collect into new lists. The most recently constructed manager is exposed through a
 * static accessor.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.manager;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.AbstractDataLoader;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.RMConstants;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.RecipeData;

/**
 * Manager for loading crafting recipes from datapack
 */
public class RecipeManager extends AbstractDataLoader<RecipeData> {
    
    private static RecipeManager INSTANCE;
    
    public RecipeManager() {
        super(RMConstants.GSON, "rm_recipes", RecipeData.class);
        // Overwritten by each construction, so getInstance returns null before the first one and
        // the latest one afterwards.
        INSTANCE = this;
    }
    
    public static RecipeManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Get Runic Chalk recipe by rune ID and tier
     */
    @Nullable
    public RecipeData getRunicChalkRecipe(String runeId, int tier) {
        // Returns the first match in the map's iteration order, so duplicate rune and tier pairs
        // have no fixed winner; a null runeId throws on equals.
        for (RecipeData recipe : data.values()) {
            if (recipe.isRunicChalk() && 
                runeId.equals(recipe.rune()) && 
                recipe.tier() == tier) {
                return recipe;
            }
        }
        return null;
    }
    
    /**
     * Get all Runic Chalk recipes for a specific rune ID
     */
    public List<RecipeData> getRunicChalkRecipes(String runeId) {
        return data.values().stream()
            .filter(r -> r.isRunicChalk() && runeId.equals(r.rune()))
            .sorted((a, b) -> Integer.compare(a.tier(), b.tier()))
            .collect(Collectors.toList());
    }
    
    /**
     * Get all Runic Chalk recipes
     */
    public List<RecipeData> getAllRunicChalkRecipes() {
        return data.values().stream()
            .filter(RecipeData::isRunicChalk)
            .sorted((a, b) -> {
                // Rune is non-null here because the filter kept only runic chalk; order is by rune
                // string then tier, e.g. fire/3, fire/1, ice/1 become fire/1, fire/3, ice/1.
                int c = a.rune().compareTo(b.rune());
                return c != 0 ? c : Integer.compare(a.tier(), b.tier());
            })
            .collect(Collectors.toList());
    }
    
    /**
     * Get Manastone recipe by tier
     */
    @Nullable
    public RecipeData getManastoneRecipe(int tier) {
        for (RecipeData recipe : data.values()) {
            // A null or blank rune counts as manastone; the first recipe with the tier is
            // returned, null if none.
            if (recipe.isManastone() && recipe.tier() == tier) {
                return recipe;
            }
        }
        return null;
    }
    
    /**
     * Get all Manastone recipes
     */
    public List<RecipeData> getAllManastoneRecipes() {
        return data.values().stream()
            .filter(RecipeData::isManastone)
            .sorted((a, b) -> Integer.compare(a.tier(), b.tier()))
            .collect(Collectors.toList());
    }
    
    @Nullable
    public RecipeData getByLocation(ResourceLocation location) {
        return data.get(location);
    }
}
