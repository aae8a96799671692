/*
 * Holds a string id with a set of node UUIDs and round-trips both through NBT. save writes the
 * UUIDs as a list of strings, and load rebuilds the set from that list under the same keys.
 */
package ua.tordaro.echoesofadventure_runixmatrix.formula.portal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * A named set of portal node ids.
 */
public class PortalChannel {

    private final String       id;
    /**
     * A HashSet keeps a single entry when the same UUID is added twice, and its iteration order in
     * save is not fixed.
     */
    private final Set<UUID>    nodeIds = new HashSet<>();

    public PortalChannel(String id) { this.id = id; }

    public String    getId()                     { return id; }
    /**
     * The read-only view is backed by the live set, so later addNode and removeNode calls show
     * through it.
     */
    public Set<UUID> getNodeIds()                { return Collections.unmodifiableSet(nodeIds); }
    public void      addNode(UUID nodeId)        { nodeIds.add(nodeId); }
    public void      removeNode(UUID nodeId)     { nodeIds.remove(nodeId); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", id);
        ListTag list = new ListTag();
        for (UUID uid : nodeIds) list.add(StringTag.m_129297_(uid.toString()));
        tag.m_128365_("nodes", list);
        return tag;
    }

    public static PortalChannel load(CompoundTag tag) {
        PortalChannel ch = new PortalChannel(tag.m_128461_("id"));
        // Entries that are not strings are not read.
        ListTag list = tag.m_128437_("nodes", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++)
            ch.nodeIds.add(UUID.fromString(list.m_128778_(i)));
        return ch;
    }
}
