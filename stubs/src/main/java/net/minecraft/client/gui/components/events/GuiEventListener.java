// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client.gui.components.events;

/** Something on a screen that takes mouse clicks, keys and typed characters. */
public interface GuiEventListener {
    default boolean m_6375_(double mx, double my, int button) { return false; }

    default boolean m_7933_(int key, int scan, int mods) { return false; }

    default boolean m_5534_(char c, int mods) { return false; }

    default void m_93692_(boolean focused) {}

    default boolean m_93696_() { return false; }
}
