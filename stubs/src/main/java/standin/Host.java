// Stand-in for the game: the integrated server and this client in one process, driven by typed lines.
package standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Host {
    public final MinecraftServer server;
    public final Camera camera = new Camera();
    private final Minecraft client = Minecraft.getInstance();
    private ServerLevel clientLevel;

    public Host(PrintStream out) {
        server = new MinecraftServer(out);
        client.player = null;
        // This passes null for the registry context and the registration environment, which Fabric
        // always supplies in the game.
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands(), null, null);
    }

    public static void main(String[] args) throws IOException {
        Host host = new Host(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                host.run(line);
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    public void run(String line) {
        String[] words = line.trim().split(" +");
        if (line.startsWith("/")) {
            command(line.substring(1), null);
        } else if (words[0].equals("join")) {
            join(words[1], words.length > 2 ? words[2] : "overworld");
        } else if (words[0].equals("frame")) {
            frame(words.length > 1 ? Float.parseFloat(words[1]) : 1);
        } else {
            ServerPlayer player = server.getPlayerList().getPlayerByName(words[1]);
            switch (words[0]) {
                case "leave" -> leave(player);
                case "op" -> server.getPlayerList().op(player);
                case "move" -> move(player, words);
                case "as" -> command(line.substring(line.indexOf('/') + 1), player);
                case "chunks" -> server.out.println(words[1] + " holds " + player.clientChunks.size() + " chunks");
                default -> throw new IllegalArgumentException("Unknown line: " + line);
            }
        }
    }

    // The first to join is this client's own player.
    private void join(String name, String levelName) {
        ServerLevel level = server.getLevel(levelName);
        ServerPlayer player = new ServerPlayer(name, level);
        server.getPlayerList().getPlayers().add(player);
        level.getChunkSource().chunkMap.move(player);
        if (client.player == null) {
            clientLevel = level;
            client.level = new ClientLevel();
            client.player = new AbstractClientPlayer(name);
            client.level.addEntity(client.player);
        } else if (level == clientLevel) {
            client.level.addEntity(new AbstractClientPlayer(name));
        }
        server.out.println(name + " joined the game");
        // This passes null as the packet sender, which Fabric always supplies in the game.
        ServerPlayConnectionEvents.JOIN.invoker().onJoin(new ServerGamePacketListenerImpl(player), null, server);
    }

    private void leave(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onDisconnect(new ServerGamePacketListenerImpl(player), server);
        server.getPlayerList().getPlayers().remove(player);
        if (!player.getUUID().equals(client.player.getUUID())) client.level.removeEntity(player.getUUID());
        server.out.println(player.getName().getString() + " left the game");
    }

    private void move(ServerPlayer player, String[] words) {
        float yRot = words.length > 6 ? Float.parseFloat(words[5]) : player.getYRot();
        float xRot = words.length > 6 ? Float.parseFloat(words[6]) : player.getXRot();
        double x = Double.parseDouble(words[2]), y = Double.parseDouble(words[3]), z = Double.parseDouble(words[4]);
        player.moveTo(x, y, z, yRot, xRot);
        player.level().getChunkSource().chunkMap.move(player);
        var copy = client.level.getEntity(player.getUUID());
        if (copy != null) copy.moveTo(x, y, z, yRot, xRot);
    }

    private void command(String command, ServerPlayer player) {
        var source = new CommandSourceStack(server, player, player == null || server.getPlayerList().isOp(player) ? 4 : 0);
        try {
            server.getCommands().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private void frame(float partialTick) {
        client.runTasks();
        camera.update(() -> partialTick);
        var p = camera.getPosition();
        server.out.printf(Locale.ROOT, "Camera at (%.2f, %.2f, %.2f) yaw %.1f pitch %.1f%s%n",
            p.x(), p.y(), p.z(), camera.getYRot(), camera.getXRot(), camera.isDetached() ? " detached" : "");
    }
}
