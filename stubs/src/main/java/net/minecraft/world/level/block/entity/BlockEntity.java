// Stand-in for Minecraft's BlockEntity, with NeoForge's model data request.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;

public class BlockEntity {
    protected final BlockPos pos;
    protected Level level;
    private boolean changed;

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** Marks the block entity for saving. */
    public void setChanged() {
        changed = true;
    }

    public void requestModelDataUpdate() {
        if (level.isClientSide()) {
            System.out.println("client: model data refresh " + pos);
        }
    }

    /** Its data, as saved; a subclass adds its own. */
    public CompoundTag saveWithoutMetadata(Level registries) {
        return new CompoundTag();
    }

    /** Null: a block entity that sends its data to clients gives its packet. */
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return null;
    }
}
