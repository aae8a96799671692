// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** An item type; the mod's items override what the game asks of them. */
public class Item implements ItemLike {
    private final int maxDamage;

    public Item(Properties props) {
        this.maxDamage = props.maxDamage;
    }

    @Override public Item asItem() { return this; }

    public int getMaxDamage() { return maxDamage; }
    public boolean canBeDepleted() { return maxDamage > 0; }

    /** "item.namespace.path" from the registry id. */
    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }

    /**
     * Here use always passes, whereas the game's base use starts eating when the item is edible.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    public boolean isDamaged(ItemStack stack) { return stack.getDamageValue() > 0; }

    public boolean m_142522_(ItemStack stack) { return stack.isDamaged(); }

    public int m_142158_(ItemStack stack) {
        return Math.round(13.0F - stack.getDamageValue() * 13.0F / maxDamage);
    }

    /**
     * The bar is fixed green here, whereas the game shades it from green toward red as damage
     * rises.
     */
    public int m_142159_(ItemStack stack) { return 0x00FF00; }

    /**
     * Only durability counts here, whereas the game also requires a maximum stack size of one.
     */
    public boolean m_8120_(ItemStack stack) { return canBeDepleted(); }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxDamage;

        /** The stack size; the stand-in does not merge stacks. */
        public Properties m_41487_(int size) { return this; }

        public Properties m_41503_(int durability) {
            maxDamage = durability;
            return this;
        }
    }
}
