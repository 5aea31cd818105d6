// Stand-in for Copycats' ICopycatBlockEntity: a copycat's one material and the item consumed for it.
package com.copycatsplus.copycats.foundation.copycat;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public interface ICopycatBlockEntity {
    void setMaterial(BlockState material);

    void setConsumedItem(ItemStack stack);

    void notifyUpdate();
}
