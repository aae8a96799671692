// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.nbt;

/** A named-binary-tag value. */
public interface Tag {
    int TAG_BYTE = 1;
    int TAG_INT = 3;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;

    /** The tag's type id. */
    byte getId();

    /** A deep copy. */
    Tag copy();
}
