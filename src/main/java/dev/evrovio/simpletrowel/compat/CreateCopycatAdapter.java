/*
 * Connects Create's copycat blocks to the camouflage adapter interface and keeps the default rule:
 * material is preserved when continuing onto the same block type. Accepting and applying both ask
 * the copycat block for an accepted state; applying then stores that state and the consumed item
 * on the CopycatBlockEntity at the position.
 */
package dev.evrovio.simpletrowel.compat;

import com.simibubi.create.content.decoration.copycat.CopycatBlock;
import com.simibubi.create.content.decoration.copycat.CopycatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

final class CreateCopycatAdapter implements CamouflageAdapter {
    @Override
    public boolean supports(BlockState carrierState) {
        return carrierState.getBlock() instanceof CopycatBlock;
    }

    @Override
    public boolean acceptsMaterial(
            Level level, BlockPos pos, BlockState previousState, BlockState carrierState,
            ItemStack material, Direction direction) {
        return resolveMaterial(level, pos, carrierState, material, direction) != null;
    }

    @Override
    public MaterialApplicationResult applyMaterial(
            Level level, BlockPos pos, BlockState previousState, BlockState carrierState,
            ItemStack material, Direction direction) {
        BlockState acceptedState = resolveMaterial(level, pos, carrierState, material, direction);
        BlockEntity rawBlockEntity = level.getBlockEntity(pos);
        // Makes no changes if the material is rejected or the position has no Create copycat block
        // entity; every success costs one item.
        if (acceptedState == null || !(rawBlockEntity instanceof CopycatBlockEntity blockEntity)) {
            return MaterialApplicationResult.FAILED;
        }

        blockEntity.setMaterial(acceptedState);
        blockEntity.setConsumedItem(material);
        return MaterialApplicationResult.APPLIED_AND_CONSUMED;
    }

    /**
     * Null when the carrier is not a Create copycat block.
     */
    private static BlockState resolveMaterial(
            Level level, BlockPos pos, BlockState carrierState, ItemStack material, Direction direction) {
        return carrierState.getBlock() instanceof CopycatBlock block
                ? block.getAcceptedBlockState(level, pos, material, direction)
                : null;
    }
}
