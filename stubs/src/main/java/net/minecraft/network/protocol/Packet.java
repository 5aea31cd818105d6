// Stand-in for Minecraft's Packet: a message to the other side, handled by that side's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
