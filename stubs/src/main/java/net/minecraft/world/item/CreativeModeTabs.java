// Stand-in for Minecraft's CreativeModeTabs: the keys of the creative inventory's tabs.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    /**
     * Keys here carry only a location; Minecraft's also name the creative tab registry.
     */
    public static final ResourceKey<?> BUILDING_BLOCKS = new ResourceKey<>(ResourceLocation.parse("building_blocks"));
    public static final ResourceKey<?> FUNCTIONAL_BLOCKS = new ResourceKey<>(ResourceLocation.parse("functional_blocks"));
    public static final ResourceKey<?> TOOLS_AND_UTILITIES = new ResourceKey<>(ResourceLocation.parse("tools_and_utilities"));
    public static final ResourceKey<?> COMBAT = new ResourceKey<>(ResourceLocation.parse("combat"));

    private CreativeModeTabs() {}
}
