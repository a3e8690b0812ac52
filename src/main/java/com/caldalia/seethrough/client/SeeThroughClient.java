/*
 * Registers a receiver for PartnerSyncPayload and copies its optional partner id into the shared
 * PartnerState singleton, which the camera code reads each frame. An empty payload clears the
 * partner to null.
 */
package com.caldalia.seethrough.client;

import com.caldalia.seethrough.PartnerSyncPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Client-side entrypoint. Receives PartnerSyncPayload from the server and stores the partner id in PartnerState.
 */
public class SeeThroughClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                PartnerSyncPayload.ID,
                (payload, context) -> {
                    // execute queues the write on the client's main thread, where the camera
                    // update reads it.
                    context.client().execute(() -> {
                        PartnerState.INSTANCE.setPartnerId(payload.partnerId().orElse(null));
                    });
                }
        );
    }
}
