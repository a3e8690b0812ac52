/*
 * Presents two chunk tracking views as one: a chunk counts as tracked when either view contains
 * it, and iteration visits own's chunks first, then partner's chunks not in own, so a chunk in
 * both views is reported once.
 */
package com.caldalia.seethrough;

import java.util.function.Consumer;

import net.minecraft.server.level.ChunkTrackingView;
import net.minecraft.world.level.ChunkPos;

public record MergedChunkTrackingView(
    ChunkTrackingView own,
    ChunkTrackingView partner
) implements ChunkTrackingView {

    @Override
    public boolean contains(int x, int z, boolean onlyWithinLoadingRange) {
        return own.contains(x, z, onlyWithinLoadingRange) || partner.contains(x, z, onlyWithinLoadingRange);
    }

    @Override
    public void forEach(Consumer<ChunkPos> action) {
        own.forEach(action);
        // Skip partner chunks already visited through the own view
        partner.forEach(pos -> { if (!own.contains(pos.x(), pos.z())) action.accept(pos); });
    }
}
