// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.library.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;

/** Client-side receivers of WORLD sync packets, by mod. */
public final class ClientDataReceiver {
    private static final Map<String, List<Consumer<CompoundTag>>> WORLD = new HashMap<>();

    private ClientDataReceiver() {}

    public static void registerWorldReceiver(String modId, Consumer<CompoundTag> receiver) {
        WORLD.computeIfAbsent(modId, k -> new ArrayList<>()).add(receiver);
    }

    static void receive(UniversalSyncPacket packet) {
        if (!"WORLD".equals(packet.scope())) return;
        for (Consumer<CompoundTag> r : WORLD.getOrDefault(packet.modId(), List.of())) r.accept(packet.data().copy());
    }
}
