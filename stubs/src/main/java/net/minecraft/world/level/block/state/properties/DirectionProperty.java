// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    private DirectionProperty(String name, List<Direction> values) { super(name, values); }

    /** Allows the directions the filter accepts. */
    public static DirectionProperty m_61546_(String name, Predicate<Direction> filter) {
        return new DirectionProperty(name, Arrays.stream(Direction.values()).filter(filter).toList());
    }
}
