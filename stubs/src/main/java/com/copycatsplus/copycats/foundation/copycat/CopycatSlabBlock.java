// Stand-in for the Copycats slab, a multi-state copycat: a bottom slab, and a second slab placed into it makes the double, whose parts are bottom and top.
package com.copycatsplus.copycats.foundation.copycat;

import com.copycatsplus.copycats.foundation.copycat.multistate.IMultiStateCopycatBlock;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatSlabBlock extends CopycatsBlock implements IMultiStateCopycatBlock {
    public CopycatSlabBlock(String id) {
        super(id);
    }

    @Override
    public List<String> storageProperties() {
        return List.of("bottom", "top");
    }

    @Override
    public boolean partExists(BlockState state, String property) {
        return state.is(this) && (state.variant().equals(property) || state.variant().equals("double"));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return new BlockState(this, context.getLevel().getBlockState(context.getClickedPos()).is(this) ? "double" : "bottom");
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return !state.variant().equals("double")
                && context.getItemInHand().getItem() instanceof BlockItem item && item.getBlock() == this;
    }
}
