// Stand-in for Minecraft's ItemStack: an item, a count and data components; useOn posts NeoForge's placement events.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * An empty stack gives null here, where Minecraft gives the air item.
     */
    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && item.tags.contains(tag);
    }

    public int getCount() {
        return count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public void grow(int amount) {
        count += amount;
    }

    /**
     * Reads the item's field, so an empty stack with no item throws; Minecraft reads the stack's
     * max stack size component.
     */
    public int getMaxStackSize() {
        return item.maxStackSize;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack split(int amount) {
        ItemStack part = copyWithCount(Math.min(amount, count));
        shrink(part.count);
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T defaultValue) {
        T value = get(type);
        return value == null ? defaultValue : value;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    /**
     * On the server, as NeoForge does: the blocks a player's item places are recorded, then each
     * posts BlockEvent.EntityPlaceEvent; a cancelled one is put back, with the stack's count.
     */
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (level.isClientSide() || context.getPlayer() == null) {
            return item.useOn(context);
        }
        List<BlockSnapshot> outer = level.capturedSnapshots;
        List<BlockSnapshot> captured = new ArrayList<>();
        int countBefore = count;
        level.capturedSnapshots = captured;
        InteractionResult result;
        try {
            result = item.useOn(context);
        } finally {
            level.capturedSnapshots = null;
        }
        try {
            // Each snapshot posts its own EntityPlaceEvent and only a cancelled one is restored;
            // NeoForge posts one EntityMultiPlaceEvent for several blocks and restores them all
            // when it is cancelled.
            for (BlockSnapshot snapshot : captured) {
                BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(
                        snapshot, level.getBlockState(snapshot.getPos()), context.getPlayer());
                if (result.consumesAction() && NeoForge.EVENT_BUS.post(event).isCanceled()) {
                    snapshot.restore();
                    count = countBefore;
                    result = InteractionResult.FAIL;
                }
            }
        } finally {
            level.capturedSnapshots = outer;
        }
        return result;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item;
    }
}
