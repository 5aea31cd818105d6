/*
 * Assigns rising placement sequence numbers per trowel, keyed by a UUID stored on the item stack,
 * and writes the next unused number back onto the stack. On the client, nextForUse advances one
 * shared cursor and sends a UseAttempt payload with the trowel id, the hand and the mode. On the
 * server, reserveServerAttempt advances the player's cursor ahead of time and parks the result per
 * hand. When nextForUse later runs for that hand and the trowel matches, it returns the parked
 * number; otherwise it advances the cursor itself. Per-player server state lives in static maps
 * until clearServerPlayer or onPlayerLoggedOut drops it.
 */
package dev.evrovio.simpletrowel;

import dev.evrovio.simpletrowel.network.TrowelActionPayload;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Hands out per-trowel placement sequence numbers; the client keeps one cursor, the server keeps
 * one cursor per player plus reservations made from client use-attempt payloads.
 */
public final class TrowelSequence {
    /**
     * One cursor holds the numbers for every trowel the client uses; resetClient empties it.
     */
    private static final SequenceCursor CLIENT_CURSOR = new SequenceCursor();
    /**
     * Keyed by player UUID; each cursor in turn tracks the next number per trowel UUID.
     */
    private static final Map<UUID, SequenceCursor> SERVER_CURSORS = new HashMap<>();
    /**
     * Holds at most one pending reservation per player and hand; a newer attempt for the same hand
     * overwrites the older one.
     */
    private static final Map<UUID, EnumMap<InteractionHand, Reservation>> SERVER_RESERVATIONS =
            new HashMap<>();

    private TrowelSequence() {}

    public static UseState nextForUse(Player player, ItemStack trowel, InteractionHand hand) {
        if (player.level().isClientSide()) {
            UUID trowelId = ensureClientId(trowel);
            long sequence = CLIENT_CURSOR.next(trowelId, storedSequence(trowel));
            storeNextSequence(trowel, sequence);
            TrowelMode mode = PlayerTrowelMode.modeFor(player);
            PacketDistributor.sendToServer(
                    new TrowelActionPayload.UseAttempt(trowelId, hand == InteractionHand.OFF_HAND, mode));
            return new UseState(sequence, mode);
        }

        // A reservation made from the client's payload for the same trowel takes precedence
        // over advancing the server cursor.
        UUID trowelId = ensureServerId(trowel);
        if (player instanceof ServerPlayer serverPlayer) {
            EnumMap<InteractionHand, Reservation> reservations =
                    SERVER_RESERVATIONS.get(serverPlayer.getUUID());
            // The reservation is removed even when it names a different trowel, so a stale entry
            // is dropped instead of being matched by a later use.
            Reservation reservation = reservations == null ? null : reservations.remove(hand);
            if (reservation != null && reservation.trowelId().equals(trowelId)) {
                return new UseState(reservation.sequence(), reservation.mode());
            }

            return new UseState(
                    advanceServer(serverPlayer, trowel, trowelId), PlayerTrowelMode.modeFor(serverPlayer));
        }

        // A server-side player that is not a ServerPlayer has no cursor, so it takes the number
        // stored on the stack and bumps it.
        long sequence = storedSequence(trowel);
        storeNextSequence(trowel, sequence);
        return new UseState(sequence, PlayerTrowelMode.modeFor(player));
    }

    public static void reserveServerAttempt(
            ServerPlayer player, InteractionHand hand, UUID clientTrowelId, TrowelMode mode) {
        ItemStack trowel = player.getItemInHand(hand);
        // If the hand no longer holds a trowel, nothing is recorded, including the mode change.
        if (!trowel.is(SimpleTrowel.TROWEL.get())) {
            return;
        }

        UUID trowelId = trowel.get(SimpleTrowel.TROWEL_ID.get());
        // A server stack with no id adopts the client's UUID, so both sides key the same trowel.
        if (trowelId == null) {
            trowelId = clientTrowelId;
            trowel.set(SimpleTrowel.TROWEL_ID.get(), trowelId);
        }
        // The client's reported mode becomes the player's server mode and is also frozen into the
        // reservation.
        PlayerTrowelMode.setServerMode(player, mode);

        // The number is used up here, so nextForUse returns it from the reservation and does not
        // advance a second time.
        long sequence = advanceServer(player, trowel, trowelId);
        SERVER_RESERVATIONS
                .computeIfAbsent(player.getUUID(), ignored -> new EnumMap<>(InteractionHand.class))
                .put(hand, new Reservation(trowelId, sequence, mode));
    }

