// Stand-in for the Copycats block entities: a material and a consumed item for each part; a single-state copycat has the one part "main".
package com.copycatsplus.copycats.foundation.copycat;

import com.copycatsplus.copycats.foundation.copycat.multistate.IMultiStateCopycatBlockEntity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatsBlockEntity extends BlockEntity implements ICopycatBlockEntity, IMultiStateCopycatBlockEntity {
    private final Map<String, BlockState> materials = new TreeMap<>();
    private final Map<String, ItemStack> consumedItems = new TreeMap<>();

    public CopycatsBlockEntity(BlockPos pos) {
        super(pos);
    }

    @Override
    public void setMaterial(BlockState material) {
        setMaterial("main", material);
    }

    @Override
    public void setConsumedItem(ItemStack stack) {
        setConsumedItem("main", stack);
    }

    @Override
    public void notifyUpdate() {
        setChanged();
    }

    @Override
    public MaterialItemStorage getMaterialItemStorage() {
        return () -> List.copyOf(consumedItems.values());
    }

    @Override
    public void setMaterial(String property, BlockState material) {
        materials.put(property, material);
    }

    @Override
    public void setConsumedItem(String property, ItemStack stack) {
        consumedItems.put(property, stack.copyWithCount(1));
    }

    @Override
    public CompoundTag saveWithoutMetadata(Level registries) {
        CompoundTag tag = super.saveWithoutMetadata(registries);
        // Saves each part as text, "state from item", under the part's name, where Copycats writes
        // NBT compounds; a part with no consumed item prints null.
        materials.forEach((part, material) -> tag.put(part, material + " from " + consumedItems.get(part)));
        return tag;
    }
}
