// Stand-in for Copycats' IMultiStateCopycatBlockEntity: a material and a consumed item for each part.
package com.copycatsplus.copycats.foundation.copycat.multistate;

import java.util.Collection;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public interface IMultiStateCopycatBlockEntity {
    MaterialItemStorage getMaterialItemStorage();

    void setMaterial(String property, BlockState material);

    void setConsumedItem(String property, ItemStack stack);

    interface MaterialItemStorage {
        Collection<ItemStack> getAllConsumedItems();
    }
}
