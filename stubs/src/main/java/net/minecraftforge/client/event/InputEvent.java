// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** Posted after the game handled a key press. */
    public static class Key extends InputEvent {
    }
}
