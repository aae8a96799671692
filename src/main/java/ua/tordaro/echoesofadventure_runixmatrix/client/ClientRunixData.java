/*
 * Keeps the client's copy of the portal nodes and turns server payloads into portal screens.
 * `receivePortalList` replaces the node cache wholesale. `openPortalSelection` unpacks the source
 * portal's details and the per-destination numbers, then opens the selection screen.
 * `openPortalNaming` does the same for the naming screen. `pendingSourceId` is shared static
 * state: it is set by `setPendingSource` and cleared by `cancelPendingTeleport` and `clear`, and
 * `clear` also empties the cache.
 */
package ua.tordaro.echoesofadventure_runixmatrix.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import ua.tordaro.echoesofadventure_runixmatrix.client.screen.PortalNamingScreen;
import ua.tordaro.echoesofadventure_runixmatrix.client.screen.PortalSelectionScreen;
import ua.tordaro.echoesofadventure_runixmatrix.formula.PortalStats;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalNode;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

public class ClientRunixData {

    /**
     * Insertion-ordered, so `getAllNodes` iterates in the order of the last received list; a
     * repeated id keeps its first position but holds the later node.
     */
    private static final Map<UUID, PortalNode> NODES = new LinkedHashMap<>();

    @Nullable private static UUID pendingSourceId = null;

    private ClientRunixData() {}

    /**
     * Clears before loading so nodes missing from the new list disappear; an empty list leaves the
     * cache empty.
     */
    public static void receivePortalList(CompoundTag tag) {
        NODES.clear();
        ListTag list = tag.m_128437_("nodes", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            PortalNode n = PortalNode.load(list.m_128728_(i));
            NODES.put(n.getId(), n);
        }
    }

    public static void openPortalSelection(CompoundTag tag) {
        // Without a source id nothing is parsed and no screen opens.
        if (!tag.m_128403_("sourceId")) return;
        UUID sourceId = tag.m_128342_("sourceId");

        PortalStats sourceStats = null;
        // When the key is absent, `sourceStats` stays null and the screen receives null.
        if (tag.m_128441_("sourceStats")) {
            sourceStats = PortalStats.load(tag.m_128469_("sourceStats"));
        }
        String sourceName = tag.m_128461_("sourceName");
        String sourceSizeStr = tag.m_128461_("sourceSize");
        String sourceDim = tag.m_128461_("sourceDim");
        boolean sourceAdmin = tag.m_128471_("sourceAdmin");

        PortalSize sourceSize;
        // `valueOf` throws `IllegalArgumentException` for any string that is not a constant name,
        // so unknown sizes fall back to `SMALL`.
        try { sourceSize = PortalSize.valueOf(sourceSizeStr); }
        catch (IllegalArgumentException e) { sourceSize = PortalSize.SMALL; }

        List<PortalNode> dests = new ArrayList<>();
        // These three maps run parallel to `dests`, keyed by destination id; a destination id that
        // appears twice is listed twice in `dests`, but only its last numbers stay in the maps.
        Map<UUID, Integer> manaCosts = new LinkedHashMap<>();
        Map<UUID, Integer> stabilities = new LinkedHashMap<>();
        Map<UUID, Integer> distances = new LinkedHashMap<>();

        ListTag dl = tag.m_128437_("destinations", Tag.TAG_COMPOUND);
        for (int i = 0; i < dl.size(); i++) {
            CompoundTag n = dl.m_128728_(i);
            PortalNode dest = PortalNode.load(n);
            dests.add(dest);
            manaCosts  .put(dest.getId(), n.m_128451_("manaCost"));
            stabilities.put(dest.getId(), n.m_128451_("stability"));
            distances  .put(dest.getId(), n.m_128451_("distance"));
        }

        // Effectively final copies are needed because the lambda cannot capture the reassigned
        // `sourceStats` and `sourceSize`.
        PortalStats finalSourceStats = sourceStats;
        PortalSize  finalSourceSize  = sourceSize;

        // The screen switch is handed to the client's `execute`, so it runs on the client thread
        // instead of wherever this payload is handled.
        Minecraft.m_91087_().execute(() ->
                Minecraft.m_91087_().m_91152_(
                        new PortalSelectionScreen(sourceId, sourceName, finalSourceSize, sourceDim,
                                sourceAdmin, finalSourceStats, dests, manaCosts, stabilities, distances)));
    }

    public static void openPortalNaming(CompoundTag tag) {
        // Without a node id no naming screen opens.
        if (!tag.m_128403_("nodeId")) return;
        UUID nodeId = tag.m_128342_("nodeId");
        Minecraft.m_91087_().execute(() ->
                Minecraft.m_91087_().m_91152_(new PortalNamingScreen(nodeId)));
    }

    /**
     * The pending source is cleared at once, but the close step only dismisses a selection or
     * naming screen and leaves any other open screen alone.
     */
    public static void cancelPendingTeleport() {
        pendingSourceId = null;
        Minecraft mc = Minecraft.m_91087_();
        mc.execute(() -> {
            if (mc.f_91080_ instanceof PortalSelectionScreen
                    || mc.f_91080_ instanceof PortalNamingScreen) {
                mc.m_91152_(null);
            }
        });
    }

    public static void setPendingSource(UUID id) { pendingSourceId = id; }

    @Nullable public static UUID getPendingSourceId() { return pendingSourceId; }

    /**
     * Returns a read-only live view, so callers see later `receivePortalList` changes but cannot
     * modify the cache.
     */
    public static Collection<PortalNode> getAllNodes() {
        return Collections.unmodifiableCollection(NODES.values());
    }

    public static Optional<PortalNode> getNode(UUID id) {
        return Optional.ofNullable(NODES.get(id));
    }

    /**
     * Resets both pieces of shared state.
     */
    public static void clear() {
        NODES.clear();
        pendingSourceId = null;
    }
}
