// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /** Type of the elements, 0 while empty. */
    public int getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag tag) { return list.set(i, tag); }

    @Override
    public void add(int i, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType())
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
        list.add(i, tag);
    }

    @Override public Tag remove(int i) { return list.remove(i); }

    @Override public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.list.add(t.copy());
        return copy;
    }
}
