/*
 * Describes a mana stone recipe as a list of ingredient entries plus a result stack, built either
 * from datapack RecipeData or by one of three built-in tier methods. The manager tests dropped
 * items against Ingredient.matches and the ingredient counts. The session asks getResult for the
 * stack it spawns. Every result is a MANASTONE item given a tier through UtilHelper.withTier.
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
import ua.tordaro.echoesofadventure_runixmatrix.item.ManaStoneItem;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

/**
 * Описывает рецепт крафта маны-камня в ядре.
 * Рецепты 2 и 3 требуют маны-камень как ингредиент.
 */
public final class ManaStoneCraftingRecipe {

    /**
     * @param minTier минимальный тир маны-камня-ингредиента.
     *                0 = тир не проверяется
     *                иначе мана-камень должен иметь тир не ниже minTier
     */
    public record Ingredient(Item item, int count, int minTier) {
        /**
         * A shorthand for an ingredient with minTier 0, which skips the tier test.
         */
        public Ingredient(Item item, int count) { this(item, count, 0); }

        /**
         * The item must match first. The tier test applies only when minTier is above 0 and the
         * stack's item is a ManaStoneItem; otherwise any stack of the item passes. With minTier 2,
         * a stone of tier 1 fails while tiers 2 and 3 pass.
         */
        public boolean matches(ItemStack stack) {
            // Нужно совпадение предмета
            if (!stack.m_150930_(item)) return false;
            // Если требуется тир маны-камня — проверяем
            if (minTier > 0 && stack.m_41720_() instanceof ManaStoneItem) {
                int stoneTier = UtilHelper.getTier(stack);
                return stoneTier >= minTier;
            }
            return true;
        }
    }

    private final List<Ingredient> ingredients;
    private final ItemStack result;

    public ManaStoneCraftingRecipe(List<Ingredient> ingredients, ItemStack result) {
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
        // reach the recipe, and a null element throws.
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
    }

    public List<Ingredient> getIngredients() { return ingredients; }
    public ItemStack getResult() { return result.m_41777_(); }

    /**
     * Создаёт рецепт из данных из датапака.
     * Возвращает null если рецепт пустой или предметы не найдены.
     */
    public static ManaStoneCraftingRecipe fromDatapack(RecipeData data) {
        // A null data or a null recipe section gives null, and selectRecipe then uses the built-in
        // recipe.
        if (data == null || data.recipe() == null) return null;

        List<Ingredient> ings = new ArrayList<>();
        for (RecipeData.Ingredient di : data.recipe().ingredients()) {
            // One unresolvable id rejects the whole recipe: the result is null when the registry
            // lookup gives null or Items.f_41852_. An empty ingredient list is accepted and yields
            // a recipe with no ingredients.
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(di.item()));
            if (item == null || item == Items.f_41852_) return null;
            ings.add(new Ingredient(item, di.count(), di.tier()));
        }

        // The output tier is taken from data.tier() of the datapack entry.
        return new ManaStoneCraftingRecipe(ings, UtilHelper.withTier(ModItems.MANASTONE.get(), data.tier()));
    }

    // ── Рецепт тира 1 ─────────────────────────────────────────────────────────
    public static ManaStoneCraftingRecipe tier1() {
        var ing = new ArrayList<Ingredient>();
        // The built-in tier 1 recipe needs one, two and four of three Items constants, and none of
        // them is tier-checked.
        ing.add(new Ingredient(Items.f_42415_, 1));
        ing.add(new Ingredient(Items.f_151049_, 2));
        ing.add(new Ingredient(Items.f_42534_, 4));

        return new ManaStoneCraftingRecipe(ing, UtilHelper.withTier(ModItems.MANASTONE.get(), 1));
    }

    // ── Рецепт тира 2 ─────────────────────────────────────────────────────────
    // Требует: маны-камень тира 1+
    public static ManaStoneCraftingRecipe tier2() {
        var ing = new ArrayList<Ingredient>();
        // Needs two tier-checked stones plus four of an Items constant; stones of tier 1, 2 or 3
        // qualify.
        ing.add(new Ingredient(ModItems.MANASTONE.get(), 2, 1)); // маны-камень тира 1+
        ing.add(new Ingredient(Items.f_42525_, 4));

        return new ManaStoneCraftingRecipe(ing, UtilHelper.withTier(ModItems.MANASTONE.get(), 2));
    }

    // ── Рецепт тира 3 ─────────────────────────────────────────────────────────
    // Требует: маны-камень тира 2+
    public static ManaStoneCraftingRecipe tier3() {
        var ing = new ArrayList<Ingredient>();
        // Has the same shape as tier 2, but the stones must be tier 2 or higher, so a tier 1 stone
        // counts toward no ingredient here.
        ing.add(new Ingredient(ModItems.MANASTONE.get(), 2, 2)); // маны-камень тира 2+
        ing.add(new Ingredient(Items.f_42545_, 2));

        return new ManaStoneCraftingRecipe(ing, UtilHelper.withTier(ModItems.MANASTONE.get(), 3));
    }
}
