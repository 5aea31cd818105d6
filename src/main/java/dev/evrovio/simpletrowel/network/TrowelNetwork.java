/*
 * Registers both payloads with NeoForge during the payload-registration event, each with its codec
 * and handler. RefreshModelDataPayload goes server to client, and TrowelActionPayload goes client
 * to server.
 */
package dev.evrovio.simpletrowel.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class TrowelNetwork {
    private TrowelNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string between peers, so it should change whenever either
        // payload's wire layout changes.
        PayloadRegistrar registrar = event.registrar("3");

        registrar.playToClient(
                RefreshModelDataPayload.TYPE,
                RefreshModelDataPayload.STREAM_CODEC,
                RefreshModelDataPayload::handle
        );

        registrar.playToServer(
                TrowelActionPayload.TYPE,
                TrowelActionPayload.STREAM_CODEC,
                TrowelActionPayload::handle
        );
    }
}
