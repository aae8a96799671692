// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.item;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the mod names, each registered as "minecraft:" + its field name (f_41852_ is air). */
public final class Items {
    private Items() {}

    public static final Item f_41852_ = item(), f_41905_ = item(), f_41980_ = item(), f_42402_ = item(),
            f_42413_ = item(), f_42415_ = item(), f_42451_ = item(), f_42525_ = item(), f_42534_ = item(),
            f_42545_ = item(), f_42584_ = item(), f_42585_ = item(), f_42692_ = item(), f_42696_ = item(),
            f_42735_ = item(), f_151049_ = item();

    private static Item item() { return new Item(new Item.Properties()); }

    static {
        for (Field f : Items.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != Item.class) continue;
            try {
                ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", f.getName()), (Item) f.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
