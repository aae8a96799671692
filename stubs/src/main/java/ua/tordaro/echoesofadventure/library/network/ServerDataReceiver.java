// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.library.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** Server-side handlers of request packets, by mod and action. */
public final class ServerDataReceiver {
    private static final Map<String, BiConsumer<ServerPlayer, CompoundTag>> HANDLERS = new HashMap<>();

    private ServerDataReceiver() {}

    public static void register(String modId, String action, BiConsumer<ServerPlayer, CompoundTag> handler) {
        HANDLERS.put(modId + "/" + action, handler);
    }

    static void receive(ServerPlayer player, UniversalRequestPacket packet) {
        BiConsumer<ServerPlayer, CompoundTag> handler = HANDLERS.get(packet.modId() + "/" + packet.action());
        if (handler != null) handler.accept(player, packet.data().copy());
    }
}
