/*
 * Draws a button as two rectangles, one nested inside the other, with centred text, and picks its
 * colours from the button's own state flags.
 */
package ua.tordaro.echoesofadventure_runixmatrix.client.screen.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class SimpleButton extends Button {
   
    public SimpleButton(int x, int y, int width, int height, Component message, OnPress onPress){
        super(x, y, width, height, message, onPress, Button.f_252438_);

    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // When f_93623_ is false, the dim 0x44333355 is used whatever f_93622_ holds. Otherwise
        // f_93622_ chooses 0xCC1A3A80 over 0xAA0F2050.
        int bgColor = this.f_93623_ ? (this.f_93622_ ? 0xCC1A3A80 : 0xAA0F2050) : 0x44333355;
        int textColor = this.f_93623_ ? 0xFFDDDDFF : 0xFF778899;
        guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0xFF2A3A5A);      
        // These are the bounds of the call above, shrunk by one on every side, so a one-unit edge
        // of 0xFF2A3A5A stays around bgColor.
        guiGraphics.m_280509_(this.m_252754_()+1, this.m_252907_()+1, this.m_252754_() + this.f_93618_-1, this.m_252907_() + this.f_93619_-1, bgColor);
        // The text sits at the horizontal midpoint and is offset (f_93619_ - 8) / 2 from the top.
        // For f_93619_ = 20, that offset is 6.
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor);
    }
}
