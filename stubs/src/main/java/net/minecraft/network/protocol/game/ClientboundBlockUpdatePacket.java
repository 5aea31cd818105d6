// Stand-in for Minecraft's ClientboundBlockUpdatePacket: the server's state of one block, set in the client's level.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState) implements Packet<ClientGamePacketListener> {
    public ClientboundBlockUpdatePacket(Level level, BlockPos pos) {
        this(pos, level.getBlockState(pos));
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.level().setBlock(pos, blockState);
    }
}
