// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;

/** A block with a value for each of its properties; a value, compared by block and values. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    /** A value outside the property's range throws, as the game's states do. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block + ", it is not an allowed value");
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new BlockState(block, Collections.unmodifiableMap(next));
    }

    public boolean m_60795_() { return block.isAir(); }

    public FluidState m_60819_() { return block.isLiquid() ? FluidState.WATER : FluidState.EMPTY; }

    /** A face is solid when the collision shape is a full cube. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        return block.m_5939_(this, level, pos, CollisionContext.EMPTY).isFullBlock();
    }

    public boolean hasBlockEntity() { return block instanceof EntityBlock; }

    public boolean isRandomlyTicking() { return block.m_6724_(this); }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return 31 * block.hashCode() + values.hashCode(); }
    @Override public String toString() { return block + "" + values; }
}
