// Stand-in for Minecraft's ResourceKey: names a registry, or a creative tab; T is the type of its entries.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
