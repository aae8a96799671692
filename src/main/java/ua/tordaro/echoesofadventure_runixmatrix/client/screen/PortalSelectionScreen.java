/*
 * Client screen for choosing where a portal sends its user. The left side lists every destination
 * node, and the right side shows the source portal's stats. Clicking an entry calls select(),
 * which enables the teleport button only when that node's stability is above zero. confirm()
 * checks that condition again, builds a payload with the source and destination ids, records the
 * pending source in ClientRunixData, sends a CONFIRM_TELEPORT request to the server, and closes
 * the screen. The three per-destination maps are keyed by node id; a missing key reads as
 * stability 100, distance 0 and mana 0.
 */
package ua.tordaro.echoesofadventure_runixmatrix.client.screen;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalRequestPacket;
import ua.tordaro.echoesofadventure_runixmatrix.client.ClientRunixData;
import ua.tordaro.echoesofadventure_runixmatrix.client.screen.widget.SimpleButton;
import ua.tordaro.echoesofadventure_runixmatrix.formula.PortalStats;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalNode;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

public class PortalSelectionScreen extends Screen {

    /**
     * Panel size in GUI pixels. Every rectangle and widget position in the setup and render
     * methods is an offset from px/py using these constants.
     */
    private static final int UI_W    = 420;
    private static final int UI_H    = 290;
    private static final int LIST_W  = 180;   // left: destination list
    private static final int ITEM_H  = 28;
    private static final int BTN_H   = 20;
    private static final int PAD     = 8;
    private static final int LINE_H  = 11;

    private final UUID sourceNodeId;
    private final String sourceName;
    private final PortalSize sourceSize;
    private final String sourceDim;
    private final boolean sourceAdmin;
    private final @Nullable PortalStats sourceStats;
    private final List<PortalNode> destinations;
    /**
     * manaCosts, stabilities and distances are read with getOrDefault, so a destination can be
     * missing from any of them without error.
     */
    private final Map<UUID, Integer> manaCosts;
    private final Map<UUID, Integer> stabilities;
    private final Map<UUID, Integer> distances;

    /**
     * Stays null until a list entry is clicked, and confirm() does nothing while it is null.
     */
    private @Nullable PortalNode selected = null;
    private DestList destList;
    private SimpleButton confirmBtn;
    /**
     * Top-left corner of the panel, recomputed each time m_7856_ runs, so the layout follows the
     * current f_96543_/f_96544_.
     */
    private int px, py;

    public PortalSelectionScreen(UUID sourceNodeId, String sourceName,
                                  PortalSize sourceSize, String sourceDim,
                                  boolean sourceAdmin, @Nullable PortalStats sourceStats,
                                  List<PortalNode> destinations,
                                  Map<UUID, Integer> manaCosts,
                                  Map<UUID, Integer> stabilities,
                                  Map<UUID, Integer> distances) {
        super(Component.m_237115_("gui.echoesofadventure_runixmatrix.portal_selection"));
        this.sourceNodeId  = sourceNodeId;
        this.sourceName    = sourceName;
        this.sourceSize    = sourceSize;
        this.sourceDim     = sourceDim;
        this.sourceAdmin   = sourceAdmin;
        this.sourceStats   = sourceStats;
        this.destinations  = destinations;
        this.manaCosts     = manaCosts;
        this.stabilities   = stabilities;
        this.distances     = distances;
    }

