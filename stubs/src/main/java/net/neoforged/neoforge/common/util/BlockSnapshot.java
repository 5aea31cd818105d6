// Stand-in for NeoForge's BlockSnapshot: the state a placement replaced, to put back when the placement is cancelled.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public record BlockSnapshot(Level level, BlockPos pos, BlockState state) {
    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    public void restore() {
        level.setBlock(pos, state);
    }
}
