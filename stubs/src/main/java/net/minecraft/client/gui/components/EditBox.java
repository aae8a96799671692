// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A one-line text field: typed characters go in while it is focused, backspace takes the last one. */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) value = value.substring(0, maxLength);
    }

    public void m_94202_(int color) {}

    public void m_94182_(boolean bordered) {}

    public String m_94155_() { return value; }

    public void setValue(String value) { this.value = value.length() > maxLength ? value.substring(0, maxLength) : value; }

    @Override
    public void onClick(double mx, double my) { m_93692_(true); }

    @Override
    public boolean m_5534_(char c, int mods) {
        if (!m_93696_() || c < 32 || c == 127) return false;
        if (value.length() < maxLength) value += c;
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (!m_93696_()) return false;
        if (key == 259 && !value.isEmpty()) { // backspace
            value = value.substring(0, value.length() - 1);
            return true;
        }
        return false;
    }
}
