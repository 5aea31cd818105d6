// Stand-in for NeoForge's PacketDistributor: sends a payload to the server, or to one player's client.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The server's player for this client's connection, set by the host. */
    public static ServerPlayer server;

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, server);
    }

    /** The host has one client, the one of its one server player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, Minecraft.getInstance().player);
    }
}
