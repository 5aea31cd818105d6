// Stand-in for Create's CopycatBlockEntity: the copycat's material and the item it consumed for it.
package com.simibubi.create.content.decoration.copycat;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CopycatBlockEntity extends BlockEntity {
    private BlockState material;
    private ItemStack consumedItem = ItemStack.EMPTY;

    public CopycatBlockEntity(BlockPos pos) {
        super(pos);
    }

    public void setMaterial(BlockState material) {
        this.material = material;
    }

    public void setConsumedItem(ItemStack stack) {
        consumedItem = stack.copyWithCount(1);
    }

    @Override
    public CompoundTag saveWithoutMetadata(Level registries) {
        CompoundTag tag = super.saveWithoutMetadata(registries);
        if (material != null) {
            // Saves one text entry instead of the state and item compounds that Create writes.
            tag.put("material", material + " from " + consumedItem);
        }
        return tag;
    }
}
