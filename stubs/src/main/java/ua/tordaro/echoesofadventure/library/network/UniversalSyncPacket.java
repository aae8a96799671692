// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.library.network;

import net.minecraft.nbt.CompoundTag;

/** Server to client: data of a mod for a scope ("WORLD"). */
public record UniversalSyncPacket(String modId, String scope, CompoundTag data) {
}
