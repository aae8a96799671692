// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/** A block type: its states and what it does when the level calls it. */
public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties props) {
        super(props);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void m_49959_(BlockState state) { defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    /** A box given in pixels (0..16). */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public boolean isAir() { return properties.isAir(); }
    public boolean isLiquid() { return properties.isLiquid(); }

    // ── Behaviour the level calls; the mod's blocks override these ──

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.block();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return properties.hasCollision() ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_();
    }

    public boolean m_7923_(BlockState state) { return false; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public PushReaction getPistonPushReaction(BlockState state) { return PushReaction.NORMAL; }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /**
     * Replaceable only when the state is air or a liquid, and the place context is ignored in this
     * stub; the game reads a replaceable flag from the block's state and also refuses when the
     * player holds this block's own item.
     */
    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) { return state.m_60795_() || isLiquid(); }

    /**
     * Fixed at 1.0 in this stub, a full break per tick for every block and player; the game works
     * the progress out from the block's destroy time and the player's tool and dig speed.
     */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) { return 1.0F; }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {}

    public boolean m_6724_(BlockState state) { return properties.randomTicks(); }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {}

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Replaced by another block: the block entity goes, after the block has had its say. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    @Override
    public String toString() {
        var key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key != null ? key : getClass().getSimpleName()) + "}";
    }
}
