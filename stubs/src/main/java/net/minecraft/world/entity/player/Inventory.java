// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots (the selected one is held) and the off hand. */
public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>();
    public int selected;
    public ItemStack offhand = ItemStack.EMPTY;

    public Inventory() {
        for (int i = 0; i < 36; i++) f_35974_.add(ItemStack.EMPTY);
    }

    public ItemStack getSelected() { return f_35974_.get(selected); }

    /** Puts the stack in the first empty slot; false when none is free. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }
}
