/*
 * Declares the item tag keys trowel_whitelist and trowel_blacklist in the mod's namespace; data
 * packs supply the items in each tag.
 */
package dev.evrovio.simpletrowel;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class TrowelTags {
    public static final TagKey<Item> WHITELIST = TagKey.create(
            Registries.ITEM,
            SimpleTrowel.id("trowel_whitelist"));
    public static final TagKey<Item> BLACKLIST = TagKey.create(
            Registries.ITEM,
            SimpleTrowel.id("trowel_blacklist"));

    private TrowelTags() {}
}
