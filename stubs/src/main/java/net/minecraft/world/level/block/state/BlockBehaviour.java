// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/** Holds a block's properties (the game puts the block behaviour methods here; the stand-in keeps them in Block). */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        boolean hasCollision = true;
        boolean randomTicks;
        boolean air;
        boolean liquid;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor color) { return this; }
        public Properties m_60913_(float destroyTime, float resistance) { return this; }
        public Properties m_60918_(SoundType sound) { return this; }
        public Properties m_60955_() { return this; }
        public Properties m_60910_() { hasCollision = false; return this; }
        public Properties m_60966_() { return this; }
        public Properties m_60977_() { randomTicks = true; return this; }
        public Properties m_280170_() { return this; }
        public Properties m_155956_(float resistance) { return this; }
        public Properties m_60999_() { return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        /** Host side: air and liquid blocks. */
        public Properties air() { air = true; return m_60910_(); }
        public Properties liquid() { liquid = true; return m_60910_(); }

        public boolean hasCollision() { return hasCollision; }
        public boolean randomTicks() { return randomTicks; }
        public boolean isAir() { return air; }
        public boolean isLiquid() { return liquid; }
        public int lightEmission(BlockState state) { return lightEmission.applyAsInt(state); }
    }
}
