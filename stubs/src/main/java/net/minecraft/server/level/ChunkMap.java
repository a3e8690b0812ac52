// Stand-in for Minecraft.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public void move(ServerPlayer player) {
        updateChunkTracking(player);
    }

    protected void updateChunkTracking(ServerPlayer player) {
        int viewDistance = level.getServer().getPlayerList().getViewDistance();
        applyChunkTrackingView(player, new ChunkTrackingView.Positioned(player.chunkPosition(), viewDistance));
    }

    protected void applyChunkTrackingView(ServerPlayer player, ChunkTrackingView view) {
        ChunkTrackingView old = player.getChunkTrackingView();
        player.setChunkTrackingView(view);
        ChunkTrackingView.difference(old, view, pos -> markChunkPendingToSend(player, pos), pos -> dropChunk(player, pos));
    }

    protected void markChunkPendingToSend(ServerPlayer player, ChunkPos pos) {
        // Marks the chunk held at once; Minecraft queues it and sends chunks later in batches.
        player.clientChunks.add(pos);
    }

    private static void dropChunk(ServerPlayer player, ChunkPos pos) {
        player.clientChunks.remove(pos);
    }
}
