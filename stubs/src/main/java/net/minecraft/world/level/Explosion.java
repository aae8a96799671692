// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level;

/** An explosion, as the level recorded it. */
public record Explosion(double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
}
