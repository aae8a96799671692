// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import standin.Host;

public final class ServerLifecycleHooks {
    private ServerLifecycleHooks() {}

    /** The server the host runs, or null when none runs. */
    public static MinecraftServer getCurrentServer() { return Host.load().server(); }
}
