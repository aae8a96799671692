// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final IForgeRegistry<Block> BLOCKS = ForgeRegistry.byKey(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.byKey(Registries.ITEM);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = ForgeRegistry.byKey(Registries.BLOCK_ENTITY_TYPE);
}
