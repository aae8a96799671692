// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.effect;

/** The effects the mod applies, each named by its field. */
public final class MobEffects {
    private MobEffects() {}

    public static final MobEffect f_19597_ = new MobEffect("f_19597_"), f_19604_ = new MobEffect("f_19604_"),
            f_19610_ = new MobEffect("f_19610_"), f_19613_ = new MobEffect("f_19613_"),
            f_19614_ = new MobEffect("f_19614_"), f_19620_ = new MobEffect("f_19620_");
}
