// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** A map of named tags. Reading a missing or mistyped key gives the type's empty value. */
public class CompoundTag implements Tag {
    /**
     * Keys keep their insertion order, unlike the game's CompoundTag, whose hash map gives no set
     * order to m_128431_ or toString.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> m_128431_() { return tags.keySet(); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public Tag get(String key) { return tags.get(key); }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128405_(String key, int value) { tags.put(key, new ValueTag((byte) TAG_INT, value)); }

    public void m_128347_(String key, double value) { tags.put(key, new ValueTag((byte) TAG_DOUBLE, value)); }

    public void m_128379_(String key, boolean value) { tags.put(key, new ValueTag((byte) TAG_BYTE, (byte) (value ? 1 : 0))); }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    /** A UUID is stored as four ints. */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new ValueTag((byte) TAG_INT_ARRAY,
                new int[]{(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("Expected UUID-Tag to be of length 4, but found none at " + key);
        int[] a = (int[]) ((ValueTag) tags.get(key)).value;
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public int m_128451_(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n.intValue() : 0;
    }

    public double m_128459_(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof Number n ? n.doubleValue() : 0.0;
    }

    public boolean m_128471_(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof Number n && n.byteValue() != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key when its elements are of the given type (or it is empty), else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints the Java map form, key=value, unlike the game, whose CompoundTag prints SNBT with
     * key:value pairs and type suffixes such as 1b.
     */
    @Override public String toString() { return tags.toString(); }
}
