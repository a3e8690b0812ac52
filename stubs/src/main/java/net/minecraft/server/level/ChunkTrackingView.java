// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.world.level.ChunkPos;

public interface ChunkTrackingView {
    ChunkTrackingView EMPTY = new Positioned(new ChunkPos(0, 0), -1);

    boolean contains(int x, int z, boolean onlyWithinLoadingRange);

    void forEach(Consumer<ChunkPos> action);

    default boolean contains(int x, int z) {
        return contains(x, z, true);
    }

    default boolean contains(ChunkPos pos) {
        return contains(pos.x(), pos.z());
    }

    static void difference(ChunkTrackingView oldView, ChunkTrackingView newView, Consumer<ChunkPos> onlyInNew, Consumer<ChunkPos> onlyInOld) {
        newView.forEach(pos -> { if (!oldView.contains(pos)) onlyInNew.accept(pos); });
        oldView.forEach(pos -> { if (!newView.contains(pos)) onlyInOld.accept(pos); });
    }

    record Positioned(ChunkPos center, int viewDistance) implements ChunkTrackingView {
        @Override
        public boolean contains(int x, int z, boolean onlyWithinLoadingRange) {
            // A square that ignores the flag; Minecraft tests a rounded circle whose size depends
            // on the flag.
            return Math.abs(x - center.x()) <= viewDistance && Math.abs(z - center.z()) <= viewDistance;
        }

        @Override
        public void forEach(Consumer<ChunkPos> action) {
            for (int x = center.x() - viewDistance; x <= center.x() + viewDistance; x++) {
                for (int z = center.z() - viewDistance; z <= center.z() + viewDistance; z++) {
                    action.accept(new ChunkPos(x, z));
                }
            }
        }
    }
}
