// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private boolean creative;

    protected Player(Level level, String name) {
        // The box stays 0.6 wide and 1.8 tall in every pose here, whereas the game shrinks a
        // player's box when crouching, swimming or sleeping.
        super(level, 0.6, 1.8);
        this.name = name;
    }

    @Override public Component m_7755_() { return Component.m_237113_(name); }

    public boolean m_7500_() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.selected, stack);
        else inventory.offhand = stack;
    }
}
