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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.item.RunicChalkItem;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.util.FormulaHelper;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

/**
 * Крейдяна лінія — тонка пластинка без колізії.
 * Рунічна крейда перетворює її на вузол ({@link NodeBlock}) тієї ж форми.
 */
public class ChalkLineBlock extends Block
{

	/** Контур вибору: пластинка заввишки 0.5 пікселя. */
	public static final VoxelShape SHAPE_AABB = Block.m_49796_( 0D , 0D , 0D , 16D , 0.5D , 16D );

	/**
	 * NodeBlock.SHAPE uses the same ChalkLineShape enum, so turning a line into a node copies this
	 * value across unchanged.
	 */
	public static final EnumProperty<ChalkLineShape> SHAPE = EnumProperty.m_61587_( "shape" , ChalkLineShape.class );
	/** Горизонтальний напрям лінії. */
	public static final DirectionProperty FACING = DirectionProperty.m_61546_( "facing" , Direction.Plane.HORIZONTAL );
	/** Адмінська крейдяна лінія: не зникає під дощем. */
	public static final BooleanProperty ADMIN = BooleanProperty.m_61465_( "admin" );

	/**
	 * Default state: a straight line facing north that rain can erase, because ADMIN starts false.
	 */
	public ChalkLineBlock( BlockBehaviour.Properties props )
	{
		super( props );

		m_49959_( f_49792_.m_61090_()
			.m_61124_( SHAPE  , ChalkLineShape.STRAIGHT )
			.m_61124_( FACING , Direction.NORTH )
			.m_61124_( ADMIN  , false )
		);
	}

	@Override
	protected void m_7926_( StateDefinition.Builder< Block , BlockState > builder )
	{
		builder.m_61104_( SHAPE , FACING , ADMIN );
	}

	/** Вибір/raycast — тонка пластинка. */
	@Override
	public VoxelShape m_5940_( BlockState state , BlockGetter level , BlockPos pos , CollisionContext ctx )
	{
		return SHAPE_AABB;
	}

	/** Колізії немає. */
	@Override
	public VoxelShape m_5939_( BlockState state , BlockGetter level , BlockPos pos , CollisionContext ctx )
	{
		return Shapes.m_83040_();
	}

	/** Форма не використовується для затінення світла. */
	@Override
	public boolean m_7923_( BlockState state )
	{
		return false;
	}

	/** Пластинка тонка — поршні знищуватимуть її замість того, щоб рухати. */
	@Override
	public PushReaction getPistonPushReaction( BlockState state )
	{
		return PushReaction.DESTROY;
	}

	/** Пластинка тримається лише на твердій верхній грані блока під нею. */
	@Override
	public boolean m_7898_( BlockState state , LevelReader level , BlockPos pos )
	{
		return level.m_8055_( pos.m_7495_() ).m_60783_( level , pos.m_7495_() , Direction.UP );
	}


	/**
	 * Пластинку завжди можна замінити блоком, що розміщується на її місці.
	 */
	@Override
	public boolean m_6864_( BlockState state , BlockPlaceContext ctx )
	{
		return true;
	}

	/**
	 * Прогрес руйнування завжди 0 — у виживанні пластинку не зламати.
	 */
	@Override
	public float m_5880_( BlockState state , Player player , BlockGetter level , BlockPos pos )
	{
		return 0.0F;
	}

	/**
	 * Якщо опора зникла або в блоці з'явилася рідина — стираємо пластинку
	 * і сповіщаємо ядра поблизу.
	 */
	@Override
	public void m_6861_( BlockState state , Level level , BlockPos pos , Block block , BlockPos fromPos , boolean isMoving )
	{
		// Only the server erases the line, so the client never removes it on its own.
		if( level.m_5776_() )
		{
			return;
		}

		// The support check is the same m_7898_ rule used for placement. Liquid entering the block
		// also erases it.
		if( ! m_7898_( state , level , pos ) || ! level.m_6425_( pos ).m_76178_() )
		{
			eraseAndNotify( level , pos );
		}
	}

