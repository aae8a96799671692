// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.server.packs.resources;

/** Reads its part of the server's data on a reload. */
public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
