package ua.tordaro.echoesofadventure_runixmatrix.block.entity;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalSyncPacket;
import ua.tordaro.echoesofadventure.util.ModLog;
import ua.tordaro.echoesofadventure.util.ModType;
import ua.tordaro.echoesofadventure_runixmatrix.block.PortalCoreBlock;
import ua.tordaro.echoesofadventure_runixmatrix.data.RMDataHandler;
import ua.tordaro.echoesofadventure_runixmatrix.formula.FormulaCalculator;
import ua.tordaro.echoesofadventure_runixmatrix.formula.FormulaScanner;
import ua.tordaro.echoesofadventure_runixmatrix.formula.FormulaValidator;
import ua.tordaro.echoesofadventure_runixmatrix.formula.PortalStats;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalFormula;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalNode;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.TeleportationHandler;
import ua.tordaro.echoesofadventure_runixmatrix.item.ManaStoneItem;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlockEntities;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;

/**
 * Matrix Core BlockEntity — the activated portal core placed at center of formula.
 *
 * <p>State machine:</p>
 * <pre>
 *   IDLE
 *     │  onManaStoneUse        (sets MENU_OPEN, opens client GUI)
 *     ▼
 *   MENU_OPEN
 *     │  confirmTeleport       (sets AWAITING_TELEPORT, caches pendingDestId)
 *     │  cancel (server-driven)  → IDLE
 *     ▼
 *   AWAITING_TELEPORT           (ticks down by cast time)
 *     │  countdown completes → doTeleport, IDLE
 *     │  cancel (server-driven) → IDLE
 * </pre>
 *
 * <p>Cancellation is detected server-side ONLY (every {@link #CHECK_INTERVAL} ticks):</p>
 * <ul>
 *   <li>Player went offline / left dimension.</li>
 *   <li>Player left the portal zone (square around core at size the node defines).</li>
 *   <li>Formula integrity broken — handled immediately via {@link #onFormulaChanged}.</li>
 * </ul>
 *
 * <p>Cast times are computed by {@link FormulaCalculator}.</p>
 */
public class PortalCoreBlockEntity extends BlockEntity {

    // ══════════════════════════════════════════════════════════════════════════
    //  STATE
    // ══════════════════════════════════════════════════════════════════════════

    private enum State { IDLE, MENU_OPEN, AWAITING_TELEPORT }

    /**
     * Live state only; it is never saved, and loading always resets it to IDLE with no player or
     * destination.
     */
    private State            state            = State.IDLE;
    @Nullable UUID           activePlayerId   = null;   // null when IDLE
    @Nullable UUID           pendingDestId    = null;   // null outside AWAITING_TELEPORT
    private   int            ticksRemaining   = 0;
    @Nullable UUID           nodeId           = null;

    /** Cached calculator output — null until first calculation, refreshed on formula change. */
    @Nullable private PortalStats cachedStats  = null;

    /** Cancellation checks happen every N ticks instead of every tick. */
    private static final int CHECK_INTERVAL = 5;
    /**
     * Counts only while the core is bound; reaches CHECK_INTERVAL and wraps to 0, so checks run
     * every fifth bound tick.
     */
    private int checkTick = 0;

    // ══════════════════════════════════════════════════════════════════════════
    //  CONSTRUCTOR
    // ══════════════════════════════════════════════════════════════════════════

