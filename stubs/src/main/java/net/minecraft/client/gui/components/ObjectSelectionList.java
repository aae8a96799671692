// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A list of rows, itemHeight apart from y0 + 4, each m_5759_() wide and centred in the list; a
 * click on a row reaches its entry.
 */
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> implements GuiEventListener, Renderable {
    protected final Minecraft minecraft;
    protected final int width, height, itemHeight;
    protected int x0, x1, y0, y1;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private boolean focused;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
        this.x0 = 0;
        this.x1 = width;
    }

    public void m_93507_(int left) {
        x0 = left;
        x1 = left + width;
    }

    public int getRight() { return x1; }

    protected int m_7085_(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public void m_6987_(E entry) { selected = entry; }

    public E m_93511_() { return selected; }

    protected int m_5756_() { return x0 + width / 2 + 124; }

    public int m_5759_() { return 220; }

    public int getRowLeft() { return x0 + width / 2 - m_5759_() / 2 + 2; }

    /**
     * Unlike the game, which subtracts the scroll amount and adds any header height, rows here
     * never scroll, so a row's top depends only on its index.
     */
    public int getRowTop(int index) { return y0 + 4 + index * itemHeight; }

    private E entryAt(double mx, double my) {
        int left = getRowLeft();
        if (mx < left || mx >= left + m_5759_() || my < y0 || my >= y1) return null;
        int index = (int) Math.floor((my - y0 - 4) / itemHeight);
        return my >= y0 + 4 && index < entries.size() ? entries.get(index) : null;
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mx, int my, float partialTick) {
        for (int i = 0; i < entries.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight < y0 || top > y1) continue;
            boolean hovered = entryAt(mx, my) == entries.get(i);
            entries.get(i).m_6311_(gg, i, top, getRowLeft(), m_5759_(), itemHeight - 4, mx, my, hovered, partialTick);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        E entry = entryAt(mx, my);
        return entry != null && entry.m_6375_(mx, my, button);
    }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract Component m_142172_();

        public abstract void m_6311_(GuiGraphics gg, int index, int top, int left, int width, int height,
                                     int mx, int my, boolean hovered, float partialTick);
    }
}
