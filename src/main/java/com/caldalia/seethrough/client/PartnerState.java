package com.caldalia.seethrough.client;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Holds the current partner UUID this client should "see through".
 * Updated by PartnerSyncPayload packets from the server.
 */
public final class PartnerState {

    public static final PartnerState INSTANCE = new PartnerState();

    /**
     * Null means no partner. A sync payload with an empty id sets it back to null.
     */
    private UUID partnerId = null;

    private PartnerState() {}

    public void setPartnerId(UUID id) {
        this.partnerId = id;
    }

    public UUID getPartnerId() {
        return partnerId;
    }

    /**
     * Returns the currently-synced partner client player, or null if none.
     * Validates identity and liveness.
     */
    public AbstractClientPlayer getActivePartner() {
        if (partnerId == null) return null;
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.player == null) return null;
        // Safety: never treat ourselves as the partner.
        if (partnerId.equals(client.player.getUUID())) return null;
        // Returns null when the partner is not loaded in the client world, such as when out of
        // range or in another dimension.
        Entity entity = client.level.getEntity(partnerId);
        if (!(entity instanceof AbstractClientPlayer player)) return null;
        // A dying or zero-health partner is ignored, so the camera returns to the local player.
        if (player.isDeadOrDying() || player.getHealth() <= 0) return null;
        return player;
    }
}
