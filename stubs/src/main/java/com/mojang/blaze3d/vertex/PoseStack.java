// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package com.mojang.blaze3d.vertex;

/** The transform stack of the renderer; the stand-in draws nothing and only counts pushes. */
public class PoseStack {
    private int depth;

    public void m_85836_() { depth++; }

    public void m_85849_() {
        if (depth == 0) throw new IllegalStateException("Pose stack underflow");
        depth--;
    }

    public void m_85841_(float x, float y, float z) {}
}
