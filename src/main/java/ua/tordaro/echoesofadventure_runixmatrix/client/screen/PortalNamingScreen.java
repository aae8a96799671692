/*
 * Centred dialog for naming one portal node, whose id is fixed at construction. `m_7856_` builds a
 * text field plus OK and Cancel buttons. OK or Enter runs `confirm`, which trims the text, ignores
 * blank input, sends the node id and name as a `SET_DISPLAY_NAME` request, and then closes. Render
 * recomputes the panel position with the same formula as `m_7856_`, so the frame lines up with the
 * widgets.
 */
package ua.tordaro.echoesofadventure_runixmatrix.client.screen;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalRequestPacket;
import ua.tordaro.echoesofadventure_runixmatrix.client.screen.widget.SimpleButton;

public class PortalNamingScreen extends Screen {

    private static final int PANEL_W = 240;
    private static final int PANEL_H = 110;

    private final UUID nodeId;
    private EditBox nameField;

    public PortalNamingScreen(UUID nodeId) {
        super(Component.m_237115_("gui.echoesofadventure_runixmatrix.name_portal"));
        this.nodeId = nodeId;
    }

    @Override
    protected void m_7856_() {
        // This must match the position formula in `m_88315_`, or the field and buttons drift out
        // of the drawn frame.
        int px = (f_96543_ - PANEL_W) / 2;
        int py = (f_96544_ - PANEL_H) / 2;

        nameField = new EditBox(f_96547_, px + 16, py + 42, PANEL_W - 32, 20,
                Component.m_237119_());
        nameField.m_94199_(32);
        nameField.m_94202_(0xFFDDDDFF);
        nameField.m_94182_(true);
        nameField.m_93692_(true);
        this.m_7787_(nameField);

        // Both buttons sit 32 pixels above the panel's bottom edge.
        this.m_142416_(new SimpleButton(px + 16, py + PANEL_H - 32, 100, 20,
                Component.m_237115_("gui.ok"), b -> confirm()));

        // The second button starts 108 pixels after the first, leaving an 8-pixel gap between the
        // two 100-wide buttons.
        this.m_142416_(new SimpleButton(px + 16 + 104 + 4, py + PANEL_H - 32, 100, 20,
                Component.m_237115_("gui.cancel"), b -> this.m_7379_()));
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mx, int my, float pt) {
        // The background is drawn first so the panel and field appear above it.
        this.m_280273_(gg);

        int px = (f_96543_ - PANEL_W) / 2;
        int py = (f_96544_ - PANEL_H) / 2;

        // Background
        gg.m_280509_(px, py, px + PANEL_W, py + PANEL_H, 0xFF2A3A5A);
        gg.m_280509_(px + 1, py + 1, px + PANEL_W - 1, py + PANEL_H - 1, 0xDD111122);
        gg.m_280509_(px + 1, py + 1, px + PANEL_W - 1, py + 19, 0xEE0D0D1A);

        gg.m_280653_(this.f_96547_, this.f_96539_, px + PANEL_W / 2, py + 6, 0xFF4CC9F0);

        gg.m_280614_(this.f_96547_, Component.m_237115_("gui.echoesofadventure_runixmatrix.portal_name_label"),
                px + 16, py + 30, 0xFFCCCCCC, false);

        // This frame is one pixel larger than the text field on every side: the field spans px+16
        // to px+224 and py+42 to py+62.
        gg.m_280509_(px + 15, py + 41, px + PANEL_W - 15, py + 63, 0xFF2A3A5A);
        nameField.m_88315_(gg, mx, my, pt);

        super.m_88315_(gg, mx, my, pt);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Both Enter keys are handled before `super`, so the field never receives them.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            confirm();
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_7043_() {
        return false; // do not pause the game
    }

    private void confirm() {
        // A blank or whitespace-only name does nothing, and the dialog stays open.
        String name = nameField.m_94155_().trim();
        if (name.isEmpty()) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("nodeId", nodeId);
        tag.m_128359_("name", name);
        NetworkHandler.sendToServer(new UniversalRequestPacket(
                "echoesofadventure_runixmatrix", "SET_DISPLAY_NAME", tag));
        // The dialog closes only after the request is sent.
        this.m_7379_();
    }

    /** Closes the screen when the portal formula breaks. */
    public void handleFormulaBroken() {
        this.m_7379_();
    }
}
