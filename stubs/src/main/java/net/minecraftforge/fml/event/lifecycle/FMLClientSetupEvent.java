// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once the client is set up. */
public class FMLClientSetupEvent extends Event {
}
