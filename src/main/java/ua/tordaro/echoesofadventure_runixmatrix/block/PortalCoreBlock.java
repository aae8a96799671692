/*
 * Implements a portal core block that links itself to a PortalNode in the shared
 * RMDataHandler.INSTANCE registry, with a boolean ACTIVE state that follows whether a node is
 * linked. A right-click outside the level.m_5776_() side either binds or unbinds. Binding scans
 * the surrounding formula, registers a new node under a random UUID, stores that UUID in the
 * PortalCoreBlockEntity and sets ACTIVE. Unbinding and replacing the block both remove the node by
 * the stored UUID, and every change marks the data dirty and resyncs the portal list to all
 * players.
 */
package ua.tordaro.echoesofadventure_runixmatrix.block;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalSyncPacket;
import ua.tordaro.echoesofadventure_runixmatrix.block.entity.PortalCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.data.RMDataHandler;
import ua.tordaro.echoesofadventure_runixmatrix.formula.FormulaScanner;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.AnomalyHandler;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalFormula;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.PortalNode;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.TeleportationHandler;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlockEntities;

public class PortalCoreBlock extends BaseEntityBlock {

    /**
     * Starts false through the constructor, is set true when a node is bound and false on unbind,
     * so the model can show whether the core is linked.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    /** Low disc — same silhouette as {@link RunicChalkCoreBlock}. */
    public static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 2, 16);

    public PortalCoreBlock(Properties props) {
        super(props);
        // Registers the default state with ACTIVE false, so a freshly placed core starts unlinked.
        this.m_49959_(this.f_49792_.m_61090_()
            .m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // ACTIVE must be added to the state definition for the m_61124_(ACTIVE, ...) calls in the
        // constructor, tryBind and unbind to accept it.
        builder.m_61104_(ACTIVE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return false;
    }

    public PushReaction getPistonPushReaction(BlockState state) {
        // Pistons cannot move the core, so the position saved in its PortalNode stays where the
        // block is.
        return PushReaction.BLOCK;
    }

    // ── BlockEntity ───────────────────────────────────────────────────────────

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed core gets its own entity, which holds the UUID of its bound node.
        return new PortalCoreBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker when level.m_5776_() is true; otherwise serverTick runs only for
        // PORTAL_CORE_ENTITY.
        if (level.m_5776_()) return null;
        return m_152132_(type, ModBlockEntities.PORTAL_CORE_ENTITY.get(),
            (lvl, pos, bs, be) -> PortalCoreBlockEntity.serverTick(lvl, pos, bs, be));
    }

    // ── Right-click ───────────────────────────────────────────────────────────

    @Override
    public InteractionResult m_6227_(
            BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {

        // Binding, sounds and registry updates all happen past this return, so they run only when
        // level.m_5776_() is false.
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        // A missing or foreign block entity gives FAIL and changes nothing.
        if (!(be instanceof PortalCoreBlockEntity core)) return InteractionResult.FAIL;

        // Unbound cores always try to bind; a bound core unbinds only when the player is sneaking
        // and otherwise returns PASS.
        if (!core.isBound()) {
            return tryBind(state, level, pos, player, core);
        }

        // Already bound — sneak-use to unbind
        if (player.m_6144_()) {
            unbind(level, pos, core, (ServerLevel) level);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    // ── Binding ───────────────────────────────────────────────────────────────

    private InteractionResult tryBind(
            BlockState state, Level level, BlockPos pos, Player player, PortalCoreBlockEntity core) {

        // An empty result means no valid formula was found: a low-pitched sound (pitch 0.6) plays
        // and FAIL is returned before any node or state is touched.
        Optional<PortalFormula> opt = FormulaScanner.scan(level, pos);
        if (opt.isEmpty()) {
            // Invalid formula
            level.m_5594_(null, pos, SoundEvents.f_12209_.get(),
                SoundSource.BLOCKS, 1.0f, 0.6f);
            return InteractionResult.FAIL;
        }

        PortalFormula formula = opt.get();
        // For a player named Steve this gives "Steve's Portal"; the naming packet sent below lets
        // the player replace it.
        String defaultName = player.m_7755_().getString() + "'s Portal";
        String dimKey = level.m_46472_().m_135782_().toString();

        // This UUID is the only link between the core and its node, so unbind and block removal
        // look the node up through it.
        UUID nodeId = UUID.randomUUID();
        var node = new PortalNode(nodeId, pos, dimKey, formula.size(),
            formula.lineHash(), formula.isAdmin(), defaultName);
        // The node is added to the registry before its id is stored on the core, so the core never
        // holds an id that the registry lacks.
        RMDataHandler.INSTANCE.addNode(node);
        core.setNodeId(nodeId);
        core.m_6596_();

        // Activate core block model
        level.m_7731_(pos, state.m_61124_(ACTIVE, true), 3);

        // Bind sound: high gong
        level.m_5594_(null, pos, SoundEvents.f_12288_,
            SoundSource.BLOCKS, 0.6f, 1.4f);

        // Stat recompute, save marking, the list sync and both player actions need a ServerLevel
        // and are skipped otherwise.
        if (level instanceof ServerLevel sl) {
            core.recomputeStats(sl);
            RMDataHandler.INSTANCE.markDirty(sl);
            // Sends the updated portal list to every player on the server, so all clients see the
            // new node.
            TeleportationHandler.syncPortalListToAll(sl.m_7654_());

            if (player instanceof ServerPlayer sp) {
                sendOpenNaming(sp, nodeId);
            }

            // An anomaly fires only when the formula reports extra cores, with that count passed
            // along, and only for a ServerPlayer.
            if (formula.extraCores() > 0 && player instanceof ServerPlayer sp) {
                AnomalyHandler.trigger(sl, pos, formula.extraCores(), sp);
            }
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * Builds a tag with subType OPEN_PORTAL_NAMING and the node UUID and sends it to this one
     * player only.
     */
    private static void sendOpenNaming(ServerPlayer player, UUID nodeId) {
        CompoundTag payload = new CompoundTag();
        payload.m_128359_("subType", "OPEN_PORTAL_NAMING");
        payload.m_128362_("nodeId", nodeId);
        NetworkHandler.sendToPlayer(player,
            new UniversalSyncPacket("echoesofadventure_runixmatrix", "WORLD", payload));
    }

    // ── Unbinding ─────────────────────────────────────────────────────────────

    private void unbind(Level level, BlockPos pos, PortalCoreBlockEntity core, ServerLevel sl) {
        // The id is read before clearNodeId runs; clearing first would lose the key needed to
        // remove the node.
        RMDataHandler.INSTANCE.removeNode(core.getNodeId());
        core.clearNodeId();
        // Deactivate
        level.m_7731_(pos, level.m_8055_(pos).m_61124_(ACTIVE, false), 3);
        // Unbind sound: low bonk
        level.m_5594_(null, pos, SoundEvents.f_12209_.get(),
            SoundSource.BLOCKS, 1.0f, 0.5f);
        // Mirrors binding: persist the registry change, then resync every player's portal list.
        RMDataHandler.INSTANCE.markDirty(sl);
        TeleportationHandler.syncPortalListToAll(sl.m_7654_());
    }

    // ── Destroyed block — clean up node ──────────────────────────────────────

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // The node is removed only when the block itself is replaced, not when only its state
        // changes, so the ACTIVE toggles in tryBind and unbind keep the node.
        if (!state.m_60713_(newState.m_60734_()) && !level.m_5776_() && level instanceof ServerLevel sl) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof PortalCoreBlockEntity core && core.isBound()) {
                RMDataHandler.INSTANCE.removeNode(core.getNodeId());
                RMDataHandler.INSTANCE.markDirty(sl);
                TeleportationHandler.syncPortalListToAll(sl.m_7654_());
            }
        }
        // Runs on every path so the base class still handles the block entity after node cleanup.
        super.m_6810_(state, level, pos, newState, moving);
    }
}
