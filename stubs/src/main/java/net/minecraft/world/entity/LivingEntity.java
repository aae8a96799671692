// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An entity with health, effects and hands. */
public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(Level level, double width, double height) { super(level, width, height); }

    public float getHealth() { return health; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    /** Pushed away from (x, z) with the given strength. */
    public void m_147240_(double strength, double x, double z) {
        double len = Math.sqrt(x * x + z * z);
        if (strength <= 0 || len == 0) return;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(new Vec3(v.x() - x / len * strength, v.y() + strength / 2, v.z() - z / len * strength));
    }

    public abstract ItemStack m_21120_(InteractionHand hand);

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    /** Tells watchers that the item in the hand broke; the stand-in has no watchers. */
    public void m_21190_(InteractionHand hand) {}
}
