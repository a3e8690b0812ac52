/*
 * Keeps one shared registry of two-way player pairings and pushes each change to the clients and
 * chunk maps involved. Pairing, unpairing and clearing change the map first, then send each
 * affected player its current partner in a PartnerSyncPayload and refresh its chunk tracking. A
 * disconnect only resyncs the partner and leaves the stored pair in place.
 */
package com.caldalia.seethrough;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PairManager {
    private static final PairManager INSTANCE = new PairManager();

    public static PairManager get() {
        return INSTANCE;
    }

    /**
     * Stored in both directions so either player finds the other; entries are added and removed in
     * pairs.
     */
    private final Map<UUID, UUID> pairs = new HashMap<>();

    public Optional<UUID> getPartner(UUID playerId) {
        return Optional.ofNullable(pairs.get(playerId));
    }

    public void pair(ServerPlayer first, ServerPlayer second) {
        // Breaking existing pairs first keeps the map symmetric: pairing A with C while A is
        // paired with B removes A->B and B->A and tells B, before A<->C is stored.
        unpair(first);
        unpair(second);
        pairs.put(first.getUUID(), second.getUUID());
        pairs.put(second.getUUID(), first.getUUID());

        syncPlayer(first);
        syncPlayer(second);

        // Chunk tracking is refreshed only when both share a level; otherwise each is just synced.
        if (first.level() == second.level()) {
            refreshTracking(first);
            refreshTracking(second);
        }

        first.sendSystemMessage(Component.literal("You are now seeing through " + second.getName().getString() + "'s eyes.").withStyle(ChatFormatting.GREEN));
        second.sendSystemMessage(Component.literal("You are now seeing through " + first.getName().getString() + "'s eyes.").withStyle(ChatFormatting.GREEN));
    }

    public void unpair(ServerPlayer player) {
        UUID partnerId = pairs.remove(player.getUUID());
        if (partnerId != null) {
            pairs.remove(partnerId);
            syncPlayer(player);
            refreshTracking(player);

            // When the partner is offline or there is no server, only this player is resynced,
            // though both entries are already removed.
            MinecraftServer server = player.level().getServer();
            ServerPlayer partnerPlayer = server == null ? null : server.getPlayerList().getPlayer(partnerId);
            if (partnerPlayer != null) {
                syncPlayer(partnerPlayer);
                refreshTracking(partnerPlayer);
                partnerPlayer.sendSystemMessage(Component.literal("Pairing cleared.").withStyle(ChatFormatting.YELLOW));
            }
        }
    }

    public void clearAll(MinecraftServer server) {
        pairs.clear();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            syncPlayer(p);
            refreshTracking(p);
        }
    }

    public void syncPlayer(ServerPlayer player) {
        UUID partner = pairs.get(player.getUUID());
        ServerPlayNetworking.send(player, new PartnerSyncPayload(partner));
    }

    public void notifyPartnerOfDisconnect(ServerPlayer player, MinecraftServer server) {
        UUID partnerId = pairs.get(player.getUUID());
        if (partnerId == null) return;
        ServerPlayer partner = server.getPlayerList().getPlayer(partnerId);
        if (partner != null) {
            syncPlayer(partner);
        }
    }

    private void refreshTracking(ServerPlayer player) {
        ServerLevel level = player.level();
        // The cast needs the level's ChunkMap to implement SeeThroughChunkMap, or it throws
        // ClassCastException.
        ChunkMap chunkMap = level.getChunkSource().chunkMap;
        ((SeeThroughChunkMap) chunkMap).seethrough$refreshTracking(player);
    }
}
