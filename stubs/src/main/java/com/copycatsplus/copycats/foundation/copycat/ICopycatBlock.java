// Stand-in for Copycats' ICopycatBlock: a copycat of the Copycats family.
package com.copycatsplus.copycats.foundation.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;

public interface ICopycatBlock {
    default ICopycatBlockEntity getCopycatBlockEntity(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof ICopycatBlockEntity blockEntity ? blockEntity : null;
    }

    /** The material's state: a block item whose block keeps no block entity (so no copycat); else null. */
    default BlockState getAcceptedBlockState(Level level, BlockPos pos, ItemStack item, Direction face) {
        return item.getItem() instanceof BlockItem blockItem && !(blockItem.getBlock() instanceof EntityBlock)
                ? blockItem.getBlock().defaultBlockState()
                : null;
    }
}
