// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter {
    int m_45517_(LightLayer layer, BlockPos pos);

    Holder<Biome> m_204166_(BlockPos pos);
}
