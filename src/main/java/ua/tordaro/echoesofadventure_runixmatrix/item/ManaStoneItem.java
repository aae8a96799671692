package ua.tordaro.echoesofadventure_runixmatrix.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalRequestPacket;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

/**
 * ManaStone — item that stores mana, with a capacity set by its tier.
 *
 * <p>Stored on the item stack in NBT under {@code "mana"} (integer).
 *
 * <p>The item bar displays mana as durability: full bar = full mana.
 * Tooltip shows the exact mana count.
 */
public class ManaStoneItem extends Item {

    private static final String TAG_MANA = "mana";

    /** Max mana capacity per tier (mana pts), indexed by tier. */
    private static final int[] MAX_MANA_PER_TIER = {0, 1000, 4000, 10000};

    public ManaStoneItem(Item.Properties props) {
        super(props);
    }

    // ── Mana helpers ─────────────────────────────────────────────────────────

    /** Maximum mana capacity for the stone's current tier. */
    public int getMaxMana(ItemStack stack) {
        // The tier indexes MAX_MANA_PER_TIER directly. Tier 0 has 0 capacity, tier 1 has 1000 and
        // tier 3 has 10000.
        return MAX_MANA_PER_TIER[UtilHelper.getTier(stack)];
    }

    /** Current stored mana. Defaults to maxMana when tag absent. */
    public int getMana(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_MANA)) {
            return stack.m_41783_().m_128451_(TAG_MANA);
        }
        // A missing tag reads as full, so a new stone needs no write before it is used.
        return getMaxMana(stack); // treat fresh stones as full
    }

    /** Set absolute mana value (clamped to valid range and tier cap). */
    public void setMana(ItemStack stack, int mana) {
        int max = getMaxMana(stack);
        // The value is clamped to 0..max. At tier 1, a value of 1500 stores 1000 and -20 stores 0.
        stack.m_41784_().m_128405_(TAG_MANA, Math.max(0, Math.min(max, mana)));
    }

    /** Add (or subtract if negative) mana; result is clamped. */
    public void addMana(ItemStack stack, int amount) {
        // The current value is read first, so a stone with no tag starts from full. Adding 50 to a
        // new tier-1 stone leaves 1000.
        setMana(stack, getMana(stack) + amount);
    }

    // ── Durability bar = mana fill level ─────────────────────────────────────

    /** Always show the mana bar (not only when damaged). */
    @Override
    public boolean m_142522_(ItemStack stack) { return true; }

    /**
     * Item bar step: how many notches to fill out of 13.
     * Returns 0 when the tier has no mana capacity.
     */
    @Override
    public int m_142158_(ItemStack stack) {
        int max = getMaxMana(stack);
        // A tier with 0 capacity returns early, which avoids dividing by zero.
        if (max == 0) return 0;
        // Rounds to the nearest whole notch in 0..13. At 2500 of 4000 the step is 8.125, shown as
        // 8.
        return Math.round(getMana(stack) * 13f / max);
    }

    /** Blue tone for the bar, the same for all tiers. */
    @Override
    public int m_142159_(ItemStack stack) {
        return 0x4488FF;
    }

    // ── No vanilla damage or enchanting ──────────────────────────────────────

    @Override
    public boolean isDamaged(ItemStack stack) { return false; }

    @Override
    public boolean m_8120_(ItemStack stack) { return false; }

    // ── Use forwards to server ───────────────────────────────────────────────

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
                                                      InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the client sends the request, and the payload tag is empty, so just the action name
        // travels. The mana change itself is not made in this method.
        if (level.m_5776_()) {
            CompoundTag tag = new CompoundTag();
            NetworkHandler.sendToServer(
                new UniversalRequestPacket("echoesofadventure_runixmatrix",
                                           "MANA_STONE_USE", tag));
        }
        // Both sides return this without changing the stack here.
        return InteractionResultHolder.m_19090_(stack); // consume click
    }

    // ── Tooltip ──────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        int mana    = getMana(stack);
        int maxMana = getMaxMana(stack);
        int tier    = UtilHelper.getTier(stack);

        // Tiers 0 and 1 share white.
        ChatFormatting tierColor = tier == 3 ? ChatFormatting.GOLD
                                 : tier == 2 ? ChatFormatting.AQUA
                                 :              ChatFormatting.WHITE;
        tooltip.add(Component.m_237110_(
            "item.echoesofadventure_runixmatrix.manastone.tier", tier
        ).m_130940_(tierColor));

        // Mana line: red when at or below a quarter of capacity
        ChatFormatting manaColor = mana > maxMana / 4
            ? ChatFormatting.AQUA
            : ChatFormatting.RED;
        // The quarter is an integer division. At a max of 1000, 250 shows red and 251 shows aqua.
        // A stone with 0 capacity always shows red.
        tooltip.add(Component.m_237110_(
            "item.echoesofadventure_runixmatrix.manastone.mana", mana, maxMana
        ).m_130940_(manaColor));

        tooltip.add(Component.m_237115_(
            "item.echoesofadventure_runixmatrix.manastone.hint"
        ).m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The name is the plain translated description id, the same for every tier and mana level.
        return Component.m_237115_(this.m_5524_());
    }
}
