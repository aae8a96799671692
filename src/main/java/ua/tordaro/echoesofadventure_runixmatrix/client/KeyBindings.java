/*
 * Declares one client key mapping, defaulting to V, that opens the shape selector. `register` adds
 * it to the mapping registration event.
 */
package ua.tordaro.echoesofadventure_runixmatrix.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {

    /**
     * `LineSelectorScreen` compares raw key codes against this mapping's current key, so rebinding
     * it also changes the close key.
     */
    public static final KeyMapping OPEN_SHAPE_SELECTOR = new KeyMapping(
            "key.echoesofadventure_runixmatrix.open_shape_selector",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V,
            "key.echoesofadventure_runixmatrix.category");

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SHAPE_SELECTOR);
    }
}
