/*
 * Keeps the in-memory registry of portal nodes, indexed by UUID, and of channels that group node
 * IDs sharing a line hash. addNode and removeNode keep the two maps in step. saveToWorld and
 * loadFromWorld write both maps as NBT lists and rebuild them through the library's
 * IAddonDataHandler contract. The mutators do not flag anything for saving themselves, so changes
 * need markDirty, which reports this addon ID to LibraryDataRegistry. findNearestNode and
 * serializeForClient only read the node map.
 */
package ua.tordaro.echoesofadventure_runixmatrix.data;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;

import ua.tordaro.echoesofadventure.library.api.AddonType;
import ua.tordaro.echoesofadventure.library.api.IAddonDataHandler;
import ua.tordaro.echoesofadventure.library.api.LibraryDataRegistry;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalChannel;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalNode;

public class RMDataHandler implements IAddonDataHandler {
    /**
     * This is the only instance because the constructor is private, so every caller shares both
     * maps.
     */
    public static final RMDataHandler INSTANCE = new RMDataHandler();

    private final Map<UUID, PortalNode> nodes = new HashMap<>();
    /**
     * Channels are keyed by node line hash. addNode creates them on demand and removeNode drops
     * them once they are empty.
     */
    private final Map<String, PortalChannel> channels = new HashMap<>();

    private RMDataHandler() {}

    @Override public String getAddonId() { return "echoesofadventure_runixmatrix"; }
    @Override public AddonType getAddonType() { return AddonType.SAVED_DATA; }

    @Override
    public void saveToWorld(CompoundTag tag) {
        ListTag nl = new ListTag();
        for (PortalNode n : nodes.values()) nl.add(n.save());
        tag.m_128365_("nodes", nl);

        ListTag cl = new ListTag();
        for (PortalChannel c : channels.values()) cl.add(c.save());
        tag.m_128365_("channels", cl);
    }

    @Override
    public void loadFromWorld(CompoundTag tag) {
        // Clearing first makes a load replace earlier data rather than merge with it. Within one
        // load, a later entry with a repeated ID overwrites an earlier one.
        nodes.clear(); channels.clear();
        ListTag nl = tag.m_128437_("nodes", Tag.TAG_COMPOUND);
        for (int i = 0; i < nl.size(); i++) {
            PortalNode n = PortalNode.load(nl.m_128728_(i)); 
            nodes.put(n.getId(), n);
        }
        // Channels are read back as saved, not rebuilt from the loaded nodes, so their membership
        // comes from the channel list in the tag.
        ListTag cl = tag.m_128437_("channels", Tag.TAG_COMPOUND);
        for (int i = 0; i < cl.size(); i++) {
            PortalChannel c = PortalChannel.load(cl.m_128728_(i)); 
            channels.put(c.getId(), c);
        }
    }

    @Override public void saveToPlayer(UUID id, CompoundTag tag) {}
    @Override public void loadFromPlayer(UUID id, CompoundTag tag) {}

    public void addNode(PortalNode node) {
        nodes.put(node.getId(), node);
        // The first time a hash appears, computeIfAbsent passes it to PortalChannel's String
        // constructor, so nodes with the same hash end up in one channel.
        channels.computeIfAbsent(node.getLineHash(), PortalChannel::new).addNode(node.getId());
    }
    
    public void removeNode(UUID id) {
        PortalNode n = nodes.remove(id);
        if (n != null) {
            PortalChannel ch = channels.get(n.getLineHash());
            if (ch != null) { 
                ch.removeNode(id); 
                // Dropping the channel once its last node ID is gone stops empty groups from
                // piling up in the map.
                if (ch.getNodeIds().isEmpty()) channels.remove(n.getLineHash()); 
            }
        }
    }

    @Nullable public PortalNode getNode(UUID id) { return nodes.get(id); }
    @Nullable public PortalChannel getChannel(String id) { return channels.get(id); }
    /**
     * This read-only view is backed by the live map, so it reflects later additions and removals.
     */
    public Collection<PortalNode> getAllNodes() { return Collections.unmodifiableCollection(nodes.values()); }

    @Nullable
    public PortalNode findNearestNode(double x, double z, String dimKey) {
        // Only active nodes in the given dimension qualify, and they are ranked by squared
        // horizontal distance, which gives the same order as real distance without a square root.
        // A node at offset (3, 4) scores 25 and beats one at (0, 6), which scores 36. Returns null
        // when nothing qualifies.
        return nodes.values().stream()
                .filter(n -> n.isActive() && n.getDimensionKey().equals(dimKey))
                .min(Comparator.comparingDouble(n -> {
                    double dx = n.getCenterPos().m_123341_() - x; 
                    double dz = n.getCenterPos().m_123343_() - z; 
                    return dx*dx + dz*dz;
                })).orElse(null);
    }

    /**
     * Only nodes go into the client payload; channels are left out.
     */
    public CompoundTag serializeForClient() {
        CompoundTag tag = new CompoundTag(); 
        ListTag list = new ListTag();
        for (PortalNode n : nodes.values()) list.add(n.save());
        tag.m_128365_("nodes", list); 
        return tag;
    }

    public void markDirty(ServerLevel level) {
        LibraryDataRegistry.markWorldDataDirty(level, getAddonId());
    }    
    public void clear() { 
        nodes.clear(); 
        channels.clear(); 
    }
}
