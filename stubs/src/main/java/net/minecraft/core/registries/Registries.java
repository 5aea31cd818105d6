// Stand-in for Minecraft's Registries: the keys of the registries the mod adds to.
package net.minecraft.core.registries;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Registries {
    public static final ResourceKey<Item> ITEM = new ResourceKey<>(ResourceLocation.parse("minecraft:item"));
    public static final ResourceKey<DataComponentType<?>> DATA_COMPONENT_TYPE =
            new ResourceKey<>(ResourceLocation.parse("minecraft:data_component_type"));

    private Registries() {}
}
