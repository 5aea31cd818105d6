// Stand-in for Minecraft's Direction: the six faces of a block.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.world.entity.Entity;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    final int x;
    final int y;
    final int z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The six directions, the one nearest to where the entity looks first. */
    public static Direction[] orderedByNearest(Entity entity) {
        double yaw = Math.toRadians(entity.getYRot());
        double pitch = Math.toRadians(entity.getXRot());
        double lookX = -Math.sin(yaw) * Math.cos(pitch);
        double lookY = -Math.sin(pitch);
        double lookZ = Math.cos(yaw) * Math.cos(pitch);
        return Arrays.stream(values())
                .sorted(Comparator.comparingDouble(d -> -(d.x * lookX + d.y * lookY + d.z * lookZ)))
                .toArray(Direction[]::new);
    }
}
