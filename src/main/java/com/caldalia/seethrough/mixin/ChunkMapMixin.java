package com.caldalia.seethrough.mixin;

import com.caldalia.seethrough.PairManager;
import com.caldalia.seethrough.SeeThroughChunkMap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ChunkTrackingView;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extends vanilla ChunkMap's per-player chunk tracking so each paired player also receives the chunks around their partner.
 */
@Mixin(ChunkMap.class)
public abstract class ChunkMapMixin implements SeeThroughChunkMap {

    @Shadow
    @Final
    private ServerLevel level;

    @Shadow
    protected abstract void updateChunkTracking(ServerPlayer player);

    @Shadow
    protected abstract void markChunkPendingToSend(ServerPlayer player, ChunkPos pos);

    @Shadow
    private static void dropChunk(ServerPlayer player, ChunkPos pos) {}

    /**
     * Keyed by the viewing player's UUID and holds the partner-centred view last applied, so later
     * moves send only the difference. An entry goes away through clearPartnerChunks or an arrival here.
     */
    @Unique
    private final Map<UUID, ChunkTrackingView.Positioned> seethrough$partnerViews = new HashMap<>();

    /**
     * The player's own view before vanilla applies a new one.
     */
    @Unique
    private ChunkTrackingView seethrough$oldOwnView;

    @Inject(method = "applyChunkTrackingView", at = @At("HEAD"))
    private void seethrough$beforeOwnViewUpdate(ServerPlayer player, ChunkTrackingView newView, CallbackInfo ci) {
        seethrough$oldOwnView = player.getChunkTrackingView();
        // A player arriving here, by a rejoin or from another level, holds none of the stored area.
        if (seethrough$oldOwnView == ChunkTrackingView.EMPTY) seethrough$partnerViews.remove(player.getUUID());
    }

    /**
     * After vanilla applies a player's own chunk tracking view, also track the chunks around that player's partner,
     * using the server view distance.
     */
    @Inject(method = "applyChunkTrackingView", at = @At("RETURN"))
    private void seethrough$afterOwnViewUpdate(ServerPlayer player, ChunkTrackingView newView, CallbackInfo ci) {
        // Each ChunkMap serves one level; players in other levels are handled by their own map.
        if (player.level() != level) return;
        UUID partnerId = PairManager.get().getPartner(player.getUUID()).orElse(null);
        if (partnerId == null) {
            seethrough$clearPartnerChunks(player);
            return;
        }
        ServerPlayer partner = level.getServer().getPlayerList().getPlayer(partnerId);
        // Partner offline or in another dimension: drop the partner chunks this player was given.
        if (partner == null || partner.level() != level) {
            seethrough$clearPartnerChunks(player);
            return;
        }
        seethrough$applyPartnerDelta(player, partner);
        // Vanilla dropped the partner chunks that left the own view; they are sent again.
        ChunkTrackingView ownView = player.getChunkTrackingView();
        seethrough$partnerViews.get(player.getUUID()).forEach(pos -> {
            if (seethrough$oldOwnView.contains(pos) && !ownView.contains(pos)) {
                markChunkPendingToSend(player, pos);
            }
        });
    }

    /**
     * When a player moves, update the chunks their partner receives around them.
     */
    @Inject(method = "move", at = @At("RETURN"))
    private void seethrough$onPlayerMove(ServerPlayer movedPlayer, CallbackInfo ci) {
        UUID partnerId = PairManager.get().getPartner(movedPlayer.getUUID()).orElse(null);
        if (partnerId == null) return;
        ServerPlayer partner = level.getServer().getPlayerList().getPlayer(partnerId);
        if (partner == null || partner.level() != level) return;
        // The partner is the viewer here and the player who moved is the one being viewed.
        seethrough$applyPartnerDelta(partner, movedPlayer);
    }

    @Override
    public void seethrough$refreshTracking(ServerPlayer player) {
        if (player.level() != level) return;
        // Re-runs vanilla tracking. The RETURN hook on applyChunkTrackingView then recomputes
        // partner chunks as well.
        updateChunkTracking(player);
    }


    @Unique
    private void seethrough$applyPartnerDelta(ServerPlayer player, ServerPlayer viewedPlayer) {
        // Always uses the server view distance, not the viewer's own setting.
        int viewDist = level.getServer().getPlayerList().getViewDistance();
        ChunkTrackingView.Positioned newPartnerView = new ChunkTrackingView.Positioned(
                viewedPlayer.chunkPosition(), viewDist);
        ChunkTrackingView.Positioned oldPartnerView = seethrough$partnerViews.get(player.getUUID());

        // Positioned compares centre and distance, so a move within the same chunk sends nothing.
        if (newPartnerView.equals(oldPartnerView)) return;

        ChunkTrackingView ownView = player.getChunkTrackingView();

        // Send and drop only partner chunks outside the player's own view; those inside it are left to vanilla.
        if (oldPartnerView == null) {
            // First view for this player: send the whole partner area.
            newPartnerView.forEach(pos -> {
                if (!ownView.contains(pos)) {
                    markChunkPendingToSend(player, pos);
                }
            });
        } else {
            // The first callback gets chunks only in the new view, the second gets chunks only in
            // the old one.
            ChunkTrackingView.difference(oldPartnerView, newPartnerView,
                    pos -> {
                        if (!ownView.contains(pos)) {
                            markChunkPendingToSend(player, pos);
                        }
                    },
                    pos -> {
                        if (!ownView.contains(pos)) {
                            dropChunk(player, pos);
                        }
                    }
            );
        }

        seethrough$partnerViews.put(player.getUUID(), newPartnerView);
    }

    @Unique
    private void seethrough$clearPartnerChunks(ServerPlayer player) {
        // Removing the entry means the next partner update sends the full area again.
        ChunkTrackingView.Positioned old = seethrough$partnerViews.remove(player.getUUID());
        if (old != null) {
            ChunkTrackingView ownView = player.getChunkTrackingView();
            old.forEach(pos -> {
                if (!ownView.contains(pos)) {
                    dropChunk(player, pos);
                }
            });
        }
    }
}
