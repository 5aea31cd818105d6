// Stand-in for NeoForge's BlockEvent: EntityPlaceEvent is posted after an entity places a block, and cancelling it undoes the placement.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.BlockSnapshot;

public abstract class BlockEvent extends Event {
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final BlockSnapshot blockSnapshot;
        private final BlockState placedBlock;
        private final Entity entity;

        /**
         * Takes the placed state directly; NeoForge's takes the block placed against and reads the
         * placed state from the snapshot.
         */
        public EntityPlaceEvent(BlockSnapshot blockSnapshot, BlockState placedBlock, Entity entity) {
            this.blockSnapshot = blockSnapshot;
            this.placedBlock = placedBlock;
            this.entity = entity;
        }

        public BlockSnapshot getBlockSnapshot() {
            return blockSnapshot;
        }

        public BlockState getPlacedBlock() {
            return placedBlock;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
