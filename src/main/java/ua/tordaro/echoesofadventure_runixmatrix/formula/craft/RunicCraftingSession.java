package ua.tordaro.echoesofadventure_runixmatrix.formula.craft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

/**
 * Represents one active ritual.
 *
 * State machine:
 *   COUNTING_DOWN → COMPLETED  (all items present, 300 ticks elapsed)
 *   COUNTING_DOWN → EXPLODED   (any tracked item disappeared or was removed)
 *
 * The session holds live references to the tracked ItemEntity objects.
 * The countdown state lives here too.
 */
public class RunicCraftingSession {

    /**
     * tick() decrements once per call, so this is the number of tick() calls before completion.
     * The item check runs on every one of them.
     */
    public static final int COUNTDOWN_TICKS = 300; // 15 real seconds

    public enum State { COUNTING_DOWN, COMPLETED, EXPLODED }

    private final BlockPos         corePos;
    private final int              tier;
    private final RuneType         runeType;
    private final RunicCraftingRecipe recipe;
    private final List<ItemEntity> trackedItems;
    private final ServerLevel      level;

    /**
     * Only explode() and complete() move the state off COUNTING_DOWN. Each can run at most once,
     * because tick() returns early once done.
     */
    private State state       = State.COUNTING_DOWN;
    private int   ticksLeft   = COUNTDOWN_TICKS;

    public RunicCraftingSession(BlockPos corePos, int tier, RuneType runeType,
                                 RunicCraftingRecipe recipe,
                                 List<ItemEntity> items, ServerLevel level) {
        this.corePos      = corePos;
        this.tier         = tier;
        this.runeType     = runeType;
        this.recipe       = recipe;
        // Copied so later changes to the caller's list do not change which items are tracked. The
        // ItemEntity objects themselves are shared.
        this.trackedItems = new ArrayList<>(items);
        this.level        = level;
    }

    // ── Getters ───────────────────────────────────────────────

    public boolean isDone()       { return state != State.COUNTING_DOWN; }
    public State   getState()     { return state; }
    public BlockPos getCorePos()  { return corePos; }

    // ── Tick ──────────────────────────────────────────────────

    /** Returns true when the session is finished and can be removed. */
    public boolean tick() {
        // Once finished, further calls do nothing and keep returning true, so a repeated call
        // neither explodes again nor spawns a second result.
        if (isDone()) return true;

        // Check that all items are still alive
        if (!allItemsPresent()) {
            // The item check comes before the countdown, so an item removed on the last tick
            // causes an explosion rather than completion.
            explode();
            return true;
        }

        spawnParticles();

        // ticksLeft starts at 300 and reaches 0 on the 300th call, which completes the ritual on
        // that same call.
        ticksLeft--;
        if (ticksLeft <= 0) {
            complete();
            return true;
        }
        return false;
    }

    // ── Item validation ───────────────────────────────────────

    private boolean allItemsPresent() {
        for (ItemEntity e : trackedItems) {
            // With an empty item list this always passes, so such a session completes after the
            // full countdown.
            if (!e.m_6084_() || e.m_32055_().m_41619_()) return false;
        }
        return true;
    }

    // ── Completion ────────────────────────────────────────────

    private void complete() {
        state = State.COMPLETED;

        // Remove all input items
        for (ItemEntity e : trackedItems) e.m_146870_();

        // Spawn final result item above the core
        ItemStack result = recipe.getResult();
        // The result appears at the block centre, one block above the core.
        ItemEntity out = new ItemEntity(level,
                corePos.m_123341_() + 0.5, corePos.m_123342_() + 1.0, corePos.m_123343_() + 0.5,
                result);
        out.m_32010_(20);
        level.m_7967_(out);

        // Sound + particles
        level.m_5594_(null, corePos, SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0f, 1.2f);
        // Each offset is (r - 0.5) * 3 with r in [0, 1), so the 40 particles fall within ±1.5
        // blocks of the centre in X and Z.
        for (int i = 0; i < 40; i++) {
            double ox = (level.f_46441_.m_188500_() - 0.5) * 3.0;
            double oz = (level.f_46441_.m_188500_() - 0.5) * 3.0;
            level.m_8767_(ParticleTypes.f_123809_,
                    corePos.m_123341_() + 0.5 + ox, corePos.m_123342_() + 0.5, corePos.m_123343_() + 0.5 + oz,
                    1, 0, 0.5, 0, 0.1);
        }
    }

    // ── Explosion ─────────────────────────────────────────────

    private void explode() {
        state = State.EXPLODED;

        // Tier-scaled explosion power
        float power = switch (tier) {
            // Tier 1 gives 2.0 and tier 2 gives 3.5. Any other tier, including 0 or negative
            // values, gives 5.0.
            case 1  -> 2.0f;
            case 2  -> 3.5f;
            default -> 5.0f;
        };

        // Center explosion at the core
        double cx = corePos.m_123341_() + 0.5;
        double cy = corePos.m_123342_() + 0.5;
        double cz = corePos.m_123343_() + 0.5;
        // Uses TNT interaction, unlike the NONE interaction used by the portal anomaly.
        level.m_254849_(null, cx, cy, cz, power, Level.ExplosionInteraction.TNT);
    }

    // ── Particles ─────────────────────────────────────────────

    private void spawnParticles() {
        // spawnParticles runs before the decrement, so it sees ticksLeft from 300 down to 1. That
        // gives bursts at 300, 295, … 5, which is 60 bursts in all.
        if (ticksLeft % 5 != 0) return; // only every 5 ticks

        double cx = corePos.m_123341_() + 0.5;
        double cy = corePos.m_123342_() + 0.2;
        double cz = corePos.m_123343_() + 0.5;

        // Particle burst around the core
        level.m_8767_(ParticleTypes.f_123760_,
                cx, cy, cz, 8, 1.0, 0.5, 1.0, 0.05);

        // Particle slowly orbiting the core
        double angle = (COUNTDOWN_TICKS - ticksLeft) * 0.2;
        double rx = Math.cos(angle), rz = Math.sin(angle);
        level.m_8767_(ParticleTypes.f_123810_,
                cx + rx, cy + 0.5, cz + rz, 2, 0, 0, 0, 0.01);
    }
}
