// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding; a press of its key adds a click that m_90859_ consumes. */
public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.key = new InputConstants.Key(type, keyCode);
    }

    public InputConstants.Key getKey() { return key; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Made known to the game (through RegisterKeyMappingsEvent). */
    public static void registerMapping(KeyMapping mapping) {
        if (!REGISTERED.contains(mapping)) REGISTERED.add(mapping);
    }

    public static boolean isRegistered(KeyMapping mapping) { return REGISTERED.contains(mapping); }

    /** A press of the key clicks every registered mapping bound to it. */
    public static void click(int keyCode) {
        for (KeyMapping m : REGISTERED) if (m.key.m_84873_() == keyCode) m.clickCount++;
    }
}
