/*
 * Checks item tooltips read from the lang file and the mana stone's capacity by tier, its clamping
 * and its bar. Host.load runs once before any test; tooltip turns a stack's tooltip lines into
 * plain strings, the item's name first, so whole tooltips compare as lists.
 */
package ua.tordaro.echoesofadventure_runixmatrix.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import standin.Host;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModItems;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

/** J3 (tooltips and names from the lang file) and J14 (a mana stone holds mana). */
class ItemInfoTest {
    static { Host.load(); }

    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsAndNamesReadFromTheLangFile() {
        ItemStack chalk = new ItemStack(ModItems.CHALK.get());
        ((ChalkItem) chalk.m_41720_()).setSelectedIndex(chalk, ChalkLineShape.T_JUNCTION.ordinal());
        // The name, then the selected shape, then the key hint.
        assertEquals(List.of("Chalk", "Shape: T Junction", "Press V to choose the shape"), tooltip(chalk));
        // A fresh admin chalk shows Portal Core as its shape and adds an unlimited-uses line
        // before the hint.
        assertEquals(List.of("Admin Chalk", "Shape: Portal Core", "Unlimited uses", "Press V to choose the shape"),
                tooltip(new ItemStack(ModItems.ADMIN_CHALK.get())));
        assertEquals(List.of("Runic Chalk of Lighting", "Rune: Lighting", "Tier 2", "Use on a rune node to infuse it"),
                tooltip(UtilHelper.withTier(ModItems.RUNIC_CHALK_LIGHTING.get(), 2)));

        ItemStack stone = UtilHelper.withTier(ModItems.MANASTONE.get(), 3);
        ((ManaStoneItem) stone.m_41720_()).setMana(stone, 2500);
        // The mana line reads current over capacity: 2500 of tier 3's 10000.
        assertEquals(List.of("Mana Stone", "Tier 3", "Mana: 2500 / 10000", "Use inside a portal to travel"), tooltip(stone));
        List<Component> lines = stone.getTooltipLines(null, TooltipFlag.NORMAL);
        // The tier line and the mana line each carry their own colour, compared as lists of
        // ChatFormatting.
        assertEquals(List.of(ChatFormatting.GOLD), lines.get(1).getStyle());
        assertEquals(List.of(ChatFormatting.RED), lines.get(2).getStyle());
    }

    @Test
    void manaStoneCapacityByTierClampedWithItsBar() {
        ManaStoneItem item = (ManaStoneItem) ModItems.MANASTONE.get();
        ItemStack t1 = new ItemStack(item), t2 = UtilHelper.withTier(item, 2), t3 = UtilHelper.withTier(item, 3);
        // Fresh stones read 1000, 4000 and, as 10000 − 600 = 9400 below shows, 10000 by tier; 4000
        // and 10000 are those tiers' capacities.
        assertEquals(1000, item.getMana(t1));
        assertEquals(4000, item.getMana(t2));
        assertEquals(10000, item.getMaxMana(t3));
        // A fresh tier 1 stone's bar reads 13.
        assertEquals(13, item.m_142158_(t1));

        item.setMana(t2, 2500);
        // 2500 of 4000 gives 13 × 2500 / 4000 = 8.125, which comes out as 8.
        assertEquals(8, item.m_142158_(t2));
        // Adding 10000 to 2500 clamps at the tier 2 capacity of 4000.
        item.addMana(t2, 10_000);
        assertEquals(4000, item.getMana(t2));
        // A negative amount clamps to 0, and the bar drops to 0 with it.
        item.setMana(t1, -20);
        assertEquals(0, item.getMana(t1));
        assertEquals(0, item.m_142158_(t1));
        item.addMana(t3, -600);
        assertEquals(9400, item.getMana(t3));
        // The bar is still shown at 0 mana.
        assertTrue(item.m_142522_(t1));
    }
}
