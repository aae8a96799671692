// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.nbt;

import java.util.Arrays;

/** The number and int-array tags (byte, int, double, int[]), held as one plain value. */
final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override public byte getId() { return id; }
    @Override public Tag copy() { return value instanceof int[] a ? new ValueTag(id, a.clone()) : this; }
    @Override public boolean equals(Object o) {
        return o instanceof ValueTag v && v.id == id && Arrays.deepEquals(new Object[]{value}, new Object[]{v.value});
    }
    @Override public int hashCode() { return Arrays.deepHashCode(new Object[]{value}); }
    @Override public String toString() { return value instanceof int[] a ? Arrays.toString(a) : String.valueOf(value); }
}
