/*
 * Applies escalating effects around a core when extraCores is positive, scaled by a severity
 * capped at 5. The activator always receives effect instances; at severity 2 or more, lightning
 * bolts are spawned at random offsets; at 3 or more, an explosion with no block interaction is
 * triggered, the activator is damaged and other nearby players receive effects. A sound closes
 * every positive call. The class keeps no state, and each call works only on the level and player
 * it is given.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula.portal;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Fired when a portal is activated with extra cores.
 */
public final class AnomalyHandler {

    /**
     * The private constructor keeps this a holder for the static method only.
     */
    private AnomalyHandler() {}

    /**
     * Trigger anomaly effects at the given position with the given excess core count.
     * Does nothing when extraCores is not positive.
     */
    public static void trigger(ServerLevel level, BlockPos corePos,
                                int extraCores, ServerPlayer activator) {
        if (extraCores <= 0) return;

        // A new Random is created on each call and is used only for the lightning offsets.
        Random rnd = new Random();
        // Severity is the extra core count clamped to 1 through 5 here, so 7 extra cores give 5.0;
        // as a float it feeds the explosion power directly.
        float severity = Math.min(extraCores, 5);

        // Base effects: always apply
        int durationTicks = (int)(severity * 100);
        // The duration is severity times 100 ticks, so 300 at severity 3; the amplifier is
        // severity minus one, so it is 0 for one extra core and 4 for five.
        activator.m_7292_(new MobEffectInstance(MobEffects.f_19604_, durationTicks, (int)severity - 1));
        // Integer division halves the duration, giving 150 ticks at severity 3.
        activator.m_7292_(new MobEffectInstance(MobEffects.f_19610_, durationTicks / 2, 0));

        // At 2+ extra cores: extra effect and lightning strikes within 8 blocks
        if (severity >= 2.0f) {
            // This effect lasts a fixed 60 ticks whatever the severity.
            activator.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 0));
            // One strike per severity level
            for (int i = 0; i < (int)severity; i++) {
                // Each offset lies in [-4, 4); the int cast truncates toward zero, so a core x of
                // 10 with an offset of -2.5 strikes at x 7.
                double ox = (rnd.nextDouble() - 0.5) * 8;
                double oz = (rnd.nextDouble() - 0.5) * 8;
                // The strike keeps the core's Y and is not moved to the surface.
                BlockPos strikePos = new BlockPos((int)(corePos.m_123341_() + ox),
                        corePos.m_123342_(), (int)(corePos.m_123343_() + oz));
                // The factory can return null, so the spawn is guarded.
                LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                if (bolt != null) {
                    bolt.m_6027_(strikePos.m_123341_() + 0.5, strikePos.m_123342_(), strikePos.m_123343_() + 0.5);
                    bolt.m_20874_(false);
                    level.m_7967_(bolt);
                }
            }
        }

        // At 3+ extra cores: explosion effect (no block damage)
        if (severity >= 3.0f) {
            // The explosion power equals severity, so it ranges from 3 to 5.
            level.m_254849_(null,
                    corePos.m_123341_() + 0.5, corePos.m_123342_() + 0.5, corePos.m_123343_() + 0.5,
                    severity,
                    Level.ExplosionInteraction.NONE);
            // Self-damage
            float dmg = severity * 3.0f;
            // Damage is severity times 3, so 9 at severity 3 and 15 at severity 5.
            activator.m_6469_(level.m_269111_().m_269425_(), dmg);
            // Chain to nearby players
            List<ServerPlayer> nearby = level.m_45976_(ServerPlayer.class,
                    new AABB(corePos.m_123341_() - 8, corePos.m_123342_() - 4, corePos.m_123343_() - 8,
                             corePos.m_123341_() + 8, corePos.m_123342_() + 4, corePos.m_123343_() + 8));
            // The box spans 16 by 8 by 16 blocks around the core's corner coordinates.
            for (ServerPlayer p : nearby) {
                // The activator is skipped because it already received its own effects above.
                if (p == activator) continue;
                p.m_7292_(new MobEffectInstance(MobEffects.f_19604_, durationTicks / 2, 0));
                p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, durationTicks / 2, 0));
            }
        }

        // The low pitch of 0.5 applies to every positive trigger, whatever the severity.
        level.m_5594_(null, corePos, SoundEvents.f_12563_,
                SoundSource.BLOCKS, 1.0f, 0.5f);
    }
}
