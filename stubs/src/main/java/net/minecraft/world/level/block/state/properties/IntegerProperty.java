// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, List<Integer> values) { super(name, values); }

    /** Allows min..max inclusive. */
    public static IntegerProperty m_61631_(String name, int min, int max) {
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) values.add(i);
        return new IntegerProperty(name, values);
    }
}