    public static void resetClient() {
        CLIENT_CURSOR.clear();
    }

    public static void clearServerPlayer(UUID playerId) {
        SERVER_CURSORS.remove(playerId);
        SERVER_RESERVATIONS.remove(playerId);
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        clearServerPlayer(event.getEntity().getUUID());
    }

    /**
     * Takes the player's cursor, creating it on first use, and stores sequence + 1 on the stack,
     * so the stack always holds the next unused number.
     */
    private static long advanceServer(ServerPlayer player, ItemStack trowel, UUID trowelId) {
        long sequence = SERVER_CURSORS
                .computeIfAbsent(player.getUUID(), ignored -> new SequenceCursor())
                .next(trowelId, storedSequence(trowel));
        storeNextSequence(trowel, sequence);
        return sequence;
    }

    private static UUID ensureClientId(ItemStack trowel) {
        UUID trowelId = trowel.get(SimpleTrowel.TROWEL_ID.get());
        if (trowelId == null) {
            trowelId = UUID.randomUUID();
            trowel.set(SimpleTrowel.TROWEL_ID.get(), trowelId);
        }
        return trowelId;
    }

    /**
     * Gives a stack that has no id a fresh random UUID and stores it, so later uses find the same
     * id.
     */
    private static UUID ensureServerId(ItemStack trowel) {
        UUID trowelId = trowel.get(SimpleTrowel.TROWEL_ID.get());
        if (trowelId == null) {
            trowelId = UUID.randomUUID();
            trowel.set(SimpleTrowel.TROWEL_ID.get(), trowelId);
        }
        return trowelId;
    }

    private static long storedSequence(ItemStack trowel) {
        // A stack that has never been used starts at 0.
        return trowel.getOrDefault(SimpleTrowel.PLACEMENT_SEQUENCE.get(), 0L);
    }

    private static void storeNextSequence(ItemStack trowel, long sequence) {
        trowel.set(SimpleTrowel.PLACEMENT_SEQUENCE.get(), sequence + 1L);
    }

    public record UseState(long sequence, TrowelMode mode) {}

    private record Reservation(UUID trowelId, long sequence, TrowelMode mode) {}

    /**
     * Remembers, per trowel UUID, the next number to hand out, and lets a number stored on the
     * stack that is further ahead win.
     */
    static final class SequenceCursor {
        private final Map<UUID, Long> nextSequences = new HashMap<>();

        /**
         * Example: with 5 remembered and 8 observed, 8 is ahead, so the call returns 8 and
         * remembers 9. With 5 remembered and 3 observed, it returns 5 and remembers 6. A trowel it
         * has not seen yet starts at the observed value.
         */
        long next(UUID trowelId, long observedSequence) {
            long next = nextSequences.getOrDefault(trowelId, observedSequence);
            if (isAfter(observedSequence, next)) {
                next = observedSequence;
            }
            nextSequences.put(trowelId, next + 1L);
            return next;
        }

        void clear() {
            nextSequences.clear();
        }

        /**
         * Compares positions on a wrapping number circle: candidate is after reference when their
         * difference, read as unsigned, is between 1 and Long.MAX_VALUE. For example, candidate
         * Long.MIN_VALUE against reference Long.MAX_VALUE gives a distance of 1, so it counts as
         * after.
         */
        private static boolean isAfter(long candidate, long reference) {
            long distance = candidate - reference;
            return distance != 0L && Long.compareUnsigned(distance, Long.MIN_VALUE) < 0;
        }
    }
}
