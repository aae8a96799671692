// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.library.network;

import net.minecraft.nbt.CompoundTag;

/** Client to server: an action of a mod with its data. */
public record UniversalRequestPacket(String modId, String action, CompoundTag data) {
}
