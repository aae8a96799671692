package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

import java.util.List;

/**
 * Recipe data for the crafting system
 * Supports both Manastones and Runic Chalk
 */
public record RecipeData(
    String rune,      // null/empty = Manastone, filled = Runic Chalk
    int tier,         // Tier level
    RecipeBody recipe // Recipe content
) {
    
    /**
     * Recipe body with formula size and ingredients
     */
    public record RecipeBody(
        String type,                    // Recipe type
        int formulaSize,                // Formula size for Manastones
        List<Ingredient> ingredients,   // Items required
        int resultCount                 // How many items to produce
    ) {}
    
    /**
     * Single ingredient with optional tier requirement
     * Tier = 0 means no tier requirement (any item)
     * Tier > 0 means require item with that tier
     */
    public record Ingredient(
        String item,    // Item ID
        int count,      // How many needed
        int tier        // Required item tier (0 = any)
    ) {
        /**
         * Negative tiers count like 0, so they mean no tier requirement.
         */
        public boolean hasTierRequirement() {
            return tier > 0;
        }
    }
    
    // ===== RUNIC CHALK METHODS =====
    
    /**
     * Is this a Runic Chalk recipe? (has rune field)
     */
    public boolean isRunicChalk() {
        // Blank counts as no rune, so a whitespace-only rune makes a Manastone recipe.
        return rune != null && !rune.isBlank();
    }
    
    /**
     * Is this a Manastone recipe? (no rune field)
     */
    public boolean isManastone() {
        // Exact complement of isRunicChalk, so every recipe is exactly one of the two kinds.
        return rune == null || rune.isBlank();
    }
    
    /**
     * Get formula size (for Manastones)
     */
    public int formulaSize() {
        // Returns 0 instead of throwing when the recipe body is missing.
        return recipe != null ? recipe.formulaSize() : 0;
    }
}
