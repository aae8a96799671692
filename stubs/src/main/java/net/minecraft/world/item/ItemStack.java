// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** A count of an item with an optional tag and a damage value. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;
    private int damage;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean m_41619_() { return this == EMPTY || item == Items.f_41852_ || count <= 0; }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void m_41774_(int n) { count -= n; }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128431_().isEmpty(); }
    @Nullable public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = damage; }
    public boolean isDamaged() { return item.isDamaged(this); }

    /** Wears the stack; creative players do not wear it. When worn out it breaks: onBroken runs and one item goes. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!item.canBeDepleted() || (entity instanceof Player p && p.m_7500_())) return;
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
    }

    public Component getHoverName() { return item.m_7626_(this); }

    /** The name, then the lines the item adds, as the game builds a tooltip. */
    public List<Component> getTooltipLines(@Nullable Level level, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        item.m_7373_(this, level, lines, flag);
        return lines;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
