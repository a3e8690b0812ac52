// Stand-in for Minecraft.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

public class ClientLevel {
    private final Map<UUID, Entity> entities = new HashMap<>();

    public Entity getEntity(UUID id) {
        // By UUID here; Minecraft's takes an int id.
        return entities.get(id);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getUUID(), entity);
    }

    public void removeEntity(UUID id) {
        entities.remove(id);
    }
}
