// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;

public class Entity {
    public double xo, yo = 64, zo;
    public float xRotO, yRotO;
    private double x, y = 64, z;
    private float xRot, yRot;
    private final String name;
    private final UUID uuid;

    public Entity(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The game's moveTo also sets the old position and rotation to the new values; this keeps the
     * previous ones there.
     */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        xo = this.x;
        yo = this.y;
        zo = this.z;
        yRotO = this.yRot;
        xRotO = this.xRot;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public float getEyeHeight() {
        // This is a fixed standing-player value; in the game it depends on the entity and its
        // pose.
        return 1.62f;
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }
}
