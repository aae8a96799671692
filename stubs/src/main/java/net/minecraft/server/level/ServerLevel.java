// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A level on the server: it ticks block entities, random ticks and entities. */
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, new Contents());
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    /**
     * Adds count to a tally and returns count, unlike the game, which sends the particles to
     * nearby players and returns how many received them.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        contents.particles += count;
        return count;
    }

    public int getParticleCount() { return contents.particles; }

    /** One game tick: block entity tickers, random ticks (randomTickSpeed in 4096 per block), removed entities go. */
    @SuppressWarnings("unchecked")
    public void tick() {
        for (Map.Entry<BlockPos, BlockEntity> e : new ArrayList<>(blockEntities().entrySet())) {
            BlockEntity be = e.getValue();
            if (m_7702_(e.getKey()) != be) continue;
            BlockState state = m_8055_(e.getKey());
            if (!(state.m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = block.m_142354_(this, state, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) ticker.tick(this, e.getKey(), state, be);
        }
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blockStates().entrySet())) {
            BlockState state = e.getValue();
            if (state.isRandomlyTicking() && f_46441_.nextInt(4096) < contents.randomTickSpeed
                    && m_8055_(e.getKey()).equals(state)) {
                state.m_60734_().m_213898_(state, this, e.getKey(), f_46441_);
            }
        }
        entities().removeIf(Entity::isRemoved);
    }
}
