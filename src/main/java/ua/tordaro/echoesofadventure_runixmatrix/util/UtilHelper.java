/*
 * Reads and writes an item stack's tier under the NBT key "tier", clamping every value read or
 * written to the range 1 to 3.
 */
package ua.tordaro.echoesofadventure_runixmatrix.util;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class UtilHelper {
    private static final String NBT_TIER = "tier";

    public static int getTier(ItemStack stack) {
        if (stack.m_41782_()) {
            // A stored 7 reads as 3, and a stored 0 or negative value reads as 1.
            return Math.max(1, Math.min(3, stack.m_41783_().m_128451_(NBT_TIER)));
        }
        return 1;
    }

    public static void setTier(ItemStack stack, int tier) {
        stack.m_41784_().m_128405_(NBT_TIER, Math.max(1, Math.min(3, tier)));
    }

    public static ItemStack withTier(Item item, int tier) {
        ItemStack stack = new ItemStack(item);
        setTier(stack, tier);
        return stack;
    }
}
