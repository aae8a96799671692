/*
 * Drives the client through the chalk shape selector: with chalk in the main hand, key V opens
 * LineSelectorScreen, which draws one texture per shape; a click on a cell stores that shape on
 * the held stack and closes the screen, and V pressed again closes it. It then sends
 * SET_CHALK_SHAPE straight to the server, which sets the index on the server player's held stack.
 * With another item in hand, V opens nothing.
 */
package ua.tordaro.echoesofadventure_runixmatrix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalRequestPacket;
import ua.tordaro.echoesofadventure_runixmatrix.GameTest;
import ua.tordaro.echoesofadventure_runixmatrix.client.screen.LineSelectorScreen;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.item.ChalkItem;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;

/** J2: key V with chalk in hand opens the shape selector, a click picks the shape, V closes it. */
class ShapeSelectorTest extends GameTest {
    /**
     * The one client instance, shared with the server started by the base class.
     */
    private final Minecraft mc = Minecraft.m_91087_();

    @Test
    void vOpensTheSelectorAClickPicksTheShapeAndVClosesIt() {
        ServerPlayer player = host.join("Alex", Level.OVERWORLD, 0.5, 64, 0.5);
        ItemStack chalk = new ItemStack(ModItems.CHALK.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, chalk);
        ChalkItem item = (ChalkItem) chalk.m_41720_();

        // Opens only because the chalk stack set just above is in the main hand.
        mc.pressKey(GLFW.GLFW_KEY_V);
        assertInstanceOf(LineSelectorScreen.class, mc.f_91080_);
        GuiGraphics frame = mc.renderFrame(0, 0);
        List<ResourceLocation> textures = frame.drawnTextures();
        // One drawn texture per ChalkLineShape, and each must exist on the classpath under
        // assets/<namespace>/<path>, so a renamed or missing texture fails here with its location
        // as the message.
        assertEquals(ChalkLineShape.values().length, textures.size());
        for (ResourceLocation t : textures)
            assertNotNull(getClass().getClassLoader().getResource("assets/" + t.getNamespace() + "/" + t.getPath()), t.toString());

        // 640x480 at scale 1: the nodes panel starts at (324, 234), its cells at +8, +22, 36 apart.
        assertTrue(mc.click(324 + 8 + 2 * 36 + 5, 234 + 22 + 5));
        // The click at (409, 261) is 2 × 36 to the right of the first cell, so it hits the third
        // cell (index 2) five pixels inside, and that cell stores RUNE_NODE_3 on the held stack
        // and closes the screen.
        assertEquals(ChalkLineShape.RUNE_NODE_3, item.getSelectedShape(chalk));
        assertNull(mc.f_91080_);

        // The same key toggles: a second press closes the open selector.
        mc.pressKey(GLFW.GLFW_KEY_V);
        assertInstanceOf(LineSelectorScreen.class, mc.f_91080_);
        mc.pressKey(GLFW.GLFW_KEY_V);
        assertNull(mc.f_91080_);

        // SET_CHALK_SHAPE reaches the server handler, which sets the index on the stack held there.
        CompoundTag tag = new CompoundTag();
        // The handler reads the shape as its ordinal under the key "shapeIdx".
        tag.m_128405_("shapeIdx", ChalkLineShape.FORK.ordinal());
        NetworkHandler.sendToServer(new UniversalRequestPacket("echoesofadventure_runixmatrix", "SET_CHALK_SHAPE", tag));
        // Read back from the server player's main hand stack, which shows the packet reached the
        // server side.
        assertEquals(ChalkLineShape.FORK, item.getSelectedShape(player.m_21205_()));

        // Any item that is not chalk in hand keeps V from opening the selector.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42415_));
        mc.pressKey(GLFW.GLFW_KEY_V);
        assertNull(mc.f_91080_);
    }
}
