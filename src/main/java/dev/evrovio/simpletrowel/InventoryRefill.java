/*
 * Refills an emptied hotbar slot by moving items from main inventory slots after the hotbar that
 * match the template's item and components. It moves at most the template's maximum stack size and
 * returns the number of items moved.
 */
package dev.evrovio.simpletrowel;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class InventoryRefill {
    private InventoryRefill() {
    }

    public static int refillEmptyHotbarSlot(Inventory inventory, int hotbarSlot, ItemStack template) {
        // Returns 0 without changes unless the target is a hotbar slot, that slot is empty, and
        // the template is not empty.
        if (!Inventory.isHotbarSlot(hotbarSlot)
                || !inventory.getItem(hotbarSlot).isEmpty()
                || template.isEmpty()) {
            return 0;
        }

        int transferred = 0;
        int remaining = template.getMaxStackSize();
        for (int slot = Inventory.getSelectionSize();
                slot < Inventory.INVENTORY_SIZE && remaining > 0;
                slot++) {
            ItemStack source = inventory.getItem(slot);
            if (source.isEmpty() || !ItemStack.isSameItemSameComponents(source, template)) {
                continue;
            }

            int moved = Math.min(remaining, source.getCount());
            ItemStack movedStack = source.split(moved);
            // The first split stack fills the slot and later matches only add to it; e.g. with a
            // maximum of 64 and sources of 40 and 30, it takes 40, then 24, leaving 6 behind.
            if (inventory.getItem(hotbarSlot).isEmpty()) {
                inventory.setItem(hotbarSlot, movedStack);
            } else {
                inventory.getItem(hotbarSlot).grow(moved);
            }

            // A fully split source is set to the shared EMPTY stack.
            if (source.isEmpty()) {
                inventory.setItem(slot, ItemStack.EMPTY);
            }

            transferred += moved;
            remaining -= moved;
        }

        if (transferred > 0) {
            inventory.setChanged();
        }

        return transferred;
    }
}
