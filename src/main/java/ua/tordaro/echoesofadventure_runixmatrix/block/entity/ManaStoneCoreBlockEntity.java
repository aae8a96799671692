/*
 * A block entity with no fields or behavior of its own, tied to the registered
 * MANASTONE_CORE_ENTITY type through its constructor.
 */
package ua.tordaro.echoesofadventure_runixmatrix.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlockEntities;

public class ManaStoneCoreBlockEntity extends BlockEntity {
    public ManaStoneCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MANASTONE_CORE_ENTITY.get(), pos, state);
    }
}
