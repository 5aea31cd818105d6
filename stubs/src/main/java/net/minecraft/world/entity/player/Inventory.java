// Stand-in for Minecraft's Inventory: 36 main slots (the first 9 the hotbar), the offhand and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;

    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;
    private int timesChanged;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public static int getSelectionSize() {
        return 9;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < getSelectionSize();
    }

    /**
     * Index 36 and up throws here; Minecraft's reaches the armor and offhand slots, then gives
     * empty.
     */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        setChanged();
    }

    public void setChanged() {
        timesChanged++;
    }
}
