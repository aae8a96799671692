/*
 * Describes how one Runic Chalk stack is made: a fixed list of ingredient requirements and a
 * result stack. A recipe comes either from datapack data, with item ids resolved through the Forge
 * item registry, or from one of three built-in tier recipes keyed by rune. In the built-in
 * recipes, tiers 2 and 3 each take the previous tier's chalk of the same rune. Each result is the
 * rune's chalk item given a tier through UtilHelper.withTier. Ingredients only test single stacks;
 * counting and collecting items is left to the caller.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula.craft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.RecipeData;
import ua.tordaro.echoesofadventure_runixmatrix.item.RunicChalkItem;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

/**
 * A recipe for Runic Chalk items: a list of ingredients and a result stack.
 *
 * Three built-in fallback recipes exist, one per tier; datapack recipes
 * can be built with fromDatapack().
 *
 * Ingredient matching uses Item reference (not tag), with an optional
 * minimum tier for Runic Chalk ingredients.
 */
public final class RunicCraftingRecipe {

    /**
     * Count is not checked by matches; it is the total the caller must find across all matching
     * stacks.
     */
    public record Ingredient(Item item, int count, int minTier) {
        /**
         * minTier 0 switches the tier test off.
         */
        public Ingredient(Item item, int count) { this(item, count, 0); }
        public boolean matches(ItemStack stack) {
            if (!stack.m_150930_(item)) return false;
            // The tier test applies only when minTier is above 0 and the stack holds a
            // RunicChalkItem. For example, minTier 2 accepts a tier-3 chalk (3 ≥ 2) and rejects a
            // tier-1 one. Any other item that passed the item test is accepted as is.
            if (minTier > 0 && stack.m_41720_() instanceof RunicChalkItem)
                return UtilHelper.getTier(stack) >= minTier;
            return true;
        }
    }

    private final List<Ingredient> ingredients;
    private final ItemStack        result;

    public RunicCraftingRecipe(List<Ingredient> ingredients, ItemStack result) {
        // List.copyOf keeps an unmodifiable snapshot, so later changes to the caller's list do not
        // reach the recipe; it also throws on null entries.
        this.ingredients = List.copyOf(ingredients);
        this.result      = result;
    }

    public List<Ingredient> getIngredients() { return ingredients; }
    /**
     * Hands out a copy, so a caller that changes the stack cannot alter the stored result.
     */
    public ItemStack getResult() { return result.m_41777_(); }

