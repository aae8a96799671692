// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;

/** The six directions: north is -z, south +z, east +x, west -x, up +y. */
public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public final int stepX, stepY, stepZ;

    Direction(int x, int y, int z) { stepX = x; stepY = y; stepZ = z; }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH;
            case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }

    /** The horizontal direction a yaw faces: 0 south, 90 west, 180 north, 270 east. */
    public static Direction fromYRot(double yRot) {
        Direction[] byQuarter = {SOUTH, WEST, NORTH, EAST};
        return byQuarter[(int) Math.floorMod(Math.round(yRot / 90.0), 4L)];
    }

    @Override public String m_7912_() { return name().toLowerCase(); }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST));

        private final List<Direction> faces;

        Plane(List<Direction> faces) { this.faces = faces; }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
        @Override public boolean test(Direction d) { return faces.contains(d); }
    }
}
