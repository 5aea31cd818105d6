/*
 * Exercises the two camouflage adapters directly on a level, one for Create copycats and one for
 * the Copycats family. The tests cover which carriers and materials each adapter takes, and when a
 * continued placement keeps the old material. They also cover what a new multi-state part costs,
 * and that nothing is applied without a block entity.
 */
package dev.evrovio.simpletrowel.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.copycatsplus.copycats.foundation.copycat.CopycatSlabBlock;
import com.copycatsplus.copycats.foundation.copycat.CopycatsBlock;
import com.simibubi.create.content.decoration.copycat.CopycatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class CamouflageAdaptersTest {
    private static final BlockPos POS = new BlockPos(0, 0, 0);
    private static final BlockState AIR = Block.AIR.defaultBlockState();

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty level.
     */
    private final Level level = new Level(false);
    private final CopycatBlock panel = new CopycatBlock("create:copycat_panel");
    private final CopycatsBlock block = new CopycatsBlock("copycats:copycat_block");
    private final CopycatSlabBlock slab = new CopycatSlabBlock("copycats:copycat_slab");
    private final CamouflageAdapter create = new CreateCopycatAdapter();
    private final CamouflageAdapter copycats = new CopycatsAdapter();

    private static ItemStack blockItem(Block block) {
        return new ItemStack(new BlockItem(block, new Item.Properties()), 1);
    }

    private MaterialApplicationResult apply(CamouflageAdapter adapter, BlockState previous, BlockState carrier, ItemStack material) {
        // Putting the carrier in the level first gives POS its block entity; without one,
        // applyMaterial fails, as the last test shows.
        level.setBlock(POS, carrier);
        return adapter.applyMaterial(level, POS, previous, carrier, material, Direction.UP);
    }

    @Test
    void aBlockWithoutBlockEntityIsAcceptedAndAStickOrCopycatRefused() {
        for (CamouflageAdapter adapter : new CamouflageAdapter[] {create, copycats}) {
            BlockState carrier = (adapter == create ? panel : block).defaultBlockState();
            assertTrue(adapter.supports(carrier));
            assertTrue(adapter.acceptsMaterial(level, POS, AIR, carrier, blockItem(new Block("minecraft:stone")), Direction.UP));
            // A plain item is not a block item, so it gives no material.
            assertFalse(adapter.acceptsMaterial(level, POS, AIR, carrier, new ItemStack(new Item(new Item.Properties()), 1), Direction.UP));
            // The slab is itself a copycat with a block entity, so it cannot serve as a material.
            assertFalse(adapter.acceptsMaterial(level, POS, AIR, carrier, blockItem(slab), Direction.UP));
        }
    }

    @Test
    void continuationKeepsTheMaterialExceptForAMultiStateCopycat() {
        assertTrue(create.preserveMaterialOnContinuation(level, POS, panel.defaultBlockState(), panel.defaultBlockState()));
        // With air before it, the panel is new, so there is no material to keep.
        assertFalse(create.preserveMaterialOnContinuation(level, POS, AIR, panel.defaultBlockState()));
        assertTrue(copycats.preserveMaterialOnContinuation(level, POS, block.defaultBlockState(), block.defaultBlockState()));
        // Going from bottom to double adds the top part, which needs a material of its own.
        assertFalse(copycats.preserveMaterialOnContinuation(
                level, POS, new BlockState(slab, "bottom"), new BlockState(slab, "double")));
    }

    @Test
    void aNewPartIsFreeWhenItsItemIsStoredAndChargedOtherwise() {
        ItemStack stone = blockItem(new Block("minecraft:stone"));
        BlockState bottom = new BlockState(slab, "bottom");
        BlockState full = new BlockState(slab, "double");
        // A new bottom slab takes the stone and is charged for it.
        assertEquals(MaterialApplicationResult.APPLIED_AND_CONSUMED, apply(copycats, AIR, bottom, stone));
        // Turning the slab into a double adds the top part; a stone is already stored for the
        // bottom, so the top costs nothing.
        assertEquals(MaterialApplicationResult.APPLIED_WITHOUT_COST, apply(copycats, bottom, full, stone));
        // The tag is sorted by key, so top comes last; its consumed item is empty, since nothing
        // was charged for it.
        assertTrue(level.getBlockEntity(POS).saveWithoutMetadata(level).toString().endsWith("top=minecraft:stone from empty}"));

        level.setBlock(POS, AIR);
        apply(copycats, AIR, bottom, stone);
        // After POS is cleared and a fresh bottom is placed with stone, a dirt top finds no stored
        // dirt and is charged.
        assertEquals(MaterialApplicationResult.APPLIED_AND_CONSUMED, apply(copycats, bottom, full, blockItem(new Block("minecraft:dirt"))));
    }

    @Test
    void withoutABlockEntityNothingIsApplied() {
        ItemStack stone = blockItem(new Block("minecraft:stone"));
        // POS was never set in this test's level, so there is no block entity to write to.
        assertEquals(MaterialApplicationResult.FAILED, create.applyMaterial(level, POS, AIR, panel.defaultBlockState(), stone, Direction.UP));
        assertEquals(MaterialApplicationResult.FAILED, copycats.applyMaterial(level, POS, AIR, block.defaultBlockState(), stone, Direction.UP));
    }
}
