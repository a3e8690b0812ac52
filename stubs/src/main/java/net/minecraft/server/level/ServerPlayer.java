// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public class ServerPlayer extends Entity {
    // The chunks this player's client holds.
    public final Set<ChunkPos> clientChunks = new HashSet<>();
    private final ServerLevel level;
    private ChunkTrackingView chunkTrackingView = ChunkTrackingView.EMPTY;

    public ServerPlayer(String name, ServerLevel level) {
        super(name);
        this.level = level;
    }

    public ServerLevel level() {
        return level;
    }

    public void sendSystemMessage(Component message) {
        // Prints a line prefixed with the player's name to the server's output instead of sending
        // the message to the player's client.
        level.getServer().out.println("[" + getName().getString() + "] " + message.getString());
    }

    public ChunkTrackingView getChunkTrackingView() {
        return chunkTrackingView;
    }

    public void setChunkTrackingView(ChunkTrackingView chunkTrackingView) {
        this.chunkTrackingView = chunkTrackingView;
    }
}
