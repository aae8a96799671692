// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** A widget that runs its OnPress when clicked. */
public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = Supplier::get;

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void onClick(double mx, double my) { onPress.onPress(this); }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    @FunctionalInterface
    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> defaultNarration);
    }
}
