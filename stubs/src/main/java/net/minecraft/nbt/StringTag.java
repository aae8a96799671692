// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag m_129297_(String value) { return new StringTag(value); }

    public String getAsString() { return value; }

    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return '"' + value + '"'; }
}
