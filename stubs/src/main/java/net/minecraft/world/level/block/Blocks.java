// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.block;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla blocks the mod names. They are distinct full-cube blocks (water: a liquid without
 * collision); each is registered as "minecraft:" + its field name, and air as "minecraft:air".
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(Properties.m_284310_().air());
    public static final Block f_49990_ = new Block(Properties.m_284310_().liquid());

    public static final Block f_152490_ = solid(), f_50333_ = solid(), f_50472_ = solid(), f_50282_ = solid(),
            f_50283_ = solid(), f_50126_ = solid(), f_50354_ = solid(), f_50568_ = solid(), f_50449_ = solid(),
            f_50141_ = solid(), f_50330_ = solid(), f_50069_ = solid(), f_50228_ = solid(), f_50122_ = solid(),
            f_50334_ = solid(), f_50281_ = solid(), f_50175_ = solid(), f_50387_ = solid(), f_50440_ = solid(),
            f_50493_ = solid(), f_50546_ = solid(), f_152549_ = solid();

    private static Block solid() { return new Block(Properties.m_284310_()); }

    static {
        for (Field f : Blocks.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != Block.class) continue;
            try {
                ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", f.getName().toLowerCase()), (Block) f.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
