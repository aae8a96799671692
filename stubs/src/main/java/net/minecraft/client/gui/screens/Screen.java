// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A screen: its children take clicks (the first that handles one gets the focus), keys and typed
 * characters go to the focused child, Escape closes it.
 */
public class Screen implements GuiEventListener, Renderable {
    protected final Component f_96539_;
    public int f_96543_, f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** Called when the screen is shown, and again on resize. */
    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        renderables.clear();
        focused = null;
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        return m_7787_(widget);
    }

    protected <T extends GuiEventListener> T m_7787_(T widget) {
        children.add(widget);
        return widget;
    }

    public List<GuiEventListener> children() { return children; }

    public GuiEventListener getFocused() {
        if (focused != null) return focused;
        // This fallback to the first child reporting focus is the stub's own; the game's
        // getFocused returns only the stored child.
        return children.stream().filter(GuiEventListener::m_93696_).findFirst().orElse(null);
    }

    public void setFocused(GuiEventListener child) {
        GuiEventListener old = getFocused();
        if (old != null && old != child) old.m_93692_(false);
        if (child != null) child.m_93692_(true);
        focused = child;
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mx, int my, float partialTick) {
        for (Renderable r : renderables) r.m_88315_(gg, mx, my, partialTick);
    }

    /**
     * Empty here; the game's version draws a darkening backdrop.
     */
    public void m_280273_(GuiGraphics gg) {}

    public boolean m_7043_() { return true; }

    public boolean shouldCloseOnEsc() { return true; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.m_6375_(mx, my, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Only Escape is handled before the focused child; the game's screen also moves focus on
        // Tab and the arrow keys.
        if (key == 256 && shouldCloseOnEsc()) {
            m_7379_();
            return true;
        }
        GuiEventListener f = getFocused();
        return f != null && f.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        GuiEventListener f = getFocused();
        return f != null && f.m_5534_(c, mods);
    }
}
