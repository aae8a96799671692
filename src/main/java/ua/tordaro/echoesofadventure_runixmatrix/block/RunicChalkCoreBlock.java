/*
 * Defines a chalk core block shaped as the same 16×2×16 disc as the portal core, with an ACTIVE
 * property that defaults to false and a RunicChalkCoreBlockEntity per placed block. Its ticker
 * matches only RUNIC_CHALK_CORE_ENTITY and has an empty body.
 */
package ua.tordaro.echoesofadventure_runixmatrix.block;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import ua.tordaro.echoesofadventure_runixmatrix.block.entity.RunicChalkCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlockEntities;

/**
 * Low disc core (16×2×16).
 */
public class RunicChalkCoreBlock extends BaseEntityBlock {

    /**
     * Starts false through the constructor; no code here sets it true.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 2, 16);

    public RunicChalkCoreBlock(Properties props) {
        super(props);
        // Makes ACTIVE false in the default state, so every placed chalk core starts inactive.
        this.m_49959_(this.f_49792_.m_61090_()
            .m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // ACTIVE must be registered here before the constructor's default state can set it.
        builder.m_61104_(ACTIVE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        // Returns the 2-pixel disc, the same box as PortalCoreBlock.SHAPE.
        return SHAPE;
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return false;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    public PushReaction getPistonPushReaction(BlockState state) {
        // PushReaction.BLOCK keeps pistons from moving the core and its block entity.
        return PushReaction.BLOCK;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets its own RunicChalkCoreBlockEntity.
        return new RunicChalkCoreBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        if (level.m_5776_()) return null;
        // Returns a ticker only when type matches RUNIC_CHALK_CORE_ENTITY, and that ticker does
        // nothing on each tick; when level.m_5776_() is true, null is returned instead.
        return m_152132_(type, ModBlockEntities.RUNIC_CHALK_CORE_ENTITY.get(),
            (lvl, pos, bs, be) -> {});
    }

}
