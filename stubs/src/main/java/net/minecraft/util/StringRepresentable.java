// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.util;

/** A value with a serialized name, as block state property values have. */
public interface StringRepresentable {
    String m_7912_();
}
