// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft;

/** Text colours used in tooltips. */
public enum ChatFormatting {
    AQUA, GRAY, GOLD, WHITE, RED
}
