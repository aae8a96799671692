// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.library.api;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/** An addon's data that the library keeps with the world (and with players). */
public interface IAddonDataHandler {
    String getAddonId();

    AddonType getAddonType();

    void saveToWorld(CompoundTag tag);

    void loadFromWorld(CompoundTag tag);

    void saveToPlayer(UUID id, CompoundTag tag);

    void loadFromPlayer(UUID id, CompoundTag tag);
}
