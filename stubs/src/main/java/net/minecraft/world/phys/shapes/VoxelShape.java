// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.phys.shapes;

/** A block shape, as one box in block units (0..1), or none. */
public final class VoxelShape {
    final double[] box;

    VoxelShape(double[] box) { this.box = box; }

    public boolean isEmpty() { return box == null; }

    public boolean isFullBlock() {
        return box != null && box[0] <= 0 && box[1] <= 0 && box[2] <= 0 && box[3] >= 1 && box[4] >= 1 && box[5] >= 1;
    }
}
