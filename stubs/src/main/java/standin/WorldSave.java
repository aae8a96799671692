// Stand-in host (part of the stand-in for Minecraft, not its code): a world's save, kept in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What a world keeps between server runs: block states, block entity tags (m_183515_ on save,
 * m_142466_ on load) and the saved data of the world (the maker's library writes there).
 */
public class WorldSave {
    private final Map<ResourceKey<Level>, Map<BlockPos, BlockState>> states = new HashMap<>();
    private final Map<ResourceKey<Level>, Map<BlockPos, CompoundTag>> blockEntities = new HashMap<>();
    private final Map<String, CompoundTag> savedData = new HashMap<>();

    public Map<String, CompoundTag> savedData() { return savedData; }

    public void store(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            states.put(level.m_46472_(), new HashMap<>(level.blockStates()));
            Map<BlockPos, CompoundTag> tags = new HashMap<>();
            for (BlockEntity be : level.blockEntities().values()) tags.put(be.getBlockPos(), be.saveWithoutMetadata());
            blockEntities.put(level.m_46472_(), tags);
        }
    }

    /** Loads the saved blocks into the server's levels, as chunks load: no block callbacks run. */
    public void restore(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            level.blockStates().putAll(states.getOrDefault(level.m_46472_(), Map.of()));
            blockEntities.getOrDefault(level.m_46472_(), Map.of()).forEach((pos, tag) -> {
                BlockState state = level.m_8055_(pos);
                if (!(state.m_60734_() instanceof EntityBlock block)) return;
                BlockEntity be = block.m_142194_(pos, state);
                be.m_142466_(tag.copy());
                level.addBlockEntity(be);
            });
        }
    }
}
