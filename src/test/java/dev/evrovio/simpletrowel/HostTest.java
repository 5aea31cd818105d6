/*
 * Runs an empty script and checks the creative tab lines the host prints on start-up: the trowel,
 * shown by its name, appears only in tools and utilities, and the other three tabs are empty.
 */
package dev.evrovio.simpletrowel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class HostTest {
    @Test
    void theHostLoadsTheModWithTheTrowelInToolsAndUtilitiesOnly() throws Exception {
        List<String> tabs = Host.play().stream().filter(line -> line.startsWith("tab ")).toList();

        assertEquals(List.of(
                "tab minecraft:building_blocks: ",
                "tab minecraft:functional_blocks: ",
                "tab minecraft:tools_and_utilities: Trowel",
                "tab minecraft:combat: "), tabs);
    }
}
