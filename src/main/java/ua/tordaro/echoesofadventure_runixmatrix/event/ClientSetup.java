/*
 * Client-only, mod-bus setup that registers the key mappings and a world-data receiver. The
 * receiver sends each incoming tag to a ClientRunixData method chosen by the tag's subType string.
 */
package ua.tordaro.echoesofadventure_runixmatrix.event;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import ua.tordaro.echoesofadventure.library.network.ClientDataReceiver;
import ua.tordaro.echoesofadventure_runixmatrix.client.ClientRunixData;
import ua.tordaro.echoesofadventure_runixmatrix.client.KeyBindings;

@Mod.EventBusSubscriber(modid = "echoesofadventure_runixmatrix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        ClientDataReceiver.registerWorldReceiver("echoesofadventure_runixmatrix", tag -> {
            // The subType string picks the handler. A value that matches none of the four cases
            // falls through the switch and the tag is dropped.
            String sub = tag.m_128461_("subType");
            switch (sub) {
                // PORTAL_LIST is the subType the server puts on its reply to REQUEST_PORTAL_LIST,
                // so this case refreshes the client's portal list.
                case "PORTAL_LIST" -> ClientRunixData.receivePortalList(tag);
                case "OPEN_PORTAL_SELECTION" -> ClientRunixData.openPortalSelection(tag);
                case "OPEN_PORTAL_NAMING" -> ClientRunixData.openPortalNaming(tag);
                case "TELEPORT_CANCELLED" -> ClientRunixData.cancelPendingTeleport();
            }
        });
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // KeyBindings holds the OPEN_SHAPE_SELECTOR mapping that ChalkKeyInputHandler checks, so
        // the mappings are registered through it.
        KeyBindings.register(event);
    }
}