    @Override
    protected void m_7856_() {
        // Centres the panel, e.g. f_96543_ = 854 gives px = (854 - 420) / 2 = 217.
        px = (f_96543_  - UI_W) / 2;
        py = (f_96544_ - UI_H) / 2;

        // The list starts below the BTN_H-tall title strip. Its bottom leaves a BTN_H + 16 band
        // for the button row, so listBottom = py + 254.
        int listTop    = py + PAD + BTN_H;
        int listBottom = py + UI_H - BTN_H - 16;

        destList = new DestList(px + PAD, listTop, listBottom);
        // Registered through m_7787_ so it receives input, but it is drawn by hand in m_88315_ and
        // only when destinations is non-empty.
        m_7787_(destList);

        // Teleport button (right bottom)
        int btnY = py + UI_H - BTN_H - PAD;
        confirmBtn = m_142416_(new SimpleButton(
                px + UI_W - 110, btnY, 100, BTN_H,
                Component.m_237115_("gui.echoesofadventure_runixmatrix.teleport"),
                b -> confirm()));
        // The teleport button starts with f_93623_ false, and select() sets it from the chosen
        // node's stability.
        confirmBtn.f_93623_ = false;

        // Cancel button (left of the teleport button)
        m_142416_(new SimpleButton(
                px + UI_W - 220, btnY, 100, BTN_H,
                Component.m_237115_("gui.cancel"),
                b -> m_7379_()));
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mx, int my, float pt) {
        m_280273_(gg);

        // ── Panel ────────────────────────────────────────────────────
        gg.m_280509_(px,         py,         px + UI_W,     py + UI_H,     0xFF2A3A5A);
        gg.m_280509_(px + 1,     py + 1,     px + UI_W - 1, py + UI_H - 1, 0xDD111122);
        gg.m_280509_(px + 1,     py + 1,     px + UI_W - 1, py + BTN_H - 1, 0xEE0D0D1A);

        // Title
        gg.m_280653_(f_96547_,
                f_96539_,
                px + UI_W/2, py + 6, 0xFF4CC9F0);

        // ── Left: destination list ───────────────────────────────────
        int divX = px + PAD + LIST_W + PAD;
        // The vertical divider sits at px + 196, just right of the LIST_W column plus padding on
        // both sides.
        gg.m_280509_(divX, py + BTN_H, divX + 1, py + UI_H - BTN_H - 16, 0xFF2A3A5A);

        if (destinations.isEmpty()) {
            gg.m_280653_(f_96547_,
                    Component.m_237115_("gui.echoesofadventure_runixmatrix.no_destinations"),
                    px + PAD + LIST_W/2, py + UI_H/2, 0xFF778899);
        } else {
            destList.m_88315_(gg, mx, my, pt);
        }

        // ── Right: detail panel ──────────────────────────────────────
        int detailX = divX + PAD;
        // The detail column starts at px + 204 and ends at px + 410, ten pixels inside the panel's
        // right edge.
        int detailW = 206;
        int y = py + BTN_H + 2;

        // Source info
        renderSourceStats(gg, detailX, y, detailW);

        // Called last, so the buttons are drawn over the panel fills.
        super.m_88315_(gg, mx, my, pt); // renders buttons
    }

