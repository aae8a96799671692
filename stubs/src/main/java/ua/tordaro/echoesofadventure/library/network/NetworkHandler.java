// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.library.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

/**
 * Loopback between the one client and the server of this process: a request reaches the server
 * handler with the client's player; a sync reaches the client when sent to its player or to all.
 */
public final class NetworkHandler {
    private NetworkHandler() {}

    public static void sendToServer(UniversalRequestPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ instanceof ServerPlayer player) ServerDataReceiver.receive(player, packet);
    }

    public static void sendToPlayer(ServerPlayer player, UniversalSyncPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ == player) ClientDataReceiver.receive(packet);
    }

    public static void sendToAll(UniversalSyncPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null) ClientDataReceiver.receive(packet);
    }
}
