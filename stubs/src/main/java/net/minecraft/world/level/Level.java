// Stand-in for Minecraft's Level: one side's world, block states and block entities by position (air where nothing is set).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.BlockSnapshot;

public class Level {
    private static final Comparator<BlockPos> ORDER =
            Comparator.comparingInt(BlockPos::y).thenComparingInt(BlockPos::x).thenComparingInt(BlockPos::z);

    public final Map<BlockPos, BlockState> blocks = new TreeMap<>(ORDER);
    private final Map<BlockPos, BlockEntity> blockEntities = new TreeMap<>(ORDER);
    public final List<Player> players = new ArrayList<>();
    /** NeoForge's capture of the blocks an item places, while ItemStack.useOn runs on the server. */
    public List<BlockSnapshot> capturedSnapshots;
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Block.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** A block entity stays while the block stays the same, else it is replaced by the new block's own. */
    public boolean setBlock(BlockPos pos, BlockState state) {
        BlockState previous = getBlockState(pos);
        if (capturedSnapshots != null) {
            capturedSnapshots.add(new BlockSnapshot(this, pos, previous));
        }
        if (state.is(Block.AIR)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (!previous.is(state.getBlock())) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    /** The client redraws the block; the stand-in server sends nothing on its own. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientSide) {
            System.out.println("client: redraw " + pos);
        }
    }

    public Level registryAccess() {
        return this;
    }

    /** Within the build height. */
    public boolean isLoaded(BlockPos pos) {
        return pos.y() >= -64 && pos.y() < 320;
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public String toString() {
        return clientSide ? "client" : "server";
    }
}
