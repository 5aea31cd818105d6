/*
 * Checks that placing a copycat from the main hand while the trowel is in the offhand also fills
 * the copycat with a block from the inventory, with client and server agreeing, and charges one
 * material item per copycat.
 */
package dev.evrovio.simpletrowel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CamouflageTest {
    @Test
    void aCopycatPlacedWithTheTrowelInTheOffhandGetsTheSameMaterialOnBothSides() throws Exception {
        // Stone and glass are the only block items that can become a material; the stick is no
        // block item, so it has to stay in slot 1.
        List<String> lines = Host.play("give 0 minecraft:stone 1", "give 1 minecraft:stick 1", "give 2 minecraft:glass 1",
                "give 3 copycats:copycat_block 2", "give 4 create:copycat_panel 1", "give offhand simple_trowel:trowel",
                "select 3", "use 0 0 0 up", "select 4", "use 1 0 0 up", "show");

        List<String> client = Host.shown(lines, "client");
        assertEquals(client, Host.shown(lines, "server"));
        assertTrue(client.stream().anyMatch(line -> line.matches("block 0 0 0: copycats:copycat_block \\{main=minecraft:\\w+ from 1 .*")));
        assertTrue(client.stream().anyMatch(line -> line.matches("block 1 0 0: create:copycat_panel \\{material=minecraft:\\w+ from 1 .*")));
        // Slots 0, 2 and 4 end empty, so one stone and one glass were used; the patterns leave
        // open which material went into which copycat.
        assertEquals(List.of("slot 1: 1 minecraft:stick", "slot 3: 1 copycats:copycat_block"),
                client.stream().filter(line -> line.startsWith("slot")).toList());
    }
}
