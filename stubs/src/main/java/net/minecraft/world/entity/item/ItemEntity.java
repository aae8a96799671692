// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped stack lying in the level. */
public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, 0.25, 0.25);
        m_6034_(x, y, z);
        this.item = item;
    }

    public ItemStack m_32055_() { return item; }

    public void m_32010_(int ticks) { pickupDelay = ticks; }
}
