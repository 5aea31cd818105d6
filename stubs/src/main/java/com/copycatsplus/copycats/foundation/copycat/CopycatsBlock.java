// Stand-in for a single-state Copycats copycat block, such as copycats:copycat_block.
package com.copycatsplus.copycats.foundation.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatsBlock extends Block implements ICopycatBlock, EntityBlock {
    /**
     * Takes an id string, where Minecraft's Block takes block properties.
     */
    public CopycatsBlock(String id) {
        super(id);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CopycatsBlockEntity(pos);
    }
}
