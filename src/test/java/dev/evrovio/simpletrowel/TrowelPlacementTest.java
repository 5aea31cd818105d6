/*
 * Checks how the trowel chooses and places blocks. Scripted runs compare client and server after
 * several uses. Direct calls test the slot selector, the placeable check with its whitelist and
 * blacklist tags, the hotbar refill, the sequence cursor, and a server reservation made for one
 * trowel stack.
 */
package dev.evrovio.simpletrowel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class TrowelPlacementTest {
    private static final UUID PLAYER = new UUID(1, 2);

    @Test
    void clientAndServerPlaceTheSameBlocksUseAfterUse() throws Exception {
        // Three stacks of 4 blocks sit in slots 0, 3 and 5. Each use targets the top of the column
        // grown so far, so the six uses place blocks at y 1 through 6 above the set stone.
        List<String> lines = Host.play(
                "give 0 minecraft:stone 4", "give 3 minecraft:dirt 4", "give 5 minecraft:glass 4",
                "give 8 simple_trowel:trowel", "select 8", "setblock 0 0 0 minecraft:stone",
                "use 0 0 0 up", "use 0 1 0 up", "use 0 2 0 up", "use 0 3 0 up", "use 0 4 0 up", "use 0 5 0 up", "show");

        List<String> client = Host.shown(lines, "client");
        assertEquals(client, Host.shown(lines, "server"));
        // One set block plus six placed ones.
        assertEquals(7, client.stream().filter(line -> line.startsWith("block ")).count());
        // Only minecraft: stacks are counted, so the trowel is left out: 12 blocks given minus 6
        // placed leaves 6, whichever slots the picks came from.
        assertEquals(6, client.stream().filter(line -> line.matches("slot \\d+: \\d+ minecraft:.*"))
                .mapToInt(line -> Integer.parseInt(line.split(" ")[2])).sum());
    }

    @Test
    void survivalRefillsTheHotbarCreativeKeepsTheItemAndNothingPlaceablePasses() throws Exception {
        // Traced: the first use places at 0 0 0 from slot 0 (the stick is no block), and the
        // refill mode then moves all 5 stones from slot 20 into slot 0. The creative use builds on
        // top at 0 1 0 and keeps slot 0 at 5. Once stone is blacklisted nothing is placeable, so
        // the last use passes.
        List<String> lines = Host.play(
                "give 0 minecraft:stone 1", "give 20 minecraft:stone 5", "give 1 minecraft:stick 3",
                "give 8 simple_trowel:trowel", "select 8", "attack sneak", "use 0 0 0 up",
                "gamemode creative", "use 0 0 0 up",
                "tag simple_trowel:trowel_blacklist minecraft:stone", "use 0 1 0 up", "show");

        assertTrue(lines.containsAll(List.of("client: PASS", "server: PASS")));
        List<String> server = Host.shown(lines, "server");
        assertEquals(List.of("mode REFILL_HOTBAR", "slot 0: 5 minecraft:stone", "slot 1: 3 minecraft:stick",
                "slot 8: 1 simple_trowel:trowel", "block 0 0 0: minecraft:stone", "block 0 1 0: minecraft:stone"), server);
        assertEquals(Host.shown(lines, "client"), server);
    }

    @Test
    void eachModePicksOnlyPlaceableStacksInItsScope() {
        Inventory inventory = new Inventory();
        inventory.setItem(0, new ItemStack(new Item(new Item.Properties()), 5));
        inventory.setItem(20, new ItemStack(new BlockItem(new Block("minecraft:stone"), new Item.Properties()), 5));

        // Slot 0 holds a plain item, which is not placeable, and slot 20 lies outside the hotbar,
        // so the refill scope finds nothing while the full-inventory scope returns 20.
        assertTrue(HotbarSelector.selectDeterministic(inventory, 3, PLAYER, TrowelMode.REFILL_HOTBAR.selectionScope(), s -> true).isEmpty());
        assertEquals(OptionalInt.of(20), HotbarSelector.selectDeterministic(
                inventory, 3, PLAYER, TrowelMode.FULL_INVENTORY.selectionScope(), s -> true));
    }

    @Test
    void theWhitelistWinsOverTheBlacklist() {
        Item stone = new BlockItem(new Block("minecraft:stone"), new Item.Properties());
        assertTrue(HotbarSelector.isPlaceable(new ItemStack(stone, 1)));
        // Blacklisting stone makes it unplaceable; adding the whitelist as well makes it placeable
        // again, so the whitelist wins.
        stone.tags.add(TrowelTags.BLACKLIST);
        assertFalse(HotbarSelector.isPlaceable(new ItemStack(stone, 1)));
        stone.tags.add(TrowelTags.WHITELIST);
        assertTrue(HotbarSelector.isPlaceable(new ItemStack(stone, 1)));
    }

    @Test
    void refillTakesTheSameItemWithTheSameComponentsUpToAStack() {
        Item stone = new BlockItem(new Block("minecraft:stone"), new Item.Properties());
        Inventory inventory = new Inventory();
        inventory.setItem(9, new ItemStack(stone, 40));
        ItemStack named = new ItemStack(stone, 30);
        // A component, even of a type built without codecs, makes this stack differ from plain
        // stone, so the refill has to skip it.
        named.set(DataComponentType.<String>builder().build(), "named");
        inventory.setItem(12, named);
        inventory.setItem(30, new ItemStack(stone, 30));

        // Slot 9 is not an empty hotbar slot, so nothing moves and 0 comes back.
        assertEquals(0, InventoryRefill.refillEmptyHotbarSlot(inventory, 9, new ItemStack(stone, 1)));
        // Slot 0 fills to a full 64: all 40 from slot 9 and 24 of the 30 in slot 30, which leaves
        // 6, while the named 30 in slot 12 stay put.
        assertEquals(64, InventoryRefill.refillEmptyHotbarSlot(inventory, 0, new ItemStack(stone, 1)));
        assertEquals(List.of(64, 0, 30, 6), List.of(inventory.getItem(0).getCount(), inventory.getItem(9).getCount(),
                inventory.getItem(12).getCount(), inventory.getItem(30).getCount()));
    }

    @Test
    void theCursorTakesTheLaterSequenceInWrappingOrder() {
        TrowelSequence.SequenceCursor cursor = new TrowelSequence.SequenceCursor();
        UUID trowel = UUID.randomUUID();
        assertEquals(7, cursor.next(trowel, 7));
        // 3 comes before the last value, 7, so the cursor moves on to 8 instead.
        assertEquals(8, cursor.next(trowel, 3));
        assertEquals(Long.MAX_VALUE, cursor.next(trowel, Long.MAX_VALUE));
        // 0 minus Long.MAX_VALUE is negative, so 0 counts as earlier; the step past Long.MAX_VALUE
        // overflows to Long.MIN_VALUE.
        assertEquals(Long.MIN_VALUE, cursor.next(trowel, 0));
    }

    @Test
    void aReservationForAnotherTrowelIsDroppedUnused() {
        // Needed before SimpleTrowel.TROWEL and PLACEMENT_SEQUENCE are read below.
        Host.register();
        ServerPlayer player = new ServerPlayer(new Level(false), PLAYER);
        ItemStack reserved = new ItemStack(SimpleTrowel.TROWEL.get(), 1);
        ItemStack other = new ItemStack(SimpleTrowel.TROWEL.get(), 1);
        other.set(SimpleTrowel.PLACEMENT_SEQUENCE.get(), 5L);
        player.getInventory().setItem(0, reserved);
        // The reservation is made while the stack named reserved sits in slot 0.
        TrowelSequence.reserveServerAttempt(player, InteractionHand.MAIN_HAND, UUID.randomUUID(), TrowelMode.FULL_INVENTORY);

        // other carries sequence 5 and is not the reserved stack, so its use gets its own 5,
        // together with the mode FULL_INVENTORY given to the reservation.
        assertEquals(new TrowelSequence.UseState(5, TrowelMode.FULL_INVENTORY),
                TrowelSequence.nextForUse(player, other, InteractionHand.MAIN_HAND));
        // After that, reserved does not draw on the reservation and starts at sequence 1.
        assertEquals(1, TrowelSequence.nextForUse(player, reserved, InteractionHand.MAIN_HAND).sequence());
    }
}
