/*
 * Applies a material from the player's inventory to a camouflage block just placed while a trowel
 * is in the offhand. The server runs this from the block placement event, and the client runs the
 * same logic as a prediction through predictClientMaterial. Both paths go through applyMaterial:
 * it finds an adapter for the placed state, takes the sequence and mode from TrowelSequence, picks
 * a slot with HotbarSelector using the adapter as a filter, applies the material, charges its
 * cost, and refreshes the block.
 */
package dev.evrovio.simpletrowel;

import dev.evrovio.simpletrowel.compat.CamouflageAdapter;
import dev.evrovio.simpletrowel.compat.CamouflageAdapters;
import dev.evrovio.simpletrowel.compat.MaterialApplicationResult;

import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class TrowelEvents {
    private TrowelEvents() {
    }

    public static void onEntityPlace(BlockEvent.EntityPlaceEvent event) {
        // Cancelled events, non-player placers and client levels are skipped; the client takes the
        // prediction path instead.
        if (event.isCanceled() || !(event.getEntity() instanceof Player player) || player.level().isClientSide()) {
            return;
        }

        applyMaterial(
                player,
                event.getBlockSnapshot().getPos(),
                event.getBlockSnapshot().getState(),
                event.getPlacedBlock());
    }

    public static void predictClientMaterial(
            Player player,
            BlockPos pos,
            BlockState previousState,
            BlockState carrierState) {
        if (player.level().isClientSide()) {
            applyMaterial(player, pos, previousState, carrierState);
        }
    }

    private static void applyMaterial(
            Player player,
            BlockPos pos,
            BlockState previousState,
            BlockState carrierState) {
        Level level = player.level();
        Optional<CamouflageAdapter> adapterResult =
                CamouflageAdapters.find(carrierState);
        if (adapterResult.isEmpty()) {
            return;
        }

        CamouflageAdapter adapter = adapterResult.get();
        // Returns before TrowelSequence is consulted, so a block that keeps its material leaves
        // the use state untouched.
        if (adapter.preserveMaterialOnContinuation(level, pos, previousState, carrierState)) {
            return;
        }

        if (!player.getOffhandItem().is(SimpleTrowel.TROWEL.get())) {
            return;
        }

        ItemStack trowel = player.getOffhandItem();
        TrowelSequence.UseState useState = TrowelSequence.nextForUse(player, trowel, InteractionHand.OFF_HAND);
        long sequence = useState.sequence();
        // The direction that matches the player's view most closely, passed to the adapter as the
        // face the material is applied to.
        Direction materialDirection = Direction.orderedByNearest(player)[0];
        Inventory inventory = player.getInventory();
        TrowelMode inventoryMode = useState.mode();
        // The choice depends only on the sequence, the UUID, the inventory and this filter, so the
        // same inputs on client and server pick the same slot.
        OptionalInt selected = HotbarSelector.selectDeterministic(
                inventory, sequence, player.getUUID(), inventoryMode.selectionScope(), stack -> adapter.acceptsMaterial(
                        level, pos, previousState, carrierState, stack, materialDirection));
        if (selected.isEmpty()) {
            return;
        }

        ItemStack material = inventory.getItem(selected.getAsInt());
        // Copied before the stack shrinks, so a refill can still match the original item after it
        // runs out.
        ItemStack materialTemplate = material.copy();
        MaterialApplicationResult applicationResult =
                adapter.applyMaterial(
                        level, pos, previousState, carrierState, material, materialDirection);
        if (!applicationResult.applied()) {
            return;
        }

        // Creative players are not charged; otherwise the adapter's cost is taken from the
        // selected stack.
        if (!player.isCreative()) {
            material.shrink(applicationResult.materialCost());
            if (material.isEmpty()) {
                inventory.setItem(selected.getAsInt(), ItemStack.EMPTY);
            }
            if (inventoryMode.refillHotbar() && material.isEmpty()) {
                InventoryRefill.refillEmptyHotbarSlot(inventory, selected.getAsInt(), materialTemplate);
            }
        }

        // The block entity is marked changed and asked to rebuild its model data so the new
        // material shows.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity != null) {
            blockEntity.setChanged();
            blockEntity.requestModelDataUpdate();
        }
        // The same state is passed as old and new because only the block entity's material changed.
        level.sendBlockUpdated(pos, carrierState, carrierState, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }
}
