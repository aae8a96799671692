/*
 * An unlimited variant of ChalkItem. Because isUnlimited returns true, ChalkItem's placement
 * stores ChalkLineBlock.ADMIN as true on the lines it draws and never calls the damage step. The
 * stack also reports itself as never damaged and has no bar. Its tooltip replaces the base one and
 * adds an aqua "unlimited" line between the shape line and the key hint.
 */
package ua.tordaro.echoesofadventure_runixmatrix.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import ua.tordaro.echoesofadventure_runixmatrix.client.KeyBindings;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;

/** Infinite-uses chalk (admin). */
public class AdminChalkItem extends ChalkItem {

    public AdminChalkItem(Item.Properties props) {
        super(props);
    }

    @Override
    public boolean isUnlimited() {
        // ChalkItem checks this hook both for the ADMIN block property and to skip consuming a
        // use.
        return true;
    }

    /** Disable the vanilla durability bar. */
    @Override
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean isDamaged(ItemStack stack) {
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // There is no null check as in ChalkItem, because getSelectedIndex wraps with floorMod
        // into 0..SHAPE_COUNT-1, so the lookup always finds a shape.
        ChalkLineShape shape = getSelectedShape(stack);
        tooltip.add(Component.m_237110_(
            "item.echoesofadventure_runixmatrix.chalk.shape",
            Component.m_237115_(
                "shape.echoesofadventure_runixmatrix." + shape.m_7912_())
        ));
        tooltip.add(Component.m_237115_(
            "item.echoesofadventure_runixmatrix.admin_chalk.unlimited"
        ).m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237110_(
            "item.echoesofadventure_runixmatrix.chalk.hint",
            KeyBindings.OPEN_SHAPE_SELECTOR.getKey().m_84875_()
        ).m_130940_(ChatFormatting.GRAY));
    }
}
