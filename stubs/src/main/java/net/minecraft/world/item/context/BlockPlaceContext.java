// Stand-in for Minecraft's BlockPlaceContext: the clicked block's position when that block can be replaced, else its neighbour on the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.hitResult);
        BlockState clicked = getLevel().getBlockState(super.getClickedPos());
        replaceClicked = clicked.getBlock().canBeReplaced(clicked, this);
        placePos = replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() {
        return placePos;
    }

    public boolean canPlace() {
        BlockState there = getLevel().getBlockState(placePos);
        return replaceClicked || there.getBlock().canBeReplaced(there, this);
    }
}