    /**
     * Draws rows top to bottom, advancing the local y by LINE_H plus small gaps after the header
     * and dimension rows.
     */
    private void renderSourceStats(GuiGraphics gg, int x, int y, int w) {
        // Source name
        String srcLabel = sourceName + " (" + sizeLabel(sourceSize) + ")";
        gg.m_280056_(f_96547_, srcLabel, x, y, 0xFF4CC9F0, false);
        gg.m_280509_(x, y + LINE_H + 1, x + w, y + LINE_H + 2, 0xFF2A3A5A);
        y += LINE_H + 4;

        // Dim
        String dimShort = formatDim(sourceDim);
        gg.m_280056_(f_96547_, "§7" + dimShort, x, y, 0xFFCCCCCC, false);
        if (sourceAdmin) {
            String adminBadge = "§b★ Admin";
            // Right-aligned by subtracting the badge's measured width from the column's right
            // edge.
            gg.m_280056_(f_96547_, adminBadge, x + w - f_96547_.m_92895_(adminBadge), y, 0xFF00DDDD, false);
        }
        y += LINE_H + 2;

        // Null stats show only the name and dimension rows. Admin stats add two fixed rows before
        // returning. All other cases fall through to the full breakdown.
        if (sourceStats == null || sourceStats.isAdmin()) {
            if (sourceStats != null) {
                gg.m_280056_(f_96547_, "§bUnlimited range: §7| §b0 mana cost", x, y, 0xFF4CC9F0, false);
                y += LINE_H;
                gg.m_280056_(f_96547_, "§7Stability §a100%  §7Entropy §a0%", x, y, 0xFFDDDDFF, false);
                y += LINE_H;
            }
            return;
        }

        y += LINE_H; // spacing
        // Cast time
        String ct = String.format("%.1fs", sourceStats.castTimeSeconds());
        gg.m_280056_(f_96547_, "§7Cast time: §f" + ct, x, y, 0xFFDDDDFF, false); y += LINE_H;

        // Range
        String rng = (int)sourceStats.rangeBlocks() + " bl";
        gg.m_280056_(f_96547_, "§7Range: §f" + rng, x, y, 0xFFDDDDFF, false); y += LINE_H;

        // Mana per block
        String mpb = String.format("%.2f/bl", sourceStats.manaPerBlock());
        gg.m_280056_(f_96547_, "§7Mana/bl: §b" + mpb, x, y, 0xFF4CC9F0, false); y += LINE_H;

        // Accuracy
        String acc = String.format("%.0f%%", sourceStats.accuracy() * 100);
        String dev = String.format("±%.0f/±%.0f Y", sourceStats.deviationXZ(), sourceStats.deviationY());
        gg.m_280056_(f_96547_, "§7Accuracy: §f" + acc + "  §8dev " + dev, x, y, 0xFFDDDDFF, false); y += LINE_H;

        // Stability
        int stabPct = (int)(sourceStats.stability() * 100);
        int stabCol = stabColor(stabPct);
        gg.m_280056_(f_96547_, "§7Stability: ", x, y, 0xFFDDDDFF, false);
        // The value is drawn after the label's measured width, which is taken from the same
        // colour-coded string that was drawn.
        gg.m_280056_(f_96547_, stabPct + "%", x + f_96547_.m_92895_("§7Stability: "), y, stabCol, false);
        y += LINE_H;

        // Entropy
        int entPct = (int)(sourceStats.entropy() * 100);
        int entCol = entropyColor(entPct);
        gg.m_280056_(f_96547_, "§7Entropy: ", x, y, 0xFFDDDDFF, false);
        gg.m_280056_(f_96547_, entPct + "%", x + f_96547_.m_92895_("§7Entropy: "), y, entCol, false);
        y += LINE_H;

        // Weight
        int wCol = (sourceStats.totalWeight() > sourceStats.weightLimit()) ? 0xFFE63946 : 0xFF2DC653;
        gg.m_280056_(f_96547_, "§7Weight: ", x, y, 0xFFDDDDFF, false);
        gg.m_280056_(f_96547_, sourceStats.totalWeight() + "/" + sourceStats.weightLimit(),
                x + f_96547_.m_92895_("§7Weight: "), y, wCol, false);
        y += LINE_H;

        // Side-effect & Damage
        String sf = String.format("%.0f%%", sourceStats.sideEffectStrength() * 100);
        gg.m_280056_(f_96547_, "§7Side-eff: §f" + sf, x, y, 0xFFDDDDFF, false); y += LINE_H;
        String dm = String.format("%.0f%%", sourceStats.damageStrength() * 100);
        gg.m_280056_(f_96547_, "§7Damage: §f" + dm, x, y, 0xFFDDDDFF, false); y += LINE_H;

        // This row appears only for a positive chance, so the list of stats grows by one line in
        // that case.
        if (sourceStats.distanceCutChance() > 0) {
            String cut = String.format("%.0f%%", sourceStats.distanceCutChance() * 100);
            gg.m_280056_(f_96547_, "§cDist-cut chance: §f" + cut, x, y, 0xFFE63946, false); y += LINE_H;
        }
    }

    // ── Interactions ──────────────────────────────────────────────────

    private void select(PortalNode node) {
        // Also keeps the screen-level choice that confirm() reads. The null check covers a call
        // made before the button exists.
        selected = node;
        if (confirmBtn != null) {
            // A node missing from stabilities counts as 100, so the button is enabled for it.
            int stab = stabilities.getOrDefault(node.getId(), 100);
            confirmBtn.f_93623_ = stab > 0;
        }
    }

    private void confirm() {
        // Checks selection and stability itself instead of relying on the button state.
        if (selected == null) return;
        int stab = stabilities.getOrDefault(selected.getId(), 100);
        if (stab <= 0) return;

        CompoundTag payload = new CompoundTag();
        payload.m_128362_("sourceId", sourceNodeId);
        payload.m_128362_("destId",   selected.getId());

        // Mark in-progress client-side
        ClientRunixData.setPendingSource(sourceNodeId);

        NetworkHandler.sendToServer(new UniversalRequestPacket(
                "echoesofadventure_runixmatrix", "CONFIRM_TELEPORT", payload));
        m_7379_();
    }

    @Override public boolean m_7043_() { return false; }

    // ── Inner list ────────────────────────────────────────────────────

    private class DestList extends ObjectSelectionList<DestList.Entry> {

        /**
         * Sized to LIST_W with the given top and bottom bounds. Then it adds one Entry per
         * destination in list order, so row order follows the destinations list.
         */
        DestList(int listLeft, int listTop, int listBottom) {
            super(Objects.requireNonNull(PortalSelectionScreen.this.f_96541_),
                  LIST_W, PortalSelectionScreen.this.f_96544_,
                  listTop, listBottom, ITEM_H);
            m_93507_(listLeft);
            for (PortalNode n : destinations) m_7085_(new Entry(n));
        }

