// Stand-in for Minecraft's client: its player and its key mappings.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public final Options options = new Options();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Only the sneak and attack keys exist here.
     */
    public static final class Options {
        public final KeyMapping keyShift = new KeyMapping();
        public final KeyMapping keyAttack = new KeyMapping();
    }
}
