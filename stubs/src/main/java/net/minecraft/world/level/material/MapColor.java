// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.material;

/** A block's map colour; the stand-in knows one. */
public class MapColor {
    public static final MapColor f_283811_ = new MapColor();
}
