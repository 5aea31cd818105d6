/*
 * Trowel item that, when used on a block, places a block from a chosen inventory slot instead.
 * useOn gets the sequence and mode from TrowelSequence, picks a slot with HotbarSelector, and
 * swaps that stack into the trowel's hand. It then calls the stack's own useOn with a copied
 * context, and afterwards restores the trowel and puts whatever is left back in the source slot,
 * refilling the hotbar if the mode asks for it. On the server it also compares the block state and
 * block entity data at the placement position before and after, and if the placement changed them
 * and consumed the action, it sends the placed block to the player.
 */
package dev.evrovio.simpletrowel;

import dev.evrovio.simpletrowel.network.RefreshModelDataPayload;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class TrowelItem extends Item {
    public TrowelItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Without a player, the use passes before any sequence or inventory work.
        if (player == null) {
            return InteractionResult.PASS;
        }

        Inventory inventory = player.getInventory();
        ItemStack trowel = player.getItemInHand(context.getHand());
        TrowelSequence.UseState useState = TrowelSequence.nextForUse(player, trowel, context.getHand());
        long sequence = useState.sequence();

        TrowelMode inventoryMode = useState.mode();
        OptionalInt selected = HotbarSelector.selectDeterministic(
                inventory, sequence, player.getUUID(), inventoryMode.selectionScope(), stack -> true);
        if (selected.isEmpty()) {
            return InteractionResult.PASS;
        }

        int sourceSlot = selected.getAsInt();
        ItemStack candidate = inventory.getItem(sourceSlot);
        // Copied before the stack can shrink, so the refill can match the item even after the
        // stack empties.
        ItemStack candidateTemplate = candidate.copy();
        // The slot is emptied while the stack is in hand, so the same stack is never in two slots
        // at once.
        inventory.setItem(sourceSlot, ItemStack.EMPTY);
        player.setItemInHand(context.getHand(), candidate);

        InteractionResult result;
        try {
            UseOnContext delegatedContext = new UseOnContext(
                    context.getLevel(),
                    player,
                    context.getHand(),
                    candidate,
                    new BlockHitResult(
                            context.getClickLocation(),
                            context.getClickedFace(),
                            context.getClickedPos(),
                            context.isInside()));
            if (player instanceof ServerPlayer serverPlayer) {
                // Resolved through the block item's own placement context, so it is the position
                // the block will actually go to; it is null for non-block items or when that item
                // rejects the context.
                BlockPos placementPos = getPlacementPos(candidate, delegatedContext);
                BlockState previousState =
                        placementPos == null ? null : serverPlayer.level().getBlockState(placementPos);
                // Block entity data before placement, as a saved tag, for the change check below.
                CompoundTag previousBlockEntityData =
                        placementPos == null ? null : getBlockEntityData(serverPlayer.level(), placementPos);

                // Let the normal block item handle fluid rules, placement events, sound/swing result, and survival consumption.
                result = candidate.useOn(delegatedContext);
                boolean worldChanged = placementPos != null
                        && hasPlacementChanged(serverPlayer.level(), placementPos, previousState, previousBlockEntityData);
                if (result.consumesAction() && worldChanged) {
                    synchronizePlacedBlock(serverPlayer, placementPos);
                }
            } else {
                result = candidate.useOn(delegatedContext);
            }
        } finally {
            // Runs even if placement throws: the hand's current contents, which may be shrunk,
            // emptied or swapped by the placement, go back to the source slot and the trowel
            // returns to the hand.
            ItemStack remainingCandidate = player.getItemInHand(context.getHand());
            player.setItemInHand(context.getHand(), trowel);
            inventory.setItem(sourceSlot, remainingCandidate);

            // Refills only when the candidate was used up, the player is not in creative, and the
            // mode enables refilling.
            if (inventoryMode.refillHotbar() && !player.isCreative() && remainingCandidate.isEmpty()) {
                InventoryRefill.refillEmptyHotbarSlot(inventory, sourceSlot, candidateTemplate);
            }
        }

        return result;
    }

    private static BlockPos getPlacementPos(ItemStack candidate, UseOnContext context) {
        if (!(candidate.getItem() instanceof BlockItem blockItem)) {
            return null;
        }

        BlockPlaceContext placementContext =
                blockItem.updatePlacementContext(new BlockPlaceContext(context));
        return placementContext == null ? null : placementContext.getClickedPos();
    }

    private static boolean hasPlacementChanged(
            Level level,
            BlockPos pos,
            BlockState previousState,
            CompoundTag previousBlockEntityData) {
        // A different state counts as a change; with the same state, the block entity data is
        // compared, where a block entity that appeared counts as a change and none before and
        // after does not.
        if (!level.getBlockState(pos).equals(previousState)) {
            return true;
        }

        CompoundTag currentBlockEntityData = getBlockEntityData(level, pos);
        return previousBlockEntityData == null
                ? currentBlockEntityData != null
                : !previousBlockEntityData.equals(currentBlockEntityData);
    }

    private static CompoundTag getBlockEntityData(Level level, BlockPos pos) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        return blockEntity == null ? null : blockEntity.saveWithoutMetadata(level.registryAccess());
    }

    /**
     * Without a block entity nothing is sent; otherwise the block update, the block entity's
     * update packet if it has one, and a model data refresh go only to this player.
     */
    private static void synchronizePlacedBlock(ServerPlayer player, BlockPos pos) {
        BlockEntity blockEntity = player.level().getBlockEntity(pos);
        if (blockEntity == null) {
            return;
        }

        player.connection.send(new ClientboundBlockUpdatePacket(player.level(), pos));
        Packet<ClientGamePacketListener> updatePacket = blockEntity.getUpdatePacket();
        if (updatePacket != null) {
            player.connection.send(updatePacket);
        }
        RefreshModelDataPayload.send(player, pos);
    }
}
