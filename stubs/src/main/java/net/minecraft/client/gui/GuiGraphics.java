// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Draws nothing; keeps the text and textures drawn, so a look at a screen can read them. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> text = new ArrayList<>();
    private final List<ResourceLocation> textures = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    public void m_280653_(Font font, Component msg, int x, int y, int color) { text.add(msg.getString()); }

    public int m_280056_(Font font, String msg, int x, int y, int color, boolean shadow) {
        text.add(msg);
        return x + font.m_92895_(msg);
    }

    public int m_280614_(Font font, Component msg, int x, int y, int color, boolean shadow) {
        return m_280056_(font, msg.getString(), x, y, color, shadow);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        textures.add(texture);
    }

    public List<String> drawnText() { return text; }
    public List<ResourceLocation> drawnTextures() { return textures; }
}
