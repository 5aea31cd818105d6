// Stand-in for Minecraft's ServerPlayer: the server's player, with its connection to that player's client.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public Connection connection;

    public ServerPlayer(Level level, UUID uuid) {
        super(level, uuid);
    }

    /** The server's end of the connection; the host delivers what is sent to the client. */
    public interface Connection {
        void send(Packet<?> packet);
    }
}
