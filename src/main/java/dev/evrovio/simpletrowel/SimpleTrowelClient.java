/*
 * Client-only entry point. It resets the client-side sequence and mode state when logging in and
 * out, and turns an attack while sneaking, with a trowel in either hand, into a mode change that
 * is applied locally, sent to the server and shown to the player.
 */
package dev.evrovio.simpletrowel;

import dev.evrovio.simpletrowel.network.TrowelActionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

@Mod(value = SimpleTrowel.MOD_ID, dist = Dist.CLIENT)
public final class SimpleTrowelClient {
    public SimpleTrowelClient() {
        NeoForge.EVENT_BUS.addListener(this::onLoggingIn);
        NeoForge.EVENT_BUS.addListener(this::onLoggingOut);
        NeoForge.EVENT_BUS.addListener(this::onInteractionKeyMappingTriggered);
    }

    private void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Resetting on both events keeps state from one server from carrying over to the next.
        TrowelSequence.resetClient();
        PlayerTrowelMode.resetClient();
    }

    private void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        TrowelSequence.resetClient();
        PlayerTrowelMode.resetClient();
    }

    private void onInteractionKeyMappingTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !minecraft.options.keyShift.isDown()) {
            return;
        }

        if (!minecraft.player.getMainHandItem().is(SimpleTrowel.TROWEL.get())
                && !minecraft.player.getOffhandItem().is(SimpleTrowel.TROWEL.get())) {
            return;
        }

        // Cancels the attack, suppresses the swing and releases the key mapping, so the click
        // neither breaks a block nor stays held.
        event.setCanceled(true);
        event.setSwingHand(false);
        event.getKeyMapping().setDown(false);

        // The client updates its own mode first, which also blocks later server syncs from
        // overwriting it, then tells the server and shows the new mode above the hotbar.
        TrowelMode mode = PlayerTrowelMode.cycleClient();
        PacketDistributor.sendToServer(new TrowelActionPayload.SetMode(mode));
        minecraft.player.displayClientMessage(Component.translatable(
                "simple_trowel.message.mode_changed",
                Component.translatable(mode.translationKey())), true);
    }
}
