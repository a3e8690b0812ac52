/*
 * Defines the /seethrough command tree, open only to sources with gamemaster permission, and turns
 * each subcommand into a PairManager call plus chat feedback. pair, unpair and clear broadcast
 * their success to operators, while status replies only to the caller. Handlers return 1 on
 * success and 0 when they refuse or cannot run.
 */
package com.caldalia.seethrough;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SeeThroughCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each player argument must resolve to exactly one online player; Brigadier rejects the
        // command before the handler runs otherwise.
        dispatcher.register(
            Commands.literal("seethrough")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("pair")
                    .then(Commands.argument("playerA", EntityArgument.player())
                        .then(Commands.argument("playerB", EntityArgument.player())
                            .executes(SeeThroughCommands::pair))))
                .then(Commands.literal("clear")
                    .executes(SeeThroughCommands::clearAll))
                .then(Commands.literal("unpair")
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(SeeThroughCommands::unpair)))
                .then(Commands.literal("status")
                    .executes(SeeThroughCommands::status))
        );
    }

    private static int pair(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer first = EntityArgument.getPlayer(ctx, "playerA");
        ServerPlayer second = EntityArgument.getPlayer(ctx, "playerB");
        // Comparing UUIDs catches the same player given twice, e.g. both arguments resolving to
        // @s; otherwise pair would map the player to itself.
        if (first.getUUID().equals(second.getUUID())) {
            ctx.getSource().sendFailure(Component.literal("Can't pair a player with themselves."));
            return 0;
        }
        PairManager.get().pair(first, second);
        ctx.getSource().sendSuccess(() -> Component.literal("Paired " + first.getName().getString() + " <-> " + second.getName().getString()).withStyle(ChatFormatting.GREEN), true);
        return 1;
    }

    private static int unpair(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
        // The success message is sent even when the player had no partner, since unpair then does
        // nothing.
        PairManager.get().unpair(player);
        ctx.getSource().sendSuccess(() -> Component.literal("Unpaired " + player.getName().getString()).withStyle(ChatFormatting.YELLOW), true);
        return 1;
    }

    private static int clearAll(CommandContext<CommandSourceStack> ctx) {
        // With no server there is no player list to resync, so the command returns 0 and leaves
        // the pairs untouched.
        if (ctx.getSource().getServer() == null) {
            return 0;
        }
        PairManager.get().clearAll(ctx.getSource().getServer());
        ctx.getSource().sendSuccess(() -> Component.literal("All pairs cleared.").withStyle(ChatFormatting.YELLOW), true);
        return 1;
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player;
        // Status needs a player source; from the console or a command block getPlayerOrException
        // throws and the caller is told to run it as a player.
        try {
            player = ctx.getSource().getPlayerOrException();
        } catch (CommandSyntaxException e) {
            ctx.getSource().sendFailure(Component.literal("Run as a player."));
            return 0;
        }
        Optional<UUID> partner = PairManager.get().getPartner(player.getUUID());
        if (partner.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("Not paired."), false);
        } else {
            ServerPlayer partnerPlayer = player.level().getServer().getPlayerList().getPlayer(partner.get());
            // An offline partner is shown by its UUID string, since its name is only available
            // from an online player.
            String name = partnerPlayer != null ? partnerPlayer.getName().getString() : partner.get().toString();
            ctx.getSource().sendSuccess(() -> Component.literal("Paired with: " + name).withStyle(ChatFormatting.AQUA), false);
        }
        return 1;
    }
}
