// Stand-in for Minecraft.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;

public class AbstractClientPlayer extends Entity {
    private float health = 20;

    public AbstractClientPlayer(String name) {
        super(name);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // No clamp to 0..max health, unlike Minecraft.
        this.health = health;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }
}
