package ua.tordaro.echoesofadventure_runixmatrix.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlockEntities;

/**
 * BlockEntity for the Runic Chalk "center" block.
 * Holds no data of its own; no tick, no GUIs.
 */
public class RunicChalkCoreBlockEntity extends BlockEntity {

    /**
     * Holds no data: there is nothing to set up beyond binding the registered chalk-core type.
     */
    public RunicChalkCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RUNIC_CHALK_CORE_ENTITY.get(), pos, state);
    }
}
