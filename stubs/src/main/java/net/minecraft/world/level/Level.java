// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * One dimension: block states by position (air elsewhere), block entities, entities, weather,
 * time, light and biomes, with the sounds and explosions that happened in it. The server level
 * and the client's view of it share the same contents (one process, as an integrated server).
 */
public class Level implements LevelReader {
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path));
    }

    public record Sound(BlockPos pos, SoundEvent event, SoundSource source, float volume, float pitch) {}

    /** What a dimension holds. */
    public static class Contents {
        public final Map<BlockPos, BlockState> states = new HashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public final Map<BlockPos, Integer> blockLight = new HashMap<>();
        public final Map<BlockPos, Holder<Biome>> biomes = new HashMap<>();
        public Holder<Biome> defaultBiome;
        public boolean raining, thundering;
        public long dayTime;
        public int randomTickSpeed = 3;
        public final List<Sound> sounds = new ArrayList<>();
        public final List<Explosion> explosions = new ArrayList<>();
        public int particles;
    }

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final Contents contents;
    public final RandomSource f_46441_ = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Contents contents) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.contents = contents;
        if (contents.defaultBiome == null) {
            String biome = dimension.equals(NETHER) ? "nether_wastes" : dimension.equals(END) ? "the_end" : "plains";
            contents.defaultBiome = biome(new ResourceLocation("minecraft", biome));
        }
    }

    /** The client's view of this level: same contents, client side. */
    public Level clientView() { return new Level(dimension, true, contents); }

    public boolean m_5776_() { return clientSide; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    // ── Blocks ──

    @Override
    public BlockState m_8055_(BlockPos pos) { return contents.states.getOrDefault(pos, Blocks.AIR.m_49966_()); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return contents.blockEntities.get(pos); }

    @Override
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    public Map<BlockPos, BlockState> blockStates() { return contents.states; }
    public Map<BlockPos, BlockEntity> blockEntities() { return contents.blockEntities; }

    /**
     * Replaces the block: the old block's m_6810_ runs while its block entity still stands, a new
     * block entity is made when the new block has one, and flag 1 tells the six neighbours.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.m_60795_()) contents.states.remove(pos);
        else contents.states.put(pos, state);
        // The old block's removal hook runs on client views too, and no placement hook runs for
        // the new block; the game runs both hooks on the server only.
        old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
        if (state.hasBlockEntity()) {
            BlockEntity be = contents.blockEntities.get(pos);
            if (be != null && be.getType().isValid(state)) {
                be.setBlockState(state);
            } else {
                be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (be != null) addBlockEntity(be);
            }
        }
        // Only bits 1 and 64 matter here, whereas the game also sends the change to clients under
        // flag 2 and updates neighbouring shapes unless flag 16 is set.
        if ((flags & 1) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.m_121945_(d);
                BlockState ns = m_8055_(n);
                ns.m_60734_().m_6861_(ns, this, n, state.m_60734_(), pos, false);
            }
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Any remaining fluid becomes a water block here, whereas the game keeps the fluid's own
        // block, so lava stays lava.
        BlockState rest = m_6425_(pos).m_76178_() ? Blocks.AIR.m_49966_() : Blocks.f_49990_.m_49966_();
        return m_7731_(pos, rest, 3 | (isMoving ? 64 : 0));
    }

    public void addBlockEntity(BlockEntity be) {
        be.setLevel(this);
        contents.blockEntities.put(be.getBlockPos(), be);
    }

    public void removeBlockEntity(BlockPos pos) { contents.blockEntities.remove(pos); }

    // ── Weather, time, light, biomes ──

    public boolean m_46471_() { return contents.raining; }
    public boolean m_46470_() { return contents.thundering; }
    public void setRaining(boolean raining) { contents.raining = raining; }

    public long m_46468_() { return contents.dayTime; }
    public void setDayTime(long time) { contents.dayTime = time; }

    public int m_46941_() { return (int) Math.floorMod(contents.dayTime / 24000L, 8L); }

    /** Open sky: nothing but air above the position. */
    public boolean m_45527_(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> e : contents.states.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() > pos.m_123342_()
                    && !e.getValue().m_60795_()) return false;
        }
        return true;
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is 15 or 0 here, whereas the game spreads it sideways, so a spot under an
        // overhang can still get some.
        if (layer == LightLayer.SKY) return dimension.equals(OVERWORLD) && m_45527_(pos) ? 15 : 0;
        return contents.blockLight.getOrDefault(pos, 0);
    }

    public void setBlockLight(BlockPos pos, int light) { contents.blockLight.put(pos, light); }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) { return contents.biomes.getOrDefault(pos, contents.defaultBiome); }

    /** Sets the biome at a position, or everywhere when pos is null. */
    public void setBiome(@Nullable BlockPos pos, ResourceLocation id, ResourceLocation... tags) {
        if (pos == null) contents.defaultBiome = biome(id, tags);
        else contents.biomes.put(pos, biome(id, tags));
    }

    private static Holder<Biome> biome(ResourceLocation id, ResourceLocation... tags) {
        Set<TagKey<Biome>> tagKeys = java.util.Arrays.stream(tags)
                .map(t -> TagKey.m_203882_(Registries.f_256952_, t)).collect(Collectors.toSet());
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, id), new Biome(), tagKeys);
    }

    public void setRandomTickSpeed(int speed) { contents.randomTickSpeed = speed; }

    // ── Entities ──

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        // This always reports success, whereas the game refuses an entity whose UUID is already in
        // the level.
        if (!contents.entities.contains(entity)) contents.entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { contents.entities.remove(entity); }

    public List<Entity> entities() { return contents.entities; }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : contents.entities)
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)) found.add(type.cast(e));
        return found;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        for (Entity e : contents.entities) if (e instanceof Player p && p.m_20148_().equals(id)) return p;
        return null;
    }

    public DamageSources m_269111_() { return damageSources; }

    // ── Sounds and explosions ──

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        contents.sounds.add(new Sound(pos, sound, source, volume, pitch));
    }

    public List<Sound> getSounds() { return contents.sounds; }

    /** An explosion that is not NONE removes the blocks in its radius and calls their m_7592_. */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(x, y, z, radius, interaction);
        contents.explosions.add(explosion);
        // Every non-air block in the radius goes, whatever its blast resistance, with no drops or
        // harm to entities, whereas the game's rays stop at resistant blocks.
        if (interaction != ExplosionInteraction.NONE && !clientSide) {
            List<BlockPos> hit = contents.states.keySet().stream().filter(p -> {
                double dx = p.m_123341_() + 0.5 - x, dy = p.m_123342_() + 0.5 - y, dz = p.m_123343_() + 0.5 - z;
                return dx * dx + dy * dy + dz * dz <= radius * radius;
            }).toList();
            for (BlockPos p : hit) {
                BlockState state = m_8055_(p);
                if (state.m_60795_()) continue;
                m_7731_(p, Blocks.AIR.m_49966_(), 3);
                state.m_60734_().m_7592_(this, p, explosion);
            }
        }
        return explosion;
    }

    public List<Explosion> getExplosions() { return contents.explosions; }
}