	@Override
	public boolean m_6724_( BlockState state )
	{
		// Random ticks stay on for every state, admin lines included. Admin lines simply return
		// early in the tick.
		return true; // randomTick потрібен, але стирання — лише під дощем
	}

	/** Під дощем під відкритим небом звичайна лінія змивається; адмінська — ні. */
	@Override
	public void m_213898_( BlockState state , ServerLevel level , BlockPos pos , RandomSource random )
	{
		if( state.m_61143_( ADMIN ) ) return;
		// Both rain and open sky at this position are required. A covered line survives rain.
		if( level.m_46471_() && level.m_45527_( pos ) ) eraseAndNotify( level , pos );
	}

	@Override
	public void m_7592_( Level level , BlockPos pos , Explosion explosion )
	{
		if( ! level.m_5776_() ) eraseAndNotify( level , pos );
	}


	/**
	 * Рунічна крейда перетворює лінію на вузол тієї ж форми й напряму
	 * з руною та рівнем крейди. Форми, що не приймають руну, дають звук відмови.
	 */
	@Override
	public InteractionResult m_6227_( BlockState state , Level level , BlockPos pos ,
									  Player player , InteractionHand hand , BlockHitResult hit )
	{
		// On the client this only reports success; all state changes happen on the server.
		if( level.m_5776_() ) return InteractionResult.SUCCESS;
		ItemStack held = player.m_21120_( hand );
		// PASS for any other held item, so the item's own use still runs.
		if( ! ( held.m_41720_() instanceof RunicChalkItem chalk ) ) return InteractionResult.PASS;

		ChalkLineShape shape = state.m_61143_( SHAPE );
		if( ! shape.isRuneCapable() )
		{
			// Ця форма руну не приймає — звук відмови.
			level.m_5594_( null , pos , SoundEvents.f_12209_ .get() ,
								   SoundSource.BLOCKS , 0.5F , 1.0F );
			return InteractionResult.PASS;
		}

		RuneType runeType = chalk.getRuneType();
		// NodeBlock.TIER only allows 1..3. A tier outside that range makes m_61124_ throw when the
		// node state is built.
		int tier = UtilHelper.getTier( held );

		// FACING and SHAPE carry over from the line. RUNE and TIER come from the chalk.
		BlockState newState = ModBlocks.NODE.get().m_49966_()
				.m_61124_( NodeBlock.SHAPE , shape )
				.m_61124_( NodeBlock.FACING , state.m_61143_( FACING ) )
				.m_61124_( NodeBlock.RUNE  , runeType )
				.m_61124_( NodeBlock.TIER , tier );

		// Flag 3 updates neighbours and sends the change to clients. Because the block type
		// changes, m_6810_ below also notifies nearby cores.
		level.m_7731_( pos , newState , 3 );

		level.m_5594_(
			null , pos ,
			SoundEvents.f_12482_ ,
			SoundSource.BLOCKS , 0.6F , 1.4F );

		// Creative players keep their chalk.
		if( ! player.m_7500_() ) held.m_41774_( 1 );
		return InteractionResult.SUCCESS;
	}

	/**
	 * При заміні на інший блок сповіщає ядра поблизу.
	 */
	@Override
	public void m_6810_( BlockState state , Level level , BlockPos pos ,
						 BlockState newState , boolean isMoving )
	{
		// Notifies only when the block type changes. State changes that keep this block do not
		// reach the cores.
		if( ! state.m_60713_( newState.m_60734_() ) && ! level.m_5776_() )
		{
			FormulaHelper.notifyCoresNearby( level , pos );
		}
		super.m_6810_( state , level , pos , newState , isMoving );
	}

	/** Сповістити ядра поблизу і прибрати блок. */
	private static void eraseAndNotify( Level level , BlockPos pos )
	{
		// The later removal also runs m_6810_, so nearby cores get a second notification once the
		// block is gone.
		FormulaHelper.notifyCoresNearby( level , pos );
		level.m_7471_( pos , false );
	}

}
