/*
 * Sets up the mod at startup: registers the clientbound partner sync payload, adds the /seethrough
 * commands and hooks player join and disconnect to keep clients' partner state current.
 */
package com.caldalia.seethrough;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeeThrough implements ModInitializer {
    public static final String MOD_ID = "seethrough";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[SeeThrough] Initializing - paired vision mod");

        // Only the sync payload is registered, and only server-to-client, which
        // ServerPlayNetworking.send in PairManager relies on.
        PayloadTypeRegistry.clientboundPlay().register(PartnerSyncPayload.ID, PartnerSyncPayload.CODEC);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            SeeThroughCommands.register(dispatcher);
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            var player = handler.player;
            // A joining player always gets its stored partner or an empty one; because pairs
            // survive disconnects, this restores an earlier pairing.
            PairManager.get().syncPlayer(player);
            PairManager.get().getPartner(player.getUUID()).ifPresent(partnerId -> {
                var partner = server.getPlayerList().getPlayer(partnerId);
                if (partner == null) {
                    return;
                }
                // The partner is resynced only when online and in the same level as the joining
                // player.
                if (partner.level() != player.level()) {
                    return;
                }
                PairManager.get().syncPlayer(partner);
            });
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            var player = handler.player;
            PairManager.get().notifyPartnerOfDisconnect(player, server);
        });

    }
}
