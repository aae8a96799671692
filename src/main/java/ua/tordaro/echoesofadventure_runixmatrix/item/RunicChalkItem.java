/*
 * Infuses an existing node block with a rune. Right-clicking a NODE block whose SHAPE is
 * rune-capable and whose RUNE differs from this item's type sets RUNE to that type and TIER to the
 * stack's tier. It then plays a sound and shrinks the stack by one outside creative mode. Any
 * failed check returns PASS, so the click falls through. Only the server changes the world.
 */
package ua.tordaro.echoesofadventure_runixmatrix.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import ua.tordaro.echoesofadventure_runixmatrix.block.NodeBlock;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;
import ua.tordaro.echoesofadventure_runixmatrix.util.UtilHelper;

/**
 * Runic Chalk — use on a Node with this item to infuse it
 * with a rune type. The rune strength (tier) is read from the item's tier.
 *
 * <p>Applying a rune consumes one item outside creative mode.
 */
public class RunicChalkItem extends Item {

    /**
     * The rune type is fixed when the item is constructed; it is written into NodeBlock.RUNE and
     * used to build the tooltip's rune key.
     */
    private final RuneType runeType;

    public RunicChalkItem(RuneType runeType, Item.Properties props) {
        super(props);
        this.runeType = runeType;
    }

    public RuneType getRuneType() { return runeType; }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        BlockState state = level.m_8055_(pos);

        // Must target a Node block
        if (!state.m_60713_(ModBlocks.NODE.get())) return InteractionResult.PASS;

        // Reject shapes that cannot hold a rune
        if (!state.m_61143_(NodeBlock.SHAPE).isRuneCapable()) {
            // Only the rejection case plays a sound, and only on the server, so the player can
            // hear why a node without rune support was refused.
            if (!level.m_5776_()) {
                level.m_5594_(null, pos, SoundEvents.f_12209_.get(),
                              SoundSource.BLOCKS, 0.5f, 1.0f);
            }
            return InteractionResult.PASS;
        }

        // Already infused with this rune — don't double-apply
        if (state.m_61143_(NodeBlock.RUNE) == this.runeType) return InteractionResult.PASS;

        // The client skips this block and reaches the final return.
        if (!level.m_5776_()) {
            // The tier comes from the chalk stack and overwrites whatever TIER the node held; for
            // example, a tier-2 chalk on a tier-3 node leaves it at tier 2.
            int tier = UtilHelper.getTier(ctx.m_43722_());
            // The new state is built from the current one, so SHAPE and FACING are kept and only
            // RUNE and TIER change.
            level.m_7731_(pos, state
                .m_61124_(NodeBlock.RUNE, this.runeType)
                .m_61124_(NodeBlock.TIER, tier),
                3);

            level.m_5594_(null, pos, SoundEvents.f_12482_, SoundSource.BLOCKS, 0.6f, 1.4f);

            // Consume one item
            if (!ctx.m_43723_().m_7500_()) {
                // Only the used stack shrinks; creative players keep the item.
                ctx.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_(
            "item.echoesofadventure_runixmatrix.runic_chalk.type",
            Component.m_237115_(
                "rune.echoesofadventure_runixmatrix." + this.runeType.m_7912_())
        ));
        int tier = UtilHelper.getTier(stack);
        // Tier 3 shows gold, tier 2 aqua, and any other tier value white, the same scheme as the
        // mana stone tooltip.
        ChatFormatting color = tier == 3 ? ChatFormatting.GOLD
                             : tier == 2 ? ChatFormatting.AQUA
                             : ChatFormatting.WHITE;
        tooltip.add(Component.m_237110_(
            "item.echoesofadventure_runixmatrix.runic_chalk.tier", tier
        ).m_130940_(color));
        tooltip.add(Component.m_237115_(
            "item.echoesofadventure_runixmatrix.runic_chalk.hint"
        ).m_130940_(ChatFormatting.GRAY));
    }
}
