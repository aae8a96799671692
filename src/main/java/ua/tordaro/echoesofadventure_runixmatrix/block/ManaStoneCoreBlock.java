/*
 * Declares a flat core block that carries a block entity and an active flag. Its outline is a slab
 * two pixels tall over the full block, it has no collision, and pistons cannot move it. The server
 * gets a ticker bound to the registered core block entity type, while the client gets none.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import ua.tordaro.echoesofadventure_runixmatrix.block.entity.ManaStoneCoreBlockEntity;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlockEntities;

public class ManaStoneCoreBlock extends BaseEntityBlock
{

	/**
	 * Every state starts with this set to false, and nothing in this class changes it.
	 */
	public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_( "active" );

	/**
	 * Coordinates are in pixels, sixteen per block, so 0 to 2 on the vertical axis makes the
	 * outline one eighth of a block tall.
	 */
	public static final VoxelShape SHAPE = m_49796_( 0D , 0D , 0D , 16D , 2D , 16D );

	public ManaStoneCoreBlock( BlockBehaviour.Properties props )
	{
		super( props );
		m_49959_( f_49792_.m_61090_().m_61124_( ACTIVE , false ) );
	}

	@Override
	protected void m_7926_( StateDefinition.Builder< Block, BlockState > builder )
	{
		builder.m_61104_( ACTIVE );
	}

	/**
	 * The block-entity base class renders no model by default, so returning MODEL here is what
	 * makes the block's model draw.
	 */
	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public VoxelShape m_5940_( BlockState state , BlockGetter level , BlockPos pos , CollisionContext ctx )
	{
		return SHAPE;
	}

	/** Форма не використовується для затінення світла. */
	@Override
	public boolean m_7923_( BlockState state )
	{
		return false;
	}

	/** Колізії немає. */
	@Override
	public VoxelShape m_5939_( BlockState state , BlockGetter level , BlockPos pos , CollisionContext ctx )
	{
		return Shapes.m_83040_();
	}

	/** Поршні не можуть зрушити ядро. */
	@Override
	public PushReaction getPistonPushReaction( BlockState state )
	{
		return PushReaction.BLOCK;
	}

	@Override
	public BlockEntity m_142194_( BlockPos pos , BlockState state )
	{
		// Each placed core gets its own block entity, built from its position and state.
		return new ManaStoneCoreBlockEntity( pos, state );
	}

	/**
	 * Тікер лише на сервері; його тіло поки порожнє.
	 * На клієнті повертаємо null.
	 */
	@Override
	public <T extends BlockEntity> BlockEntityTicker< T > m_142354_(
			Level level , BlockState state , BlockEntityType< T > type )
	{
		if( level.m_5776_() ) return null;
		// The helper returns the lambda only when the requested type is the registered core entity
		// type, and null otherwise, so other block entity types never receive this ticker.
		return m_152132_( type , ModBlockEntities.MANASTONE_CORE_ENTITY .get() ,
				( lvl , pos , bs , be ) ->
				{
				} );
	}
}
