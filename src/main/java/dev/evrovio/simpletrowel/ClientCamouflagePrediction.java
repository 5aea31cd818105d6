/*
 * Tracks client-side block placements made while a trowel is in the offhand, so that the material
 * step can be predicted locally once a placement succeeds. Calls must come in order for the same
 * BlockItem: begin pushes a frame, capture stores the clicked position and the block state there,
 * and finish pops the frame and passes the stored state and the state now present to
 * TrowelEvents.predictClientMaterial. Frames form a per-thread stack, and capture and finish act
 * only on the top frame, and only when its item is the caller's item.
 */
package dev.evrovio.simpletrowel;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

public final class ClientCamouflagePrediction {
    /**
     * Each thread has its own stack, created empty on first access.
     */
    private static final ThreadLocal<Deque<PlacementFrame>> PLACEMENTS =
            ThreadLocal.withInitial(ArrayDeque::new);

    private ClientCamouflagePrediction() {
    }

    public static void begin(BlockItem item, BlockPlaceContext context) {
        Player player = context.getPlayer();
        if (!context.getLevel().isClientSide()
                || player == null
                || !player.getOffhandItem().is(SimpleTrowel.TROWEL.get())) {
            return;
        }

        PLACEMENTS.get().push(new PlacementFrame(item));
    }

    public static void capture(BlockItem item, BlockPlaceContext context) {
        Deque<PlacementFrame> placements = PLACEMENTS.get();
        if (placements.isEmpty()) {
            return;
        }

        PlacementFrame frame = placements.peek();
        // Items are compared by identity, so a capture for any item other than the one in the
        // innermost begin is ignored.
        if (frame.item != item) {
            return;
        }

        frame.pos = context.getClickedPos().immutable();
        // This is read during capture, which the stored state treats as coming before the block is
        // set, so it becomes the previous state.
        frame.previousState = context.getLevel().getBlockState(frame.pos);
    }

    public static void finish(BlockItem item, BlockPlaceContext context, InteractionResult result) {
        Deque<PlacementFrame> placements = PLACEMENTS.get();
        if (placements.isEmpty() || placements.peek().item != item) {
            return;
        }

        PlacementFrame frame = placements.pop();
        try {
            Player player = context.getPlayer();
            // The frame is already popped here, so returning early still ends the placement; no
            // prediction runs if capture never ran or the placement did not consume the action.
            if (player == null || frame.pos == null || frame.previousState == null || !result.consumesAction()) {
                return;
            }

            BlockState carrierState = context.getLevel().getBlockState(frame.pos);
            TrowelEvents.predictClientMaterial(player, frame.pos, frame.previousState, carrierState);
        } finally {
            // Runs on every exit path and drops the thread-local value once the stack is empty, so
            // an idle thread keeps no stack.
            if (placements.isEmpty()) {
                PLACEMENTS.remove();
            }
        }
    }

    private static final class PlacementFrame {
        private final BlockItem item;
        private BlockPos pos;
        private BlockState previousState;

        private PlacementFrame(BlockItem item) {
            this.item = item;
        }
    }
}