    public PortalCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PORTAL_CORE_ENTITY.get(), pos, state);
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  PUBLIC API — node binding
    // ══════════════════════════════════════════════════════════════════════════

    public boolean isBound() { return nodeId != null; }

    @Nullable
    public UUID getNodeId() { return nodeId; }

    /**
     * Stats are not recomputed here; cachedStats keeps its old value until recomputeStats runs.
     */
    public void setNodeId(UUID id) {
        this.nodeId = id;
        m_6596_();
    }

    /**
     * Unbinding also drops the stats and any menu or countdown in progress.
     */
    public void clearNodeId() {
        this.nodeId = null;
        this.cachedStats = null;
        resetState();
        m_6596_();
    }

    /** @return cached stats, or null if not yet computed or the core is unbound. */
    @Nullable
    public PortalStats getCachedStats() { return cachedStats; }

    /**
     * Rescan the formula and store a fresh {@link PortalStats} on the BE.
     * Called from the formula-changed path.
     */
    public void recomputeStats(ServerLevel level) {
        if (nodeId == null) {
            cachedStats = null;
            return;
        }
        PortalNode node = RMDataHandler.INSTANCE.getNode(nodeId);
        if (node == null) {
            cachedStats = null;
            return;
        }

        // An unreadable formula still yields default stats for the node's size rather than null,
        // so a bound core with a known node always has stats.
        Optional<PortalFormula> result = FormulaScanner.scan(level, f_58858_);
        if (result.isEmpty()) {
            cachedStats = PortalStats.defaultStats(node.getSize());
        } else {
            cachedStats = FormulaCalculator.calculate(result.get(), level, f_58858_);
        }
        ModLog.debug(ModType.RUNIX_MATRIX,
                "Recomputed stats for portal {} at {}: {}",
                nodeId, f_58858_.m_123344_(), cachedStats);
        m_6596_();
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  MANA-STONE INTERACTION — open selection GUI
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Player used a Mana Stone on the active core.
     * Validates the formula first — if broken, deactivates the portal instead.
     */
    public void onManaStoneUse(ServerPlayer player) {
        // A second use while MENU_OPEN is allowed and replaces the active player; only a running
        // countdown blocks it.
        if (!isBound() || state == State.AWAITING_TELEPORT) return;

        if (!validateFormulaIntegrity()) {
            handleFormulaBroken((ServerLevel) player.m_9236_());
            return;
        }

        activePlayerId = player.m_20148_();
        state = State.MENU_OPEN;
        TeleportationHandler.openSelectionFor(player, nodeId);
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12287_, SoundSource.PLAYERS, 0.3f, 1.6f);
    }

    /**
     * Called after the client picks a destination from the GUI.
     */
    public void confirmTeleport(ServerPlayer player, UUID destId) {
        // Only the player who opened the menu can confirm; destId is not checked until the
        // countdown ends.
        if (!player.m_20148_().equals(activePlayerId)) return;
        if (state != State.MENU_OPEN)                  return;

        this.pendingDestId = destId;
        this.ticksRemaining = prepareTicks();
        this.state = State.AWAITING_TELEPORT;

        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12288_, SoundSource.PLAYERS, 0.5f, 1.2f);
    }

    /**
     * Admin stats or missing stats give a fixed 200 ticks. Otherwise seconds are capped at 30 and
     * floored at 20 ticks: 0.4 s gives 8 ticks, raised to 20; 12.5 s gives 250; 45 s gives 600.
     */
    private int prepareTicks() {
        if (cachedStats == null || cachedStats.isAdmin()) return 200;
        // cast time is in seconds → convert to ticks, capped at 30 seconds.
        double seconds = Math.min(30.0, cachedStats.castTimeSeconds());
        return Math.max(20, (int) (seconds * 20.0));
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  FORMULA-CHANGED HOOK
    //  Called when the formula around the core changes.
    // ══════════════════════════════════════════════════════════════════════════

    public void onFormulaChanged() {
        // The ServerLevel casts below rely on this early return.
        if (!isBound() || f_58857_ == null || f_58857_.m_5776_()) return;

        if (!validateFormulaIntegrity()) {
            handleFormulaBroken((ServerLevel) f_58857_);
        } else {
            recomputeStats((ServerLevel) f_58857_);
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  SERVER TICK
    // ══════════════════════════════════════════════════════════════════════════

    public static void serverTick(Level level, BlockPos pos, BlockState bs, PortalCoreBlockEntity be) {
        if (!be.isBound()) return;

        // The countdown runs every tick, but player and zone checks and particles run only on
        // check ticks.
        be.checkTick++;
        // Zone/presence checks only run every CHECK_INTERVAL ticks.
        boolean runChecks = be.checkTick >= CHECK_INTERVAL;
        if (runChecks) be.checkTick = 0;

        switch (be.state) {
            case IDLE             -> { /* nothing to do every tick */ }
            case MENU_OPEN        -> { if (runChecks) be.tickMenuOpen((ServerLevel) level, pos); }
            case AWAITING_TELEPORT-> be.tickPrepare((ServerLevel) level, pos, runChecks);
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  STATE: MENU_OPEN — verify player still in zone; cancel on violation
    // ──────────────────────────────────────────────────────────────────────────

    private void tickMenuOpen(ServerLevel level, BlockPos pos) {
        ServerPlayer p = resolvePlayer(level);
        // Any failed check cancels the menu and sends the cancel message when the player can still
        // be found.
        if (p == null || !isInZone(p, pos)) {
            sendCancelled(level);
            resetState();
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    //  STATE: AWAITING_TELEPORT — countdown + periodic cancellation checks
    // ──────────────────────────────────────────────────────────────────────────

    private void tickPrepare(ServerLevel level, BlockPos pos, boolean runChecks) {
        // Checks come before the decrement, so a cancel on the last tick returns before
        // doTeleport.
        if (runChecks) {
            ServerPlayer p = resolvePlayer(level);
            if (p == null || !isInZone(p, pos)) {
                sendCancelled(level);
                resetState();
                return;
            }
            spawnParticles(level, pos);
        }

        ticksRemaining--;
        if (ticksRemaining <= 0) doTeleport(level);
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  TELEPORT — final stage
    // ══════════════════════════════════════════════════════════════════════════

    private void doTeleport(ServerLevel level) {
        ServerPlayer p = resolvePlayer(level);
        // No cancel message here: with no resolved player there is no one to send it to.
        if (p == null || nodeId == null || pendingDestId == null) {
            resetState();
            return;
        }

        PortalNode dest = RMDataHandler.INSTANCE.getNode(pendingDestId);
        // The destination is validated only now, so a node removed or deactivated during the
        // countdown cancels it.
        if (dest == null || !dest.isActive()) {
            sendCancelled(level);
            resetState();
            return;
        }

        // Teleport only happens when the player carries a Mana Stone.
        ItemStack manaStone = findManaStone(p);
        // Without a Mana Stone the countdown ends with no teleport and no cancel message.
        if (manaStone != null) {
            TeleportationHandler.executeTeleport(p, manaStone, nodeId, pendingDestId);
        }
        resetState();
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  HELPERS
    // ══════════════════════════════════════════════════════════════════════════

    /** Validates the formula around the core using the node's stored size. */
    private boolean validateFormulaIntegrity() {
        if (nodeId == null || f_58857_ == null) return false;
        PortalNode node = RMDataHandler.INSTANCE.getNode(nodeId);
        if (node == null) return false;
        return FormulaValidator.validate(f_58857_, f_58858_, node.getSize()).valid();
    }

    /**
     * Removes the node from saved data and resyncs the portal list to all players before unbinding
     * the core.
     */
    private void handleFormulaBroken(ServerLevel level) {
        if (nodeId != null) {
            RMDataHandler.INSTANCE.removeNode(nodeId);
            RMDataHandler.INSTANCE.markDirty(level);
            TeleportationHandler.syncPortalListToAll(level.m_7654_());
        }

        // If a player was in a selection/casting state, notify them via the
        // CANCELLED subtype (closes any open GUI on the client). Must happen
        // before clearNodeId(), which resets the active player.
        if (activePlayerId != null) sendCancelled(level);
        clearNodeId();

        // Deactivate the block visually.
        BlockState bs = level.m_8055_(f_58858_);
        // The block is switched only if it is still a portal core, so a replaced block is left
        // alone.
        if (bs.m_60713_(ModBlocks.PORTAL_CORE.get())) {
            level.m_7731_(f_58858_, bs.m_61124_(PortalCoreBlock.ACTIVE, false), 3);
        }

        resetState();
    }

    /**
     * Does nothing when the active player cannot be resolved in this level.
     */
    private void sendCancelled(ServerLevel level) {
        ServerPlayer p = resolvePlayer(level);
        if (p == null) return;
        CompoundTag payload = new CompoundTag();
        payload.m_128359_("subType", "TELEPORT_CANCELLED");
        NetworkHandler.sendToPlayer(p, new UniversalSyncPacket(
                "echoesofadventure_runixmatrix",
                "WORLD",
                payload));
    }

    @Nullable
    private ServerPlayer resolvePlayer(ServerLevel level) {
        // Looks the player up in this level only, so a player in another dimension resolves to
        // null and counts as a cancel.
        return activePlayerId == null ? null : (ServerPlayer) level.m_46003_(activePlayerId);
    }

    /**
     * Zone check: a box covering the portal square ({@code size.half()} blocks
     * around the core, plus half a block margin) and reaching from just below
     * the core to 2.5 blocks above it.
     */
    private boolean isInZone(Player player, BlockPos pos) {
        // An unbound core or a missing node counts as out of zone, which cancels the session.
        PortalNode node = nodeId == null ? null : RMDataHandler.INSTANCE.getNode(nodeId);
        if (node == null) return false;
        int half = node.getSize().half();

        // With half = 2 and the core at x = 10, x spans 7.5 to 13.5: blocks 8 to 12 plus half a
        // block on each side. The same holds for z.
        AABB zone = new AABB(
                pos.m_123341_() - half - 0.5, pos.m_123342_() - 0.1, pos.m_123343_() - half - 0.5,
                pos.m_123341_() + half + 1.5, pos.m_123342_() + 2.5, pos.m_123343_() + half + 1.5
        );
        return zone.m_82390_(player.m_20182_());
    }

    @Nullable
    private static ItemStack findManaStone(ServerPlayer player) {
        // Returns the first stack holding a Mana Stone in list order.
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_41720_() instanceof ManaStoneItem) return s;
        }
        return null;
    }

    private void spawnParticles(ServerLevel level, BlockPos pos) {
        PortalNode node = nodeId == null ? null : RMDataHandler.INSTANCE.getNode(nodeId);
        if (node == null) return;
        int half = node.getSize().half();

        // Spawns (2·half + 1)² columns: half = 2 gives 25 particle calls, one per block centre,
        // each offset by a small random amount.
        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                double x = pos.m_123341_() + dx + 0.5 + level.f_46441_.m_188583_() * 0.2;
                double z = pos.m_123343_() + dz + 0.5 + level.f_46441_.m_188583_() * 0.2;
                level.m_8767_(ParticleTypes.f_123760_,
                        x, pos.m_123342_() + 0.1, z, 2, 0.1, 0.2, 0.1, 0.05);
            }
        }
    }

    private void resetState() {
        state = State.IDLE;
        activePlayerId = null;
        pendingDestId = null;
        ticksRemaining = 0;
    }

    // ══════════════════════════════════════════════════════════════════════════
    //  PERSISTENCE + SYNC
    // ══════════════════════════════════════════════════════════════════════════

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // cachedStats is saved so stats survive a reload without rescanning the formula.
        if (nodeId != null) tag.m_128362_("nodeId", nodeId);
        if (cachedStats != null) tag.m_128365_("cachedStats", cachedStats.save());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The live state is reset below, so a countdown never resumes after a load.
        this.nodeId = tag.m_128403_("nodeId") ? tag.m_128342_("nodeId") : null;
        this.cachedStats = tag.m_128441_("cachedStats")
                ? PortalStats.load(tag.m_128469_("cachedStats"))
                : null;
        resetState();     // live state is never restored from disk
    }

    @Override
    public CompoundTag m_5995_() {
        // Only nodeId is sent to clients; cachedStats and live state stay on the server.
        CompoundTag tag = new CompoundTag();
        if (nodeId != null) tag.m_128362_("nodeId", nodeId);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net,
                             ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) handleUpdateTag(tag);
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        if (tag == null) return;
        // Replaces only nodeId; a tag without it unbinds the client copy.
        this.nodeId = tag.m_128403_("nodeId") ? tag.m_128342_("nodeId") : null;
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