    /** Creates a recipe from a datapack RecipeData, resolving item IDs via ForgeRegistries. */
    public static RunicCraftingRecipe fromDatapack(RecipeData data, RuneType rune) {
        // Without a recipe section there is nothing to build. Returning null makes the manager's
        // selectRecipe fall back to the built-in recipe for the tier.
        if (data.recipe() == null) return null;
        List<Ingredient> ings = new ArrayList<>();
        for (RecipeData.Ingredient di : data.recipe().ingredients()) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(di.item()));
            // One unresolved id rejects the whole recipe rather than dropping just that
            // ingredient, which again lets the built-in recipe apply.
            if (item == null || item == Items.f_41852_) return null; // invalid item
            // The datapack tier becomes minTier, so a tier of 0 leaves the ingredient's tier
            // unchecked.
            ings.add(new Ingredient(item, di.count(), di.tier()));
        }
        RunicChalkItem chalkItem = runicChalkItem(rune);
        if (chalkItem == null) return null;
        // The result's tier is taken from the datapack entry itself.
        return new RunicCraftingRecipe(ings, UtilHelper.withTier(chalkItem, data.tier()));
    }

    // ─── Built-in fallback recipes ────────────────────────────────────────────

    /** Tier 1 — 1 chalk + 2 base items + 1 rune-specific item. */
    public static RunicCraftingRecipe runicChalkTier1(RuneType rune) {
        // Tier 1 starts from plain chalk, so it needs no runic chalk at all.
        List<Ingredient> ing = new ArrayList<>();
        ing.add(new Ingredient(ModItems.CHALK.get(),       1));
        ing.add(new Ingredient(Items.f_42534_,             2));
        ing.add(runeSpecificItem(rune));
        return new RunicCraftingRecipe(ing, UtilHelper.withTier(runicChalkItem(rune), 1));
    }

    /** Tier 2 — Tier-1 Runic Chalk + 3 extra items. */
    public static RunicCraftingRecipe runicChalkTier2(RuneType rune) {
        // minTier is a floor, so chalk of the required tier or any higher tier of this rune
        // qualifies; the same holds for tier 3.
        List<Ingredient> ing = new ArrayList<>();
        ing.add(new Ingredient(runicChalkItem(rune), 1, 1));  // requires Tier-1 Runic Chalk of same type
        ing.add(new Ingredient(Items.f_42525_,        3));
        return new RunicCraftingRecipe(ing, UtilHelper.withTier(runicChalkItem(rune), 2));
    }

    /** Tier 3 — Tier-2 Runic Chalk + 1 extra item. */
    public static RunicCraftingRecipe runicChalkTier3(RuneType rune) {
        List<Ingredient> ing = new ArrayList<>();
        ing.add(new Ingredient(runicChalkItem(rune),       1, 2));  // requires Tier-2 Runic Chalk of same type
        ing.add(new Ingredient(Items.f_42735_,             1));
        return new RunicCraftingRecipe(ing, UtilHelper.withTier(runicChalkItem(rune), 3));
    }

    // ─── Rune-specific ingredient item ────────────────────────────────────────

    private static Ingredient runeSpecificItem(RuneType rune) {
        // Runes without a case here fall to the default item, which is the same item the tier-1
        // recipe already asks two of.
        Item item = switch (rune) {
            case FIRE   -> Items.f_42585_;
            case WATER  -> Items.f_42696_;
            case EARTH  -> Items.f_41905_;
            case AIR    -> Items.f_42402_;
            case ENERGY -> Items.f_42451_;
            case VOID   -> Items.f_42584_;
            case LIGHT  -> Items.f_42525_;
            case SHADOW -> Items.f_42413_;
            case ORDER  -> Items.f_42692_;
            case ARCANA -> Items.f_151049_;
            case ICE    -> Items.f_41980_;
            default     -> Items.f_42534_;
        };
        return new Ingredient(item, 1);
    }

    /**
     * Runes not named in a case get the arcana chalk through the default branch, so their recipes
     * yield the same item as ARCANA.
     */
    private static RunicChalkItem runicChalkItem(RuneType rune) {
        return switch (rune) {
            case FIRE         -> (RunicChalkItem) ModItems.RUNIC_CHALK_FIRE.get();
            case WATER        -> (RunicChalkItem) ModItems.RUNIC_CHALK_WATER.get();
            case EARTH        -> (RunicChalkItem) ModItems.RUNIC_CHALK_EARTH.get();
            case AIR          -> (RunicChalkItem) ModItems.RUNIC_CHALK_AIR.get();
            case ENERGY       -> (RunicChalkItem) ModItems.RUNIC_CHALK_ENERGY.get();
            case VOID         -> (RunicChalkItem) ModItems.RUNIC_CHALK_VOID.get();
            case LIGHT        -> (RunicChalkItem) ModItems.RUNIC_CHALK_LIGHT.get();
            case SHADOW       -> (RunicChalkItem) ModItems.RUNIC_CHALK_SHADOW.get();
            case ORDER        -> (RunicChalkItem) ModItems.RUNIC_CHALK_ORDER.get();
            case ICE          -> (RunicChalkItem) ModItems.RUNIC_CHALK_ICE.get();
            case LIGHTING     -> (RunicChalkItem) ModItems.RUNIC_CHALK_LIGHTING.get();
            case MAGMA        -> (RunicChalkItem) ModItems.RUNIC_CHALK_MAGMA.get();
            case WIND         -> (RunicChalkItem) ModItems.RUNIC_CHALK_WIND.get();
            case FLOWER       -> (RunicChalkItem) ModItems.RUNIC_CHALK_FLOWER.get();
            case MYCELIUM     -> (RunicChalkItem) ModItems.RUNIC_CHALK_MYCELIUM.get();
            case ROOT         -> (RunicChalkItem) ModItems.RUNIC_CHALK_ROOT.get();
            case TREE         -> (RunicChalkItem) ModItems.RUNIC_CHALK_TREE.get();
            case CHAOS        -> (RunicChalkItem) ModItems.RUNIC_CHALK_CHAOS.get();
            case GRAVITY      -> (RunicChalkItem) ModItems.RUNIC_CHALK_GRAVITY.get();
            case AETHER       -> (RunicChalkItem) ModItems.RUNIC_CHALK_AETHER.get();
            case MANA         -> (RunicChalkItem) ModItems.RUNIC_CHALK_MANA.get();
            case BARRIER      -> (RunicChalkItem) ModItems.RUNIC_CHALK_BARRIER.get();
            case CONVERGENCE  -> (RunicChalkItem) ModItems.RUNIC_CHALK_CONVERGENCE.get();
            case ENTANGLEMENT -> (RunicChalkItem) ModItems.RUNIC_CHALK_ENTANGLEMENT.get();
            case HARMONY      -> (RunicChalkItem) ModItems.RUNIC_CHALK_HARMONY.get();
            case INVERSION    -> (RunicChalkItem) ModItems.RUNIC_CHALK_INVERSION.get();
            case SYMBIOSIS    -> (RunicChalkItem) ModItems.RUNIC_CHALK_SYMBIOSIS.get();
            case ARCANA       -> (RunicChalkItem) ModItems.RUNIC_CHALK_ARCANA.get();
            default           -> (RunicChalkItem) ModItems.RUNIC_CHALK_ARCANA.get();
        };
    }
}
