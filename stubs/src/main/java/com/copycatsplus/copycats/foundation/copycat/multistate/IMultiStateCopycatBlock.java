// Stand-in for Copycats' IMultiStateCopycatBlock: a copycat made of parts, each with a material of its own.
package com.copycatsplus.copycats.foundation.copycat.multistate;

import com.copycatsplus.copycats.foundation.copycat.ICopycatBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IMultiStateCopycatBlock extends ICopycatBlock {
    List<String> storageProperties();

    boolean partExists(BlockState state, String property);

    default BlockState getAcceptedBlockState(
            String property, Level level, BlockPos pos, ItemStack item, Direction face) {
        return getAcceptedBlockState(level, pos, item, face);
    }
}
