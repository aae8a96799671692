// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.sounds;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The sounds the mod plays, each named "minecraft:" + its field name. */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11852_ = sound("f_11852_"), f_11887_ = sound("f_11887_"),
            f_12287_ = sound("f_12287_"), f_12288_ = sound("f_12288_"), f_12482_ = sound("f_12482_"),
            f_12563_ = sound("f_12563_");

    public static final Holder.Reference<SoundEvent> f_12209_ = new Holder.Reference<>(null, sound("f_12209_"), Set.of());

    private static SoundEvent sound(String name) { return new SoundEvent(new ResourceLocation("minecraft", name)); }
}
