/*
 * Lets PairManager ask a ChunkMap to refresh one player's chunk tracking.
 */
package com.caldalia.seethrough;

import net.minecraft.server.level.ServerPlayer;

public interface SeeThroughChunkMap {
    void seethrough$refreshTracking(ServerPlayer player);
}
