// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client.gui;

/** Measures text: six pixels a character. */
public class Font {
    public int m_92895_(String text) { return text.length() * 6; }
}
