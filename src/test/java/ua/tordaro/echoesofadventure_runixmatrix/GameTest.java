package ua.tordaro.echoesofadventure_runixmatrix;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import standin.Host;
import standin.WorldSave;
import ua.tordaro.echoesofadventure_runixmatrix.formula.craft.RunicCraftingPattern;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.item.ChalkItem;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;

/** A fresh server of a new world around each test, on the mod loaded once. */
public abstract class GameTest {
    protected final Host host = Host.load();
    protected MinecraftServer server;
    protected ServerLevel level;

    @BeforeEach
    void startServer() {
        server = host.startServer(new WorldSave());
        level = server.m_129880_(Level.OVERWORLD);
        level.setDayTime(1000);
    }

    @AfterEach
    void stopServer() {
        if (host.server() != null) host.stopServer();
    }

    /** A square floor of the block, radius around (x, z), at height y. */
    protected static void floor(Level level, Block block, int x, int y, int z, int radius) {
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                level.m_7731_(new BlockPos(x + dx, y, z + dz), block.m_49966_(), 3);
    }

    /** The player draws the shape at the position with the chalk, facing the given way. */
    protected void draw(ServerPlayer player, Item chalk, BlockPos at, ChalkLineShape shape, Direction facing) {
        ItemStack stack = new ItemStack(chalk);
        ((ChalkItem) chalk).setSelectedIndex(stack, shape.ordinal());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.setYRot(switch (facing) { case SOUTH -> 0; case WEST -> 90; case NORTH -> 180; default -> 270; });
        host.useItemOn(player, InteractionHand.MAIN_HAND, at.m_7495_(), Direction.UP);
    }

    /** A stone floor, a portal core at center and the 3x3 chalk ring (the runic pattern's) around it, drawn with chalk. */
    protected void drawPortal(ServerPlayer player, BlockPos center) { drawPortal(player, center, ModItems.CHALK.get()); }

    protected void drawPortal(ServerPlayer player, BlockPos center, Item chalk) {
        floor(player.m_9236_(), Blocks.f_50069_, center.m_123341_(), center.m_123342_() - 1, center.m_123343_(), 4);
        draw(player, chalk, center, ChalkLineShape.PORTAL_CORE, Direction.NORTH);
        for (RunicCraftingPattern.Cell c : RunicCraftingPattern.PATTERN_3x3)
            draw(player, chalk, center.m_7918_(c.dx(), 0, c.dz()), c.shape(), c.facing());
    }

    /** The player uses the core with an empty hand. */
    protected void useCore(ServerPlayer player, BlockPos core) {
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.useItemOn(player, InteractionHand.MAIN_HAND, core, Direction.UP);
    }
}
