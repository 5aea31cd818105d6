/*
 * Carries one block position from the server to a single client. The server calls send. On the
 * client, handle queues work on the main thread. That work asks the block entity at the position
 * to update its model data, then raises a block update so the client renders the block again.
 */
package dev.evrovio.simpletrowel.network;

import dev.evrovio.simpletrowel.SimpleTrowel;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RefreshModelDataPayload(BlockPos pos) implements CustomPacketPayload {
    public static final Type<RefreshModelDataPayload> TYPE =
            new Type<>(SimpleTrowel.id("refresh_model_data"));

    /**
     * Only the position travels on the wire; decoding rebuilds the record through its constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RefreshModelDataPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    RefreshModelDataPayload::pos,
                    RefreshModelDataPayload::new
            );

    public static void send(ServerPlayer player, BlockPos pos) {
        PacketDistributor.sendToPlayer(player, new RefreshModelDataPayload(pos));
    }

    @Override
    public Type<RefreshModelDataPayload> type() {
        return TYPE;
    }

    static void handle(RefreshModelDataPayload payload, IPayloadContext context) {
        // enqueueWork defers the body from the network thread to the main game thread, where
        // reading and updating the level is allowed.
        context.enqueueWork(() -> {
            Level level = context.player().level();

            // Stops on any non-client level and on positions whose chunk is not loaded, so no
            // block entity or state is read for an absent chunk.
            if (!level.isClientSide() || !level.isLoaded(payload.pos())) {
                return;
            }

            BlockEntity blockEntity = level.getBlockEntity(payload.pos());

            // Positions without a block entity still get the block update below.
            if (blockEntity != null) {
                blockEntity.requestModelDataUpdate();
            }

            BlockState state = level.getBlockState(payload.pos());
            // Old and new state are the same object because no block changed; the call is made
            // only for its update side effect at this position.
            level.sendBlockUpdated(payload.pos(), state, state, Block.UPDATE_KNOWN_SHAPE);
        });
    }
}
