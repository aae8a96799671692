// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus; only mappings registered here react to keys. */
public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) { KeyMapping.registerMapping(mapping); }
}
