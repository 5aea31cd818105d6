/*
 * Defines the client-to-server trowel messages as one payload type with two variants. SetMode
 * changes the player's trowel mode. UseAttempt reports a use, carrying the trowel's UUID, which
 * hand was used and the mode. The custom codec writes an Action tag, then the mode, then any
 * UseAttempt fields. handle runs on the main thread, drops anything not from a ServerPlayer, and
 * passes each variant to PlayerTrowelMode or TrowelSequence.
 */
package dev.evrovio.simpletrowel.network;

import dev.evrovio.simpletrowel.PlayerTrowelMode;
import dev.evrovio.simpletrowel.SimpleTrowel;
import dev.evrovio.simpletrowel.TrowelMode;
import dev.evrovio.simpletrowel.TrowelSequence;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public sealed interface TrowelActionPayload extends CustomPacketPayload
        permits TrowelActionPayload.SetMode, TrowelActionPayload.UseAttempt {
    Type<TrowelActionPayload> TYPE = new Type<>(SimpleTrowel.id("trowel_action"));

    /**
     * Layout is tag, mode, then for UseAttempt the UUID followed by the offhand boolean; encode
     * and decode must keep exactly this order.
     */
    StreamCodec<RegistryFriendlyByteBuf, TrowelActionPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public TrowelActionPayload decode(RegistryFriendlyByteBuf buf) {
            // The mode is read before choosing a variant because both variants write it right
            // after the tag.
            Action action = buf.readEnum(Action.class);
            TrowelMode mode = TrowelMode.STREAM_CODEC.decode(buf);

            return switch (action) {
                case SET_MODE -> new SetMode(mode);
                // Java evaluates arguments left to right, so the UUID is read before the boolean,
                // matching encode.
                case USE_ATTEMPT -> new UseAttempt(
                        UUIDUtil.STREAM_CODEC.decode(buf),
                        buf.readBoolean(),
                        mode
                );
            };
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, TrowelActionPayload payload) {
            // The switch covers every permitted variant of the sealed interface, so adding a
            // variant fails to compile until it is encoded here.
            switch (payload) {
                case SetMode setMode -> {
                    buf.writeEnum(Action.SET_MODE);
                    TrowelMode.STREAM_CODEC.encode(buf, setMode.mode());
                }

                case UseAttempt attempt -> {
                    buf.writeEnum(Action.USE_ATTEMPT);
                    TrowelMode.STREAM_CODEC.encode(buf, attempt.mode());
                    UUIDUtil.STREAM_CODEC.encode(buf, attempt.trowelId());
                    buf.writeBoolean(attempt.offhand());
                }
            }
        }
    };

    @Override
    default Type<TrowelActionPayload> type() {
        return TYPE;
    }

    static void handle(TrowelActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            switch (payload) {
                case SetMode setMode ->
                        PlayerTrowelMode.setServerMode(player, setMode.mode());

                // offhand true selects OFF_HAND and false selects MAIN_HAND.
                case UseAttempt attempt -> TrowelSequence.reserveServerAttempt(
                        player,
                        attempt.offhand()
                                ? InteractionHand.OFF_HAND
                                : InteractionHand.MAIN_HAND,
                        attempt.trowelId(),
                        attempt.mode()
                );
            }
        });
    }

    record SetMode(TrowelMode mode) implements TrowelActionPayload {
    }

    record UseAttempt(UUID trowelId, boolean offhand, TrowelMode mode) implements TrowelActionPayload {
    }

    /**
     * readEnum and writeEnum use the ordinal, so SET_MODE is 0 and USE_ATTEMPT is 1; reordering
     * these changes the wire format.
     */
    enum Action {
        SET_MODE,
        USE_ATTEMPT
    }
}
