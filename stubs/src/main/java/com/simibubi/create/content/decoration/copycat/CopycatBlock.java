// Stand-in for Create's CopycatBlock: takes the look of a material block, kept in its block entity.
package com.simibubi.create.content.decoration.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatBlock extends Block implements EntityBlock {
    public CopycatBlock(String id) {
        super(id);
    }

    /** The material's state: a block item whose block keeps no block entity (so no copycat); else null. */
    public BlockState getAcceptedBlockState(Level level, BlockPos pos, ItemStack item, Direction face) {
        return item.getItem() instanceof BlockItem blockItem && !(blockItem.getBlock() instanceof EntityBlock)
                ? blockItem.getBlock().defaultBlockState()
                : null;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CopycatBlockEntity(pos);
    }
}
