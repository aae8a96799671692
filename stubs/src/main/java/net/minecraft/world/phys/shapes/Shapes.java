// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(null);
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    private Shapes() {}

    public static VoxelShape m_83040_() { return EMPTY; }

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(new double[]{x1, y1, z1, x2, y2, z2});
    }
}
