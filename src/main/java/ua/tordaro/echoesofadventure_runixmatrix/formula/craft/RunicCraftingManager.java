package ua.tordaro.echoesofadventure_runixmatrix.formula.craft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.RecipeData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.RecipeManager;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.EnvironmentDetector;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

/**
 * Registry and ticker for active RunicCraftingSessions, keyed by core position.
 *
 * One Manager instance, global — all active sessions tick together.
 *
 * Activation check:
 *   1. RunicCraftingPattern.detectTier() != 0
 *   2. EnvironmentDetector.detect() is not null and not NONE
 *   3. selectRecipe() != null
 *   4. All ingredients present in the item area around the core
 */
public final class RunicCraftingManager {

    public static final RunicCraftingManager INSTANCE = new RunicCraftingManager();
    private RunicCraftingManager() {}

    private final Map<BlockPos, RunicCraftingSession> sessions = new HashMap<>();
    private final Map<BlockPos, ServerLevel> pendingChecks = new HashMap<>();

    // ─── Tick ─────────────────────────────────────────────────────────────────

    public void tickAll() {
        // A check queued at a toss runs here, once the tossed item has joined the level.
        pendingChecks.forEach((pos, level) -> tryStartCrafting(level, pos));
        pendingChecks.clear();
        // removeIf drops each session whose tick() returns true, so that return value ends the
        // session and frees its position for a new tryStartCrafting.
        sessions.entrySet().removeIf(e -> e.getValue().tick());
    }

    // ─── Activation ───────────────────────────────────────────────────────────

    /** Defers the check to the next tick. */
    public void queueCheck(ServerLevel level, BlockPos center) {
        pendingChecks.put(center, level);
    }

    public void tryStartCrafting(ServerLevel level, BlockPos center) {
        // Only one session can run per core position; a repeat call while one runs changes
        // nothing.
        if (sessions.containsKey(center)) return;

        int tier = RunicCraftingPattern.detectTier(level, center);
        if (tier == 0) return;

        RuneType rune = EnvironmentDetector.detect(level, center);
        if (rune == null || rune.isNone()) return;

        RunicCraftingRecipe recipe = selectRecipe(tier, rune);
        if (recipe == null) return;

        // The search box runs from 1.5 below to 2.5 above the core coordinate on the first and
        // third axes, 4 blocks wide, and from 0.5 below to 2.0 above on the second. For a core
        // coordinate of 10 the first axis spans 8.5 to 12.5.
        AABB aabb = new AABB(
            center.m_123341_() - 1.5, center.m_123342_() - 0.5, center.m_123343_() - 1.5,
            center.m_123341_() + 2.5, center.m_123342_() + 2.0,  center.m_123343_() + 2.5);
        List<ItemEntity> nearby = level.m_45976_(ItemEntity.class, aabb);

        // Each failed check returns without storing anything, so a later call can try again.
        if (!hasRequiredItems(nearby, recipe)) return;

        // The whole entities are handed to the session; nothing is removed from the world here.
        List<ItemEntity> sessionItems = collectForRecipe(nearby, recipe);

        sessions.put(center, new RunicCraftingSession(
            center, tier, rune, recipe, sessionItems, level));
    }

    /** True if crafting is active at this position. */
    public boolean isActive(BlockPos center) {
        return sessions.containsKey(center);
    }

    // ─── Recipe selection ─────────────────────────────────────────────────────

    /** Prefers a datapack recipe; falls back to the built-in recipe for the tier. */
    private RunicCraftingRecipe selectRecipe(int tier, RuneType rune) {
        RecipeManager rm = RecipeManager.getInstance();
        if (rm != null) {
            RecipeData dr = rm.getRunicChalkRecipe(rune.m_7912_(), tier);
            if (dr != null) {
                var r = RunicCraftingRecipe.fromDatapack(dr, rune);
                if (r != null) return r;
            }
        }
        // This is reached when there is no RecipeManager, no datapack entry, or an entry that
        // fails to resolve. Tier is 1 to 3 here because tier 0 was rejected earlier; any other
        // value yields null.
        return switch (tier) {
            case 1 -> RunicCraftingRecipe.runicChalkTier1(rune);
            case 2 -> RunicCraftingRecipe.runicChalkTier2(rune);
            case 3 -> RunicCraftingRecipe.runicChalkTier3(rune);
            default -> null;
        };
    }

    // ─── Ingredient helpers ───────────────────────────────────────────────────

    /** Soft check — does NOT consume items. */
    private boolean hasRequiredItems(List<ItemEntity> nearby, RunicCraftingRecipe recipe) {
        for (RunicCraftingRecipe.Ingredient ing : recipe.getIngredients()) {
            int found = 0;
            // Amounts are summed over every matching entity, so a need of 3 is met by stacks of 1
            // and 2.
            for (ItemEntity e : nearby)
                if (ing.matches(e.m_32055_()))
                    found += e.m_32055_().m_41613_();
            if (found < ing.count()) return false;
        }
        return true;
    }

    /**
     * Collect items for session use WITHOUT consuming them.
     */
    private List<ItemEntity> collectForRecipe(List<ItemEntity> nearby, RunicCraftingRecipe recipe) {
        List<ItemEntity> consumed = new ArrayList<>();
        for (RunicCraftingRecipe.Ingredient ing : recipe.getIngredients()) {
            int need = ing.count();
            for (ItemEntity e : nearby) {
                // Whole entities are taken until the running total covers the count, so the last
                // one may overshoot. With a need of 2 and stacks of 1 and 3, both are taken and
                // need ends at -2.
                if (need <= 0) break;
                if (!ing.matches(e.m_32055_())) continue;
                consumed.add(e);
                need -= e.m_32055_().m_41613_();
            }
        }
        return consumed;
    }
}
