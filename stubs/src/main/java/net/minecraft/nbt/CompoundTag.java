// Stand-in for Minecraft's CompoundTag: named values, equal when all values are equal.
package net.minecraft.nbt;

import java.util.TreeMap;

public class CompoundTag extends TreeMap<String, Object> {}
