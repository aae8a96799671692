/*
 * Defines the rune node, a flat slab half a pixel tall with no collision, whose state holds a line
 * shape, a horizontal facing, a rune type and a tier from 1 to 3. On the server it is erased when
 * its support below goes, when fluid enters its space, when rain reaches it under open sky, or
 * when an explosion hits it. Each of these paths notifies nearby cores before the removal. Runic
 * chalk rewrites its rune and tier in place. Replacement by any different block also notifies
 * nearby cores.
 */
package ua.tordaro.echoesofadventure_runixmatrix.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.item.RunicChalkItem;
import ua.tordaro.echoesofadventure_runixmatrix.util.FormulaHelper;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

public class NodeBlock extends Block
{

	public static final VoxelShape SHAPE_AABB = Block.m_49796_( 0d , 0d , 0d , 16d , 0.5d , 16d );

	public static final EnumProperty<ChalkLineShape> SHAPE = EnumProperty.m_61587_( "shape" , ChalkLineShape.class );

	public static final DirectionProperty FACING = DirectionProperty.m_61546_( "facing" , Direction.Plane.HORIZONTAL );

	public static final EnumProperty<RuneType> RUNE = EnumProperty.m_61587_( "rune" , RuneType.class );

	/**
	 * Setting a tier outside 1 to 3 throws, so the tier read from the chalk has to stay in that
	 * range.
	 */
	public static final IntegerProperty TIER = IntegerProperty.m_61631_( "tier" , 1 , 3 );

	public NodeBlock( BlockBehaviour.Properties props )
	{
		super( props );
		// These are only defaults; the chalk line sets all four properties explicitly when it
		// turns into a node.
		m_49959_( f_49792_.m_61090_()
				.m_61124_( SHAPE  , ChalkLineShape.RUNE_NODE_1 )
				.m_61124_( FACING , Direction.NORTH )
				.m_61124_( RUNE   , RuneType.NONE )
				.m_61124_( TIER , 1 )
		);
	}

	@Override
	protected void m_7926_( StateDefinition.Builder< Block, BlockState > builder )
	{
		builder.m_61104_( SHAPE , FACING , RUNE , TIER );
	}

	@Override
	public VoxelShape m_5940_( BlockState state , BlockGetter level , BlockPos pos , CollisionContext ctx )
	{
		return SHAPE_AABB;
	}

	@Override
	public VoxelShape m_5939_( BlockState state , BlockGetter level , BlockPos pos , CollisionContext ctx )
	{
		return Shapes.m_83040_();
	}

	@Override
	public boolean m_7923_(BlockState state )
	{
		return false;
	}

	@Override
	public PushReaction getPistonPushReaction( BlockState state )
	{
		return PushReaction.DESTROY;
	}


	@Override
	public boolean m_7898_( BlockState state , LevelReader level , BlockPos pos )
	{
		// Checks whether the block directly below has a sturdy upward face; every neighbour update
		// runs this check again.
		return level.m_8055_( pos.m_7495_() ).m_60783_( level , pos.m_7495_() , Direction.UP );
	}


	@Override
	public boolean m_6864_(BlockState state , BlockPlaceContext ctx )
	{
		return true;
	}


	@Override
	public float m_5880_( BlockState state , Player player , BlockGetter level , BlockPos pos )
	{
		// Zero progress means holding attack never breaks the node in survival.
		return 0.0F;
	}


	@Override
	public void m_6861_( BlockState state , Level level , BlockPos pos , Block block , BlockPos fromPos , boolean isMoving )
	{
		if( level.m_5776_() )
		{
			return;
		}

		// Без опори або з рідиною в блоці вузол стирається.
		if( ! m_7898_( state , level , pos ) || ! level.m_6425_( pos ).m_76178_() )
		{
			eraseAndNotify( level , pos );
		}
	}


	@Override
	public boolean m_6724_(BlockState state )
	{
		// Every state receives random ticks; the tick itself decides whether the node is erased.
		return true;
	}

	/** Під дощем під відкритим небом вузол змивається. */
	@Override
	public void m_213898_( BlockState state , ServerLevel level , BlockPos pos , RandomSource random )
	{
			// Nodes have no admin property, so a node made from an admin chalk line still washes
			// away in the rain.
			if( level.m_46471_() && level.m_45527_( pos ) ) eraseAndNotify( level , pos );
	}

	@Override
	public void m_7592_( Level level , BlockPos pos , Explosion explosion )
	{
		if( ! level.m_5776_() ) eraseAndNotify( level , pos );
	}


	@Override
	public InteractionResult m_6227_( BlockState state , Level level , BlockPos pos ,
			Player player , InteractionHand hand , BlockHitResult hit )
	{
		// On the client the use is reported as handled without changing anything; the server
		// performs the rewrite.
		if( level.m_5776_() ) return InteractionResult.SUCCESS;
		ItemStack held = player.m_21120_( hand );
		if( ! ( held.m_41720_() instanceof RunicChalkItem chalk ) ) return InteractionResult.PASS;

		ChalkLineShape shape = state.m_61143_( SHAPE );
		if( ! shape.isRuneCapable() )
		{
			level.m_5594_( null , pos , SoundEvents.f_12209_ .get() ,
					SoundSource.BLOCKS , 0.5F , 1.0F );
			// Shapes that cannot hold a rune play a refusal sound and leave the chalk unspent.
			return InteractionResult.PASS;
		}

		RuneType runeType = chalk.getRuneType();
		int tier = UtilHelper.getTier( held );

		// Та сама руна того ж рівня — крейда не витрачається.
		if( state.m_61143_( RUNE ) == runeType && state.m_61143_( TIER ) == tier ) return InteractionResult.PASS;
		// Shape and facing are kept from the current state. For example, a node with some rune at
		// tier 2, used with chalk of the same rune at tier 3, becomes tier 3 and costs one chalk
		// outside creative mode.
		BlockState newState = state
				.m_61124_( RUNE , runeType )
				.m_61124_( TIER , tier );

		// Flag 3 updates neighbours and also sends the change to clients. Because the block itself
		// stays the same, the removal hook below does not notify cores for this rewrite.
		level.m_7731_( pos , newState , 3 );

		level.m_5594_(
				null , pos ,
				SoundEvents.f_12482_ ,
				SoundSource.BLOCKS , 0.6F , 1.4F );

		if( ! player.m_7500_() ) held.m_41774_( 1 );
		return InteractionResult.SUCCESS;
	}


	@Override
	public void m_6810_( BlockState state , Level level , BlockPos pos , BlockState newState , boolean isMoving )
	{
		// Cores are notified only when the position becomes a different block, not when only the
		// rune or tier properties change.
		if( ! state.m_60713_( newState.m_60734_() ) && ! level.m_5776_() )
		{
			FormulaHelper.notifyCoresNearby( level , pos );
		}
		super.m_6810_( state , level , pos , newState , isMoving );
	}


	private static void eraseAndNotify( Level level , BlockPos pos )
	{
		// Cores are notified while the node is still in place. The removal that follows also
		// passes through the removal hook, which notifies again because a different block takes
		// the position.
		FormulaHelper.notifyCoresNearby( level , pos );
		level.m_7471_( pos , false );
	}

}
