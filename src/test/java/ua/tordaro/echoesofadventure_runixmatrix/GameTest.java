package ua.tordaro.echoesofadventure_runixmatrix;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import standin.Host;
import standin.WorldSave;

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
}
