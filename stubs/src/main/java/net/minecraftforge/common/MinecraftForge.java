// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    private MinecraftForge() {}

    /** The game's event bus (the FORGE bus of @Mod.EventBusSubscriber). */
    public static final IEventBus EVENT_BUS = IEventBus.create();
}
