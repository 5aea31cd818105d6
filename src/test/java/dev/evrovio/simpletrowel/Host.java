/*
 * Drives the host from tests. play feeds a script of commands to Main.run and captures everything
 * printed. shown picks one side's state lines out of that output so the two sides can be compared.
 * register sets up the mod once per JVM for tests that use its registered objects directly.
 */
package dev.evrovio.simpletrowel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import standin.host.Main;

/** Plays scripts through the stand-in host; registers the mod for tests that call its classes directly. */
public final class Host {
    private static boolean registered;

    private Host() {}

    /** Everything the host printed for the script's commands. */
    public static List<String> play(String... commands) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Main.run prints to System.out, so output is redirected into a UTF-8 buffer; autoflush
        // makes each println reach the buffer.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Main.run(new BufferedReader(new StringReader(String.join("\n", commands))));
        } finally {
            // Restored even when the script throws, so later tests print to the real console
            // again.
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** What `show` printed for one side ("client" or "server"), without the side's name. */
    public static List<String> shown(List<String> lines, String side) {
        // A line such as "client slot 1: 1 minecraft:stick" becomes "slot 1: 1 minecraft:stick",
        // so the client and server lists can be compared with equals.
        return lines.stream()
                .filter(line -> line.matches(side + " (mode|slot|offhand|block) .*"))
                .map(line -> line.substring(side.length() + 1))
                .toList();
    }

    public static synchronized void register() {
        if (!registered) {
            // Set before the work is done, so repeated calls from several tests return at once;
            // synchronized keeps two threads from registering twice.
            registered = true;
            IEventBus modBus = BusBuilder.builder().build();
            new SimpleTrowel(modBus);
            // Each registry event is posted on the same bus the mod was constructed with, so the
            // mod's listeners on that bus receive it.
            for (ResourceKey<?> registry : List.of(
                    Registries.DATA_COMPONENT_TYPE, Registries.ITEM, NeoForgeRegistries.Keys.ATTACHMENT_TYPES)) {
                modBus.post(new RegisterEvent(registry));
            }
        }
    }
}
