/*
 * Covers the trowel's mode. Sneak-attacking with a trowel in hand cycles the mode on the client
 * and shows it on the action bar, and the server follows. The server keeps the mode across logout.
 * Both network payload kinds come through an encode and a decode unchanged.
 */
package dev.evrovio.simpletrowel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.evrovio.simpletrowel.network.TrowelActionPayload;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class TrowelModeTest {
    private static List<String> modes(List<String> lines) {
        // Keeps, in printed order, the mode lines from show, the action bar messages, and attacks
        // that were not taken as mode changes.
        return lines.stream().filter(line -> line.matches("(client|server) mode .*|.*action bar.*|.*goes through")).toList();
    }

    @Test
    void sneakAttackCyclesTheModeThroughAllThreeAndTheServerFollows() throws Exception {
        // Starting from HOTBAR_ONLY, each sneak attack steps through HOTBAR_ONLY, REFILL_HOTBAR
        // and FULL_INVENTORY and back again; the use happens in FULL_INVENTORY, so the stone in
        // slot 20, outside the hotbar, can be placed.
        List<String> lines = Host.play("give 20 minecraft:stone 2", "give offhand simple_trowel:trowel",
                "attack sneak", "show", "attack sneak", "show", "use 0 0 0 up offhand", "attack sneak", "show");

        assertEquals(List.of(
                "client action bar: Trowel mode: Refill hotbar", "client mode REFILL_HOTBAR", "server mode REFILL_HOTBAR",
                "client action bar: Trowel mode: Full inventory", "client mode FULL_INVENTORY", "server mode FULL_INVENTORY",
                "client action bar: Trowel mode: Hotbar only", "client mode HOTBAR_ONLY", "server mode HOTBAR_ONLY"),
                modes(lines));
        assertEquals(List.of("client: SUCCESS, 0 0 0 = minecraft:stone", "server: SUCCESS, 0 0 0 = minecraft:stone"),
                lines.stream().filter(line -> line.contains("SUCCESS")).toList());
    }

    @Test
    void withoutSneakOrWithoutATrowelInHandTheAttackGoesThrough() throws Exception {
        // The first attack has sneak, but the trowel in slot 8 is not selected yet; the second
        // attack has the trowel in hand but no sneak; both fall through, and the mode stays
        // HOTBAR_ONLY.
        List<String> lines = Host.play("give 8 simple_trowel:trowel", "attack sneak", "select 8", "attack", "show");

        assertEquals(List.of("client: the attack goes through", "client: the attack goes through",
                "client mode HOTBAR_ONLY", "server mode HOTBAR_ONLY"), modes(lines));
    }

    @Test
    void afterLogoutAndLoginTheClientTakesTheServersMode() throws Exception {
        // Logout resets only the client to HOTBAR_ONLY while the server keeps REFILL_HOTBAR; login
        // then brings the server's mode back to the client.
        List<String> lines = Host.play("give offhand simple_trowel:trowel", "attack sneak", "logout", "show", "login", "show");

        assertEquals(List.of("client action bar: Trowel mode: Refill hotbar", "client mode HOTBAR_ONLY",
                "server mode REFILL_HOTBAR", "client mode REFILL_HOTBAR", "server mode REFILL_HOTBAR"), modes(lines));
    }

    @Test
    void bothActionsComeThroughTheCodecUnchanged() {
        for (TrowelActionPayload payload : List.of(new TrowelActionPayload.SetMode(TrowelMode.FULL_INVENTORY),
                new TrowelActionPayload.UseAttempt(UUID.randomUUID(), true, TrowelMode.REFILL_HOTBAR))) {
            // Each payload gets a fresh buffer, so a round trip cannot read bytes written for the
            // other payload.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            TrowelActionPayload.STREAM_CODEC.encode(buf, payload);
            assertEquals(payload, TrowelActionPayload.STREAM_CODEC.decode(buf));
        }
    }
}
