/*
 * Connects Copycats blocks to the camouflage adapter interface by asking the block for the state
 * that the material and face turn into, then writing that state to the block entity. Single-state
 * copycats take one material and always cost the item. Multi-state copycats are filled part by
 * part: only parts that are newly present in the placed state receive the material, and the result
 * reports whether the item was consumed or reused.
 */
package dev.evrovio.simpletrowel.compat;

import com.copycatsplus.copycats.foundation.copycat.ICopycatBlock;
import com.copycatsplus.copycats.foundation.copycat.ICopycatBlockEntity;
import com.copycatsplus.copycats.foundation.copycat.multistate.IMultiStateCopycatBlock;
import com.copycatsplus.copycats.foundation.copycat.multistate.IMultiStateCopycatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

final class CopycatsAdapter implements CamouflageAdapter {
    @Override
    public boolean supports(BlockState carrierState) {
        return carrierState.getBlock() instanceof ICopycatBlock;
    }

    @Override
    public boolean preserveMaterialOnContinuation(
            Level level, BlockPos pos, BlockState previousState, BlockState carrierState) {
        // Continuing onto a different block type never keeps the existing material.
        if (!previousState.is(carrierState.getBlock())) {
            return false;
        }

        // Multi-state copycats give each newly added part its own material, so nothing is preserved.
        return !(carrierState.getBlock() instanceof IMultiStateCopycatBlock);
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
        if (!(carrierState.getBlock() instanceof ICopycatBlock block)) {
            return MaterialApplicationResult.FAILED;
        }

        ICopycatBlockEntity blockEntity = block.getCopycatBlockEntity(level, pos);
        if (blockEntity == null) {
            return MaterialApplicationResult.FAILED;
        }

        // The per-part path runs only when both the block and its block entity are multi-state;
        // otherwise the single-material path below runs.
        if (block instanceof IMultiStateCopycatBlock multiStateBlock &&
                blockEntity instanceof IMultiStateCopycatBlockEntity multiStateBlockEntity) {
            boolean applied = false;
            boolean sameBlock = previousState.is(carrierState.getBlock());
            // If the block entity has already consumed an item of this material, the new parts
            // reuse it and cost nothing.
            boolean freeToApply = multiStateBlockEntity.getMaterialItemStorage().getAllConsumedItems().stream()
                    .anyMatch(consumedItem -> consumedItem.getItem() == material.getItem());
            // Only the first newly added part stores the consumed item, and none does if this
            // material is already stored.
            boolean storesConsumedItem = !freeToApply;

            for (var property : multiStateBlock.storageProperties()) {
                // Skips parts missing from the placed state and, when continuing on the same
                // block, parts that already existed, so their materials stay untouched.
                if (!multiStateBlock.partExists(carrierState, property) ||
                        (sameBlock && multiStateBlock.partExists(previousState, property))) {
                    continue;
                }

                BlockState acceptedState =
                        multiStateBlock.getAcceptedBlockState(property, level, pos, material, direction);
                // A part that rejects the material is skipped without failing the other parts.
                if (acceptedState == null) {
                    continue;
                }

                multiStateBlockEntity.setMaterial(property, acceptedState);
                multiStateBlockEntity.setConsumedItem(property, storesConsumedItem ? material : ItemStack.EMPTY);
                storesConsumedItem = false;
                applied = true;
            }

            // Fails when no new part took the material, which includes the case where every part
            // already existed.
            if (!applied) {
                return MaterialApplicationResult.FAILED;
            }
            // Example: adding a part in stone to an entity that has already consumed stone returns
            // APPLIED_WITHOUT_COST; with any other stored material it costs one item.
            return freeToApply
                    ? MaterialApplicationResult.APPLIED_WITHOUT_COST
                    : MaterialApplicationResult.APPLIED_AND_CONSUMED;
        }

        // A single-state copycat takes one material for the whole block and is always charged when
        // it accepts.
        BlockState acceptedState = block.getAcceptedBlockState(level, pos, material, direction);
        if (acceptedState == null) {
            return MaterialApplicationResult.FAILED;
        }

        blockEntity.setMaterial(acceptedState);
        blockEntity.setConsumedItem(material);
        blockEntity.notifyUpdate();
        return MaterialApplicationResult.APPLIED_AND_CONSUMED;
    }

    /**
     * Null when the carrier is not a Copycats block or when the block yields no accepted state;
     * acceptsMaterial treats null as false.
     */
    private static BlockState resolveMaterial(
            Level level, BlockPos pos, BlockState carrierState, ItemStack material, Direction direction) {
        return carrierState.getBlock() instanceof ICopycatBlock block
                ? block.getAcceptedBlockState(level, pos, material, direction)
                : null;
    }
}
