package ua.tordaro.echoesofadventure_runixmatrix.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import ua.tordaro.echoesofadventure_runixmatrix.block.ChalkLineBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.NodeBlock;
import ua.tordaro.echoesofadventure_runixmatrix.client.KeyBindings;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

/** Chalk — shape selection and placement. */
public class ChalkItem extends Item {

    private static final String NBT_SHAPE = "shape_idx";
    public static final int MAX_USES = 24;

    /** Number of entries in the selector — one per shape. */
    public static final int SHAPE_COUNT = ChalkLineShape.values().length;

    public ChalkItem(Item.Properties props) {
        super(props);
    }

    // ────── Subclass hooks ──────

    public boolean isUnlimited() {
        return false;
    }

    // ────── Shape selection ──────

    public int getSelectedIndex(ItemStack stack) {
        // A stack with no tag reads as index 0, the first shape.
        int raw = stack.m_41782_() ? stack.m_41783_().m_128451_(NBT_SHAPE) : 0;
        // floorMod wraps any stored value into 0..SHAPE_COUNT-1, negatives included. With 10
        // shapes, -1 becomes 9 and 12 becomes 2.
        return Math.floorMod(raw, SHAPE_COUNT);
    }

    public void setSelectedIndex(ItemStack stack, int idx) {
        // Values are wrapped on write too, so a caller can pass the current index plus or minus
        // one and cycle past either end.
        stack.m_41784_().m_128405_(NBT_SHAPE, Math.floorMod(idx, SHAPE_COUNT));
    }

    /** True when the selected entry is the portal core marker. */
    public boolean isCoreSelected(ItemStack stack) {
        return getSelectedShape(stack) == ChalkLineShape.PORTAL_CORE;
    }

    /** True when the selected entry is the ManaStone core marker. */
    public boolean isManaStoneCoreSelected(ItemStack stack) {
        return getSelectedShape(stack) == ChalkLineShape.MANASTONE_CORE;
    }

    /** True when the selected entry is the Runic Chalk core marker. */
    public boolean isRunicChalkCoreSelected(ItemStack stack) {
        return getSelectedShape(stack) == ChalkLineShape.RUNIC_CHALK_CORE;
    }

    /** Returns null if the selected index is outside the shape list. */
    @Nullable
    public ChalkLineShape getSelectedShape(ItemStack stack) {
        int idx = getSelectedIndex(stack);
        var vals = ChalkLineShape.values();
        return idx < vals.length ? vals[idx] : null;
    }

    // ────── Placement ──────

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        // Places the selected shape one block above a clicked top face. The three core entries
        // place their own blocks, rune_node shapes place an empty node, and all other shapes place
        // a chalk line.
        Level level = ctx.m_43725_();
        ItemStack stack = ctx.m_43722_();

        // Only support placement on top faces
        if (ctx.m_43719_() != Direction.UP) return InteractionResult.PASS;

        BlockPos targetPos = ctx.m_8083_();
        BlockPos placePos = targetPos.m_7494_();

        // Target must have a solid top face
        if (!level.m_8055_(targetPos).m_60783_(level, targetPos, Direction.UP))
            return InteractionResult.PASS;

        // Place position must be air
        if (!level.m_8055_(placePos).m_60795_()) return InteractionResult.PASS;

        // The world is changed only when the level is not client-side. The checks above run on
        // both sides, so both sides reject the same clicks.
        if (!level.m_5776_()) {
            ChalkLineShape shape = getSelectedShape(stack);
            if (shape == null) return InteractionResult.PASS;

            if (shape == ChalkLineShape.PORTAL_CORE) {
                // ── Place the portal core marker ──────────────────────────────────
                level.m_7731_(placePos, ModBlocks.PORTAL_CORE.get().m_49966_(), 3);
            } else if (shape == ChalkLineShape.MANASTONE_CORE) {
                // ── Place the ManaStone core ──────────────────────────────────────
                level.m_7731_(placePos, ModBlocks.MANASTONE_CORE.get().m_49966_(), 3);
            } else if (shape == ChalkLineShape.RUNIC_CHALK_CORE) {
                // ── Place the Runic Chalk core ────────────────────────────────────
                level.m_7731_(placePos, ModBlocks.RUNIC_CHALK_CORE.get().m_49966_(), 3);
            } else if (shape.m_7912_().startsWith("rune_node")) {
                // ── Place a rune node without a rune ──────────────────────────────
                Direction facing = ctx.m_8125_();
                // A node starts with RuneType.NONE, and RunicChalkItem sets its rune later. Facing
                // comes from the player's horizontal direction.
                level.m_7731_(placePos,
                    ModBlocks.NODE.get().m_49966_()
                        .m_61124_(NodeBlock.SHAPE, shape)
                        .m_61124_(NodeBlock.FACING, facing)
                        .m_61124_(NodeBlock.RUNE, RuneType.NONE),
                    3);
            } else {
                // ── Place a regular chalk line ────────────────────────────────────
                Direction facing = ctx.m_8125_();
                // ADMIN records whether unlimited chalk drew this line.
                level.m_7731_(placePos,
                    ModBlocks.CHALK_LINE.get().m_49966_()
                        .m_61124_(ChalkLineBlock.SHAPE, shape)
                        .m_61124_(ChalkLineBlock.FACING, facing)
                        .m_61124_(ChalkLineBlock.ADMIN, this.isUnlimited()),
                    3);
            }
            level.m_5594_(null, placePos, SoundEvents.f_12482_,
                          SoundSource.BLOCKS, 0.7F, 1.2F);

            // Consume a use (skipped in creative and admin chalk)
            if (!ctx.m_43723_().m_7500_() && !this.isUnlimited()) {
                // Each placement costs one point, and only for a player outside creative using
                // limited chalk.
                stack.m_41622_(1, ctx.m_43723_(), p -> p.m_21190_(ctx.m_43724_()));
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    // ────── Tooltip ──────

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        ChalkLineShape shape = getSelectedShape(stack);
        // Skips the shape line when no shape is selected.
        if (shape != null) {
            tooltip.add(Component.m_237110_(
                "item.echoesofadventure_runixmatrix.chalk.shape",
                Component.m_237115_(
                    "shape.echoesofadventure_runixmatrix." + shape.m_7912_())
            ));
        }
        tooltip.add(Component.m_237110_(
            "item.echoesofadventure_runixmatrix.chalk.hint",
            KeyBindings.OPEN_SHAPE_SELECTOR.getKey().m_84875_()
        ).m_130940_(ChatFormatting.GRAY));
    }
}
