// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.biome;

/** A biome; the stand-in knows biomes by key and tags only. */
public class Biome {
}
