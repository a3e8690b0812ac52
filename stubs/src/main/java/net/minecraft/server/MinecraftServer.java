// Stand-in for Minecraft.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    public final PrintStream out;
    private final PlayerList playerList = new PlayerList();
    private final Map<String, ServerLevel> levels = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public MinecraftServer(PrintStream out) {
        this.out = out;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel getLevel(String name) {
        // Creates any named level on demand; Minecraft returns null for unknown dimension keys.
        return levels.computeIfAbsent(name, n -> new ServerLevel(this));
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }
}
