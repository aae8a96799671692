// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Data kept at a block position beside its block state. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    protected Level f_58857_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockPos getBlockPos() { return f_58858_; }
    public void setBlockState(BlockState state) { blockState = state; }
    public void setLevel(Level level) { f_58857_ = level; }

    /** Marks the data for saving; the stand-in saves every block entity when the server stops. */
    public void m_6596_() {}

    protected void m_183515_(CompoundTag tag) {}

    public void m_142466_(CompoundTag tag) {}

    /** Host side: the tag the world keeps for this block entity. */
    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); }

    public Packet m_58483_() { return null; }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }
}
