// Stand-in for NeoForge's IPayloadContext: the receiving side's player; the host has one thread, the main one of both sides.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    default void enqueueWork(Runnable task) {
        task.run();
    }
}
