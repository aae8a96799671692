// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    private final Player player;

    protected ClientPlayerNetworkEvent(Player player) { this.player = player; }

    public Player getPlayer() { return player; }

    /** Posted when the client's player joins the server. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(Player player) { super(player); }
    }

    /** Posted when the client's player leaves the server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(Player player) { super(player); }
    }
}
