package dev.evrovio.simpletrowel.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Integrates a camouflage block family, such as Create or Copycats, with Simple Trowel. */
public interface CamouflageAdapter {
    /**
     * The first registered adapter that returns true handles the carrier.
     */
    boolean supports(BlockState carrierState);

    /**
     * Whether material already on the block is kept when placement continues onto the same block
     * type.
     */
    default boolean preserveMaterialOnContinuation(
            Level level, BlockPos pos, BlockState previousState, BlockState carrierState) {
        // By default material is kept only when the previous block is the carrier's block,
        // ignoring state properties.
        return previousState.is(carrierState.getBlock());
    }

    /**
     * Only checks whether the material fits; the block entity changes only in applyMaterial.
     */
    boolean acceptsMaterial(
            Level level, BlockPos pos, BlockState previousState, BlockState carrierState,
            ItemStack material, Direction direction);

    /**
     * Applies {@code material} for {@code direction} to the carrier's block entity.
     */
    MaterialApplicationResult applyMaterial(
            Level level, BlockPos pos, BlockState previousState, BlockState carrierState,
            ItemStack material, Direction direction);
}
