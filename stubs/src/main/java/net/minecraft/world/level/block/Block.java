// Stand-in for Minecraft's Block, with air.
package net.minecraft.world.level.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final Block AIR = new Block("minecraft:air");

    private final String id;

    public Block(String id) {
        this.id = id;
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, "");
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    /** Only air gives way to a placed block. */
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // Minecraft also lets replaceable blocks such as grass or water give way.
        return this == AIR;
    }

    @Override
    public String toString() {
        return id;
    }
}
