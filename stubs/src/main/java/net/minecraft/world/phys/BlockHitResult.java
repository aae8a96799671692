// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** The block face a player aims at. */
public class BlockHitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public Direction getDirection() { return direction; }
    public BlockPos getBlockPos() { return blockPos; }
}
