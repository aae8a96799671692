// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.damagesource;

/** The damage sources a level hands out. */
public class DamageSources {
    private static final DamageSource MAGIC = new DamageSource("magic");
    private static final DamageSource GENERIC = new DamageSource("generic");

    public DamageSource m_269341_() { return MAGIC; }

    public DamageSource m_269425_() { return GENERIC; }
}
