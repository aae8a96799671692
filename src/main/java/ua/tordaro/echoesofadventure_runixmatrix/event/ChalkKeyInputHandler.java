/*
 * Client-only listener that opens a LineSelectorScreen when the OPEN_SHAPE_SELECTOR key fires
 * while a ChalkItem is held, asks the server for the portal list on login, and empties
 * ClientRunixData on logout. The server answers the login request with a tag whose subType is
 * PORTAL_LIST, and ClientSetup's receiver passes that tag to ClientRunixData.receivePortalList.
 */
package ua.tordaro.echoesofadventure_runixmatrix.event;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalRequestPacket;
import ua.tordaro.echoesofadventure_runixmatrix.client.ClientRunixData;
import ua.tordaro.echoesofadventure_runixmatrix.client.KeyBindings;
import ua.tordaro.echoesofadventure_runixmatrix.client.screen.LineSelectorScreen;
import ua.tordaro.echoesofadventure_runixmatrix.item.ChalkItem;

@Mod.EventBusSubscriber(modid = "echoesofadventure_runixmatrix", value = Dist.CLIENT)
class ChalkKeyInputHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // Key presses are ignored while f_91074_ is null or f_91080_ is set, and the null check
        // keeps the later m_21205_ call from running on null.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        if (KeyBindings.OPEN_SHAPE_SELECTOR.m_90859_()) {
            ItemStack held = mc.f_91074_.m_21205_();
            // With any other item the key does nothing, so the shape selector only opens for
            // chalk.
            if (!(held.m_41720_() instanceof ChalkItem)) return;
            mc.m_91152_(new LineSelectorScreen());
        }
    }

    @SubscribeEvent
    public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // The tag is empty because the server handler never reads it and always replies with the
        // whole serialized list.
        NetworkHandler.sendToServer(new UniversalRequestPacket(
                "echoesofadventure_runixmatrix", "REQUEST_PORTAL_LIST", new CompoundTag()));
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Dropping the cached data here means a later login starts empty until its own portal list
        // arrives.
        ClientRunixData.clear();
    }
}
