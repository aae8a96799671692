// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A widget with a box; a left click inside it while active reaches onClick. */
public abstract class AbstractWidget implements GuiEventListener, Renderable {
    private int x, y;
    protected int f_93618_, f_93619_;
    protected boolean f_93622_;
    public boolean f_93623_ = true;
    public boolean visible = true;
    private boolean focused;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public Component m_6035_() { return message; }

    public boolean isMouseOver(double mx, double my) {
        return f_93623_ && visible && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mx, int my, float partialTick) {
        if (!visible) return;
        f_93622_ = mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
        m_87963_(gg, mx, my, partialTick);
    }

    /**
     * Empty in this stub; in the game this draw method is abstract, so every widget supplies its
     * own.
     */
    protected void m_87963_(GuiGraphics gg, int mx, int my, float partialTick) {}

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // The game also plays the click sound before onClick; this stub only calls onClick.
        if (button != 0 || !isMouseOver(mx, my)) return false;
        onClick(mx, my);
        return true;
    }

    public void onClick(double mx, double my) {}

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }
}