        @Override protected int m_5756_() { return this.getRight() - 6; }
        /**
         * 180 - 12 = 168.
         */
        @Override public int m_5759_() { return LIST_W - 12; }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            private final PortalNode node;
            Entry(PortalNode n) { node = n; }

            @Override public Component m_142172_() {
                return Component.m_237113_(node.getDisplayName());
            }

            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                select(node);
                DestList.this.m_6987_(this);
                return true;
            }

            @Override
            public void m_6311_(GuiGraphics gg, int idx, int top, int left, int w, int h,
                               int mx, int my, boolean hovered, float pt) {
                // Highlighting follows the list's selection, which the click handler keeps equal
                // to the screen's selected node.
                boolean sel = DestList.this.m_93511_() == this;

                // Highlight
                if (sel) gg.m_280509_(left - 1, top - 1, left + w - 2, top + h + 1, 0xAA2255BB);
                if (hovered && !sel) gg.m_280509_(left - 1, top - 1, left + w - 2, top + h + 1, 0x44FFFFFF);

                int nameCol = sel ? 0xFFFFFFFF : (hovered ? 0xFFDDDDFF : 0xFFCCCCCC);

                // Row 1: name
                int stab = stabilities.getOrDefault(node.getId(), 100);
                int dist = distances.getOrDefault(node.getId(), 0);
                int mana = manaCosts.getOrDefault(node.getId(), 0);

                gg.m_280056_(f_96547_, node.getDisplayName(), left + 4, top + 4, nameCol, false);

                // Row 2: distance + mana + stability
                String infoLine = dist + " bl | ♦" + mana + " | " + stabText(stab);
                gg.m_280056_(f_96547_, infoLine, left + 4, top + 15, stabColor(stab), false);

                // Right side icons
                int iconX = left + w - 4;
                if (node.getSize().isUnstable()) {
                    gg.m_280056_(f_96547_, "⚠", iconX - 12, top + 8, 0xFFFF4444, false);
                    iconX -= 14;
                }
                if (node.isAdminPortal()) {
                    gg.m_280056_(f_96547_, "★", iconX - 10, top + 8, 0xFF00DDDD, false);
                }
            }
        }
    }

    // ── Static helpers ────────────────────────────────────────────────

    private static String sizeLabel(PortalSize s) {
        // Covers the four sizes shown, mapping each to its footprint text.
        return switch (s) {
            case SMALL   -> "3×3";
            case MEDIUM  -> "5×5";
            case LARGE   -> "7×7";
            case MASSIVE -> "9×9";
        };
    }

    private static String formatDim(String dim) {
        // Drops any namespace before the first colon, removes "the_", turns underscores into
        // spaces and capitalises the first letter. For example "minecraft:the_nether" becomes
        // "Nether", and "mod:deep_dark" becomes "Deep dark". If nothing is left, the raw id is
        // returned.
        String d = dim.contains(":") ? dim.substring(dim.indexOf(':')+1) : dim;
        d = d.replace("the_","").replace("_"," ");
        return d.isEmpty() ? dim : Character.toUpperCase(d.charAt(0)) + d.substring(1);
    }

    private static String stabText(int stab) {
        // Bands are 80+ Stable, 50–79 Unstable, 20–49 Hazardous, 1–19 Critical, and 0 or below
        // Blocked, which matches the stab > 0 test in select() and confirm().
        return stab >= 80 ? "Stable" : stab >= 50 ? "Unstable" : stab >= 20 ? "Hazardous" : stab > 0 ? "Critical" : "Blocked";
    }
    private static int stabColor(int stab) {
        // Uses the same bands as stabText, except that Critical and Blocked share the red colour.
        return stab >= 80 ? 0xFF2DC653 : stab >= 50 ? 0xFFFFAA00 : stab >= 20 ? 0xFFFF4400 : 0xFFE63946;
    }
    private static int entropyColor(int ent) {
        // Lower entropy is better: up to 5 is green, up to 15 amber, up to 30 orange, and anything
        // above is red.
        return ent <= 5 ? 0xFF2DC653 : ent <= 15 ? 0xFFFFAA00 : ent <= 30 ? 0xFFFF4400 : 0xFFE63946;
    }
}
