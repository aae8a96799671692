// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The client, in the same process as the server (integrated): its player is a server player, and
 * it turns key presses, clicks and typed text into the calls the game makes.
 */
public class Minecraft {
    private static Minecraft instance;

    public Player f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    private final int guiWidth = 640, guiHeight = 480;

    public static Minecraft m_91087_() { return instance; }

    public static Minecraft start() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** The client's view of the level its player is in. */
    public Level clientLevel() { return f_91074_ == null ? null : f_91074_.m_9236_().clientView(); }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public void execute(Runnable task) { task.run(); }

    /** Draws one frame of the open screen with the mouse at (mx, my). */
    public GuiGraphics renderFrame(int mx, int my) {
        GuiGraphics gg = new GuiGraphics();
        if (f_91080_ != null) f_91080_.m_88315_(gg, mx, my, 0);
        return gg;
    }

    /** A key press: to the open screen, else a click of the key's mappings; then InputEvent.Key. */
    public void pressKey(int key) {
        if (f_91080_ != null) f_91080_.m_7933_(key, 0, 0);
        else KeyMapping.click(key);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }

    /** A left click on the open screen, after a frame drawn with the mouse there. */
    public boolean click(double mx, double my) {
        if (f_91080_ == null) return false;
        renderFrame((int) mx, (int) my);
        return f_91080_.m_6375_(mx, my, 0);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) if (f_91080_ != null) f_91080_.m_5534_(c, 0);
    }
}
