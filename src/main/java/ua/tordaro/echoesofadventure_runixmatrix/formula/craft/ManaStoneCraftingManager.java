/*
 * Keeps one shared registry of crafting sessions keyed by core position and a second map of
 * delayed checks, and tickAll advances both. queueCheck schedules a start attempt that
 * tryStartCraftingImmediate runs 30 ticks later, while tryStartCrafting runs the same steps at
 * once. Each attempt detects the chalk tier, picks a recipe, confirms enough matching dropped
 * items near the core, and hands the collected item entities to a new ManaStoneCraftingSession. A
 * session reports through tick() when it has finished, and tickAll drops it from the map in that
 * same pass.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula.craft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

import ua.tordaro.echoesofadventure_runixmatrix.datapack.data.RecipeData;
import ua.tordaro.echoesofadventure_runixmatrix.datapack.manager.RecipeManager;

public final class ManaStoneCraftingManager {

    public static final ManaStoneCraftingManager INSTANCE = new ManaStoneCraftingManager();

    /**
     * Holds at most one session per core position, because every start path returns early when the
     * position is already present.
     */
    private final Map<BlockPos, ManaStoneCraftingSession> sessions = new HashMap<>();
    /**
     * Holds at most one pending check per position, because queueCheck replaces any earlier entry.
     */
    private final Map<BlockPos, PendingCheck> pendingChecks = new HashMap<>();

    private record PendingCheck(ServerLevel level, int ticksLeft) {}

    private ManaStoneCraftingManager() {}

    public void tickAll() {
        // Sessions tick before pending checks, so a session created by an expiring check below is
        // first ticked on the next call. A true result from tick() means the session is finished,
        // and it is removed here.
        sessions.entrySet().removeIf(e -> e.getValue().tick());

        Iterator<Map.Entry<BlockPos, PendingCheck>> it = pendingChecks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, PendingCheck> entry = it.next();
            BlockPos pos = entry.getKey();
            PendingCheck check = entry.getValue();
            // Worked count: a check queued with 30 is rewritten as 29, 28 and so on down to 1, and
            // it runs on the 30th call, when newTicks reaches 0.
            int newTicks = check.ticksLeft() - 1;
            if (newTicks <= 0) {
                tryStartCraftingImmediate(check.level(), pos);
                it.remove();
            } else {
                // PendingCheck is an immutable record, so the entry's value is replaced rather
                // than changed in place.
                entry.setValue(new PendingCheck(check.level(), newTicks));
            }
        }
    }

    /** Откладывает проверку на 30 тиков. */
    public void queueCheck(ServerLevel level, BlockPos corePos) {
        // Queuing a position that is already pending resets its countdown to 30, and positions
        // with a running session are ignored.
        if (!sessions.containsKey(corePos)) {
            pendingChecks.put(corePos, new PendingCheck(level, 30));
        }
    }

    /** Немедленная проверка — вызывается по таймеру 30 тиков. */
    private void tryStartCraftingImmediate(ServerLevel level, BlockPos corePos) {
        // The session check is repeated because a session may have started through
        // tryStartCrafting during the delay.
        if (sessions.containsKey(corePos)) return;

        int tier = ManaStoneCraftingPattern.detectTier(level, corePos);
        if (tier == 0) return;

        ManaStoneCraftingRecipe recipe = selectRecipe(tier);
        if (recipe == null) return;

        // The search box here is built differently from the one in tryStartCrafting, so the same
        // item layout can pass one entry point and fail the other.
        List<ItemEntity> nearby = level.m_45976_(
                ItemEntity.class, new AABB(corePos).m_82377_(1.5, 1.0, 1.5));
        if (!hasRequiredItems(nearby, recipe)) return;

        List<ItemEntity> sessionItems = collectForRecipe(nearby, recipe);
        // The session keeps these entities so it can watch them and consume them on completion.
        sessions.put(corePos, new ManaStoneCraftingSession(corePos, tier, recipe, sessionItems, level));
    }

    /** Прямой вызов. */
    public void tryStartCrafting(ServerLevel level, BlockPos corePos) {
        if (sessions.containsKey(corePos)) return;

        int tier = ManaStoneCraftingPattern.detectTier(level, corePos);
        if (tier == 0) return;

        ManaStoneCraftingRecipe recipe = selectRecipe(tier);
        if (recipe == null) return;

        // The box is offset unevenly around the core position: from -1.5 to +2.5 on the first and
        // third values, and from -0.5 to +2.0 on the second.
        List<ItemEntity> nearby = level.m_45976_(
                ItemEntity.class,
                new AABB(
                        corePos.m_123341_() - 1.5, corePos.m_123342_() - 0.5, corePos.m_123343_() - 1.5,
                        corePos.m_123341_() + 2.5, corePos.m_123342_() + 2.0, corePos.m_123343_() + 2.5
                )
        );

        if (!hasRequiredItems(nearby, recipe)) return;

        List<ItemEntity> sessionItems = collectForRecipe(nearby, recipe);
        sessions.put(corePos, new ManaStoneCraftingSession(corePos, tier, recipe, sessionItems, level));
    }

    public boolean isActive(BlockPos corePos) {
        return sessions.containsKey(corePos);
    }

    /**
     * A datapack recipe for the tier is used first. A missing manager, a missing entry or a recipe
     * that fromDatapack rejects falls back to the built-in tier1 to tier3 recipes. Any other tier
     * gives null, which stops the start.
     */
    private ManaStoneCraftingRecipe selectRecipe(int tier) {
        RecipeManager rm = RecipeManager.getInstance();
        if (rm != null) {
            RecipeData data = rm.getManastoneRecipe(tier);
            if (data != null) {
                ManaStoneCraftingRecipe dp = ManaStoneCraftingRecipe.fromDatapack(data);
                if (dp != null) return dp;
            }
        }

        return switch (tier) {
            case 1 -> ManaStoneCraftingRecipe.tier1();
            case 2 -> ManaStoneCraftingRecipe.tier2();
            case 3 -> ManaStoneCraftingRecipe.tier3();
            default -> null;
        };
    }

    /**
     * For each ingredient it sums the amounts reported by every matching stack, so two matching
     * stacks of 3 satisfy a count of 4. One stack can count toward several ingredients if it
     * matches each of them, and a recipe with no ingredients passes.
     */
    private boolean hasRequiredItems(List<ItemEntity> nearby, ManaStoneCraftingRecipe recipe) {
        for (ManaStoneCraftingRecipe.Ingredient ing : recipe.getIngredients()) {
            int found = 0;
            for (ItemEntity e : nearby) {
                if (ing.matches(e.m_32055_())) found += e.m_32055_().m_41613_();
            }
            if (found < ing.count()) return false;
        }
        return true;
    }

    /**
     * Takes whole entities in list order until the remaining need drops to zero or below, so it
     * can take more than the count. For a need of 4 with matching stacks of 3 and 3, both stacks
     * are taken and need ends at -2.
     */
    private List<ItemEntity> collectForRecipe(List<ItemEntity> nearby, ManaStoneCraftingRecipe recipe) {
        List<ItemEntity> consumed = new ArrayList<>();
        for (ManaStoneCraftingRecipe.Ingredient ing : recipe.getIngredients()) {
            int need = ing.count();
            for (ItemEntity e : nearby) {
                if (need <= 0) break;
                if (!ing.matches(e.m_32055_())) continue;
                consumed.add(e);
                need -= e.m_32055_().m_41613_();
            }
        }
        return consumed;
    }
}
