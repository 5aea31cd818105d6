/*
 * Chooses an inventory slot to place from, reproducibly rather than by position: the same
 * sequence, player UUID, inventory contents and filter always give the same slot. A base hash is
 * made from the sequence and UUID, each eligible slot gets its own score by mixing the base with
 * an offset derived from the slot number, and the highest score wins. A slot is eligible only if
 * isPlaceable and the caller's filter both accept it.
 */
package dev.evrovio.simpletrowel;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

public final class HotbarSelector {
    private HotbarSelector() {
    }

    /**
     * Each scope scans slots from 0 up to, but not including, its slot count.
     */
    public enum SelectionScope {
        HOTBAR(Inventory.getSelectionSize()),
        MAIN_INVENTORY(Inventory.INVENTORY_SIZE);

        private final int slotCount;

        SelectionScope(int slotCount) {
            this.slotCount = slotCount;
        }
    }

    public static OptionalInt selectDeterministic(
            Inventory inventory, long sequence, UUID playerId, Predicate<ItemStack> extraFilter) {
        return selectDeterministic(inventory, sequence, playerId, SelectionScope.HOTBAR, extraFilter);
    }

    public static OptionalInt selectDeterministic(
            Inventory inventory,
            long sequence,
            UUID playerId,
            SelectionScope selectionScope,
            Predicate<ItemStack> extraFilter) {
        long base = mix64(sequence
                ^ playerId.getMostSignificantBits()
                ^ Long.rotateLeft(playerId.getLeastSignificantBits(), 32));
        int selectedSlot = -1;
        long selectedScore = 0;

        for (int slot = 0; slot < selectionScope.slotCount; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!isPlaceable(stack) || !extraFilter.test(stack)) {
                continue;
            }

            // The offset is the slot number plus one, times the constant, so slot 0 also gets a
            // non-zero offset and every slot is mixed differently.
            long score = mix64(base + 0x9e3779b97f4a7c15L * (slot + 1L));
            // Scores compare as unsigned 64-bit values; the strict comparison means that on an
            // equal score the lower slot stays selected.
            if (selectedSlot < 0 || Long.compareUnsigned(score, selectedScore) > 0) {
                selectedSlot = slot;
                selectedScore = score;
            }
        }

        return selectedSlot < 0 ? OptionalInt.empty() : OptionalInt.of(selectedSlot);
    }

    /**
     * Bit mixer of alternating xor-shift and multiply steps; a change in any input bit spreads
     * across the whole result.
     */
    private static long mix64(long value) {
        value = (value ^ (value >>> 30)) * 0xbf58476d1ce4e5b9L;
        value = (value ^ (value >>> 27)) * 0x94d049bb133111ebL;
        return value ^ (value >>> 31);
    }

    /**
     * Only non-empty BlockItem stacks qualify; the whitelist tag overrides the blacklist tag, and
     * untagged blocks are allowed.
     */
    public static boolean isPlaceable(ItemStack stack) {
        if (stack.isEmpty() || !(stack.getItem() instanceof BlockItem)) {
            return false;
        }

        if (stack.is(TrowelTags.WHITELIST)) {
            return true;
        }

        return !stack.is(TrowelTags.BLACKLIST);
    }
}
