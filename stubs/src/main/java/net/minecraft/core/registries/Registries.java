// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only six registry keys are declared here, unlike the game's Registries class, which declares a
 * key for each of its many registries.
 */
public final class Registries {
    private Registries() {}

    /** Dimensions. */
    public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.createRegistryKey(new ResourceLocation("dimension"));
    /** Biomes. */
    public static final ResourceKey<Registry<Biome>> f_256952_ = ResourceKey.createRegistryKey(new ResourceLocation("worldgen/biome"));
    /** Creative mode tabs. */
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab"));

    public static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.createRegistryKey(new ResourceLocation("block"));
    public static final ResourceKey<Registry<Item>> ITEM = ResourceKey.createRegistryKey(new ResourceLocation("item"));
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = ResourceKey.createRegistryKey(new ResourceLocation("block_entity_type"));
}
