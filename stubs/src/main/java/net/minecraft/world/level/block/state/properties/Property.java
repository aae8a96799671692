// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A block state property: a name and the values it allows. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }

    /** Properties of the same kind, name and values are the same property, on any block. */
    @Override public boolean equals(Object o) {
        return o instanceof Property<?> p && p.getClass() == getClass() && p.name.equals(name) && p.values.equals(values);
    }
    @Override public int hashCode() { return 31 * name.hashCode() + values.hashCode(); }
    @Override public String toString() { return name; }
}
