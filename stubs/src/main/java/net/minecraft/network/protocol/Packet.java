// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.network.protocol;

/** A network packet. */
public interface Packet {
}
