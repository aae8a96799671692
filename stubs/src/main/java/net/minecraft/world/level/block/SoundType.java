// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.block;

/** The sounds of a block; the stand-in knows one. */
public class SoundType {
    public static final SoundType f_56747_ = new SoundType();
}
