// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123760_ = new SimpleParticleType(), f_123767_ = new SimpleParticleType(),
            f_123809_ = new SimpleParticleType(), f_123810_ = new SimpleParticleType();
}
