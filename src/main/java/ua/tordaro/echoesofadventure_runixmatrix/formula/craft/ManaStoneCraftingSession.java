/*
 * Runs one crafting attempt at a core. For 300 ticks it checks every tracked item entity each tick
 * and draws a spiral of particles. It then consumes the items and drops the result, or it explodes
 * if an item went missing first. The manager creates it with the entities it collected, calls
 * tick() once per tickAll, and discards it when tick() returns true. The state moves once, from
 * COUNTING_DOWN to COMPLETED or EXPLODED, and never goes back.
 */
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

/**
 * Активный сеанс крафта маны-камня.
 * Следит за предметами и взрывается, если какой-то из них пропал.
 */
public class ManaStoneCraftingSession {

    public enum State { COUNTING_DOWN, COMPLETED, EXPLODED }

    private static final int COUNTDOWN_TICKS = 300; // 15 секунд при 20 TPS

    private final BlockPos corePos;
    private final int tier;
    private final ManaStoneCraftingRecipe recipe;
    /**
     * A copy of the manager's list, fixed at creation: these entities are watched and never
     * re-scanned or replaced.
     */
    private final List<ItemEntity> trackedItems;
    private final ServerLevel level;

    private State state = State.COUNTING_DOWN;
    private int ticksLeft = COUNTDOWN_TICKS;

    public ManaStoneCraftingSession(BlockPos corePos, int tier,
                                    ManaStoneCraftingRecipe recipe,
                                    List<ItemEntity> items,
                                    ServerLevel level) {
        this.corePos = corePos;
        this.tier = tier;
        this.recipe = recipe;
        this.trackedItems = new ArrayList<>(items);
        this.level = level;
    }

    public boolean isDone() { return state != State.COUNTING_DOWN; }
    public State getState() { return state; }
    public BlockPos getCorePos() { return corePos; }

    /** @return true если сессия завершена и нужно удалить */
    public boolean tick() {
        // Keeps a finished session from acting again if it is ticked once more.
        if (isDone()) return true;

        // Проверка что предметы на месте
        if (!allItemsPresent()) {
            // Missing items are checked before the countdown moves, so an item removed even on the
            // last tick causes an explosion rather than completion.
            explode();
            return true;
        }

        // Particles use ticksLeft before the decrement, so bursts fall on the values 300, 295 and
        // so on down to 5, sixty bursts in all.
        spawnParticles();
        ticksLeft--;

        // Starting from 300, the 300th tick brings ticksLeft to 0 and completes the session.
        if (ticksLeft <= 0) {
            complete();
            return true;
        }
        return false;
    }

    private boolean allItemsPresent() {
        for (ItemEntity entity : trackedItems) {
            // An empty list always passes, so a recipe without ingredients simply completes after
            // the countdown. Either check failing on any single entity counts as a missing item.
            if (!entity.m_6084_() || entity.m_32055_().m_41619_()) return false;
        }
        return true;
    }

    private void complete() {
        state = State.COMPLETED;

        // Убираем предметы, дропаем маны-камень
        for (ItemEntity entity : trackedItems) entity.m_146870_();

        // Whole entities were tracked, so any surplus goes too: a stack of 3 collected for a need
        // of 1 is consumed entirely.
        ItemStack result = recipe.getResult();
        // The result spawns half a block in on both horizontal axes and one block above the core
        // position.
        ItemEntity resultEntity = new ItemEntity(
                level,
                corePos.m_123341_() + 0.5, corePos.m_123342_() + 1.0, corePos.m_123343_() + 0.5,
                result
        );
        resultEntity.m_32010_(20);
        level.m_7967_(resultEntity);

        // Эффект успеха
        level.m_5594_(null, corePos, SoundEvents.f_11887_,
                SoundSource.BLOCKS, 1.0f, 0.8f);
        // Fifty single particles are scattered around the core, with 0.5 subtracted from each
        // random value before it is scaled by 3.
        for (int i = 0; i < 50; i++) {
            double ox = (level.f_46441_.m_188500_() - 0.5) * 3;
            double oz = (level.f_46441_.m_188500_() - 0.5) * 3;
            level.m_8767_(ParticleTypes.f_123809_,
                    corePos.m_123341_() + 0.5 + ox, corePos.m_123342_() + 0.5, corePos.m_123343_() + 0.5 + oz,
                    1, 0, 0.5, 0, 0.1);
        }
        level.m_8767_(ParticleTypes.f_123767_,
                corePos.m_123341_() + 0.5, corePos.m_123342_() + 1.0, corePos.m_123343_() + 0.5,
                30, 0.5, 0.5, 0.5, 0.1);
    }

    /**
     * The tier picks the blast power: 2.0 for tier 1, 3.5 for tier 2, and 5.0 for tier 3 or any
     * other value. The blast is centred in the core block.
     */
    private void explode() {
        state = State.EXPLODED;
        float power = switch (tier) {
            case 1 -> 2.0f;
            case 2 -> 3.5f;
            default -> 5.0f;
        };

        level.m_254849_(null,
                corePos.m_123341_() + 0.5,
                corePos.m_123342_() + 0.5,
                corePos.m_123343_() + 0.5,
                power,
                Level.ExplosionInteraction.TNT
        );
    }

    /**
     * Does nothing unless ticksLeft is a multiple of 5, which ties the bursts to the countdown.
     */
    private void spawnParticles() {
        // Каждые 5 тиков
        if (ticksLeft % 5 != 0) return;

        double x = corePos.m_123341_() + 0.5;
        double y = corePos.m_123342_() + 0.2;
        double z = corePos.m_123343_() + 0.5;

        // Спираль частиц
        double angle = (COUNTDOWN_TICKS - ticksLeft) * 0.15;
        // The angle grows by 0.15 for each elapsed tick, so each burst advances by 0.75. The
        // second emitter at -rx and -rz sits opposite on the same circle of radius 1.2.
        double rx = Math.cos(angle) * 1.2;
        double rz = Math.sin(angle) * 1.2;

        level.m_8767_(ParticleTypes.f_123810_,
                x + rx, y + 0.5, z + rz, 2, 0, 0, 0, 0.01);
        level.m_8767_(ParticleTypes.f_123810_,
                x - rx, y + 0.5, z - rz, 2, 0, 0, 0, 0.01);

        // Подсвечиваем мелок
        level.m_8767_(ParticleTypes.f_123760_,
                x, y, z, 6, 1.0, 0.3, 1.0, 0.04);
    }
}
