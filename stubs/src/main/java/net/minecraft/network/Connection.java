// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.network;

/** A network connection; the stand-in's client and server share one process and need none. */
public class Connection {
}
