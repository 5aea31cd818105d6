// Stand-in for Minecraft's BlockItem: places its block where the player clicks, using up one item outside creative.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        BlockPlaceContext placeContext = updatePlacementContext(context);
        // Uses the block's state as is: no survival or entity-collision check, no sound and no
        // block entity data from the item, unlike Minecraft's place.
        if (placeContext == null || !placeBlock(placeContext, block.getStateForPlacement(placeContext))) {
            return InteractionResult.FAIL;
        }
        Player player = placeContext.getPlayer();
        if (player == null || !player.isCreative()) {
            placeContext.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** A block item may move or refuse the placement here; a plain one keeps it. */
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        return context;
    }

    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        return context.getLevel().setBlock(context.getClickedPos(), state);
    }
}
