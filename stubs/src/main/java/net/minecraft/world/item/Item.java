// Stand-in for Minecraft's Item, with the item registry and the item tags that data packs fill.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    /** Every item by id, filled by the host. */
    public static final Map<String, Item> REGISTRY = new LinkedHashMap<>();

    public final Set<TagKey<Item>> tags = new HashSet<>();
    final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return REGISTRY.entrySet().stream().filter(e -> e.getValue() == this).map(Map.Entry::getKey).findFirst().orElse("?");
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
