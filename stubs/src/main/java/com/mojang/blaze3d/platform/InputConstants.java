// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    /** A key or button; the display name of a printable key is its character. */
    public record Key(Type type, int value) {
        public int m_84873_() { return value; }

        public Component m_84875_() {
            return Component.m_237113_(value > 32 && value < 127 ? String.valueOf((char) value) : "key." + value);
        }
    }
}
