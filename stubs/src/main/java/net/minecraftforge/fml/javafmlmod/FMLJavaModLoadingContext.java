// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** The loading context of the mod being constructed. */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) { this.modEventBus = modEventBus; }

    public static FMLJavaModLoadingContext get() { return current; }

    public static void set(FMLJavaModLoadingContext context) { current = context; }

    public IEventBus getModEventBus() { return modEventBus; }
}
