// Stand-in for Minecraft's BlockState: a block and its one state property ("" when it has none).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block, String variant) {
    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    @Override
    public String toString() {
        return variant.isEmpty() ? block.toString() : block + "[" + variant + "]";
    }
}
