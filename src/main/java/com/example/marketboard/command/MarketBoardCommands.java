/*
 * Builds the /marketboard command tree. settingsRoot supplies the level-2 gate and the selfbuy,
 * maxlistings and sound branches, here bound to MarketBoardState; register then adds the
 * classic-only currency and remove branches. Each executor fetches the state from the server when
 * it runs, and reports through ok or fail, whose return values (SINGLE_SUCCESS or 0) become the
 * command result. MarketBoardPlusCommands reuses settingsRoot, ok and fail, which is why those
 * three are package-visible.
 */
package com.example.marketboard.command;

import com.example.marketboard.hv.MarketBoardState;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/** /marketboard: admin settings of the classic market (permission level 2). */
public final class MarketBoardCommands {
    private MarketBoardCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(settingsRoot("marketboard", MarketBoardState::getAnyOverworld,
                MarketBoardState::setSelfBuyAllowed, MarketBoardState::setMaxListingsPerPlayer,
                MarketBoardState::getMaxListingsPerPlayer, MarketBoardState::setBlockSoundEnabled)
                .then(Commands.literal("currency")
                        .then(Commands.argument("item", StringArgumentType.greedyString()).executes(ctx -> {
                            // greedyString takes the rest of the line, so the raw id reaches
                            // setCurrencyItemId unchanged and the state decides whether it is
                            // usable. The success reply echoes the id the state now reports, not
                            // the typed text.
                            String raw = StringArgumentType.getString(ctx, "item");
                            MarketBoardState st = MarketBoardState.getAnyOverworld(ctx.getSource().getServer());
                            if (!st.setCurrencyItemId(raw)) return fail(ctx.getSource(), "Not a usable currency item: " + raw);
                            return ok(ctx.getSource(), "Currency item set to " + st.getCurrencyItemIdString() + ".");
                        })))
                .then(Commands.literal("remove")
                        .then(Commands.argument("id", StringArgumentType.word()).executes(ctx -> {
                            String raw = StringArgumentType.getString(ctx, "id");
                            MarketBoardState st = MarketBoardState.getAnyOverworld(ctx.getSource().getServer());
                            UUID id;
                            try {
                                id = UUID.fromString(raw);
                            } catch (IllegalArgumentException e) {
                                // A malformed UUID gets the same message as a well-formed id that
                                // matches no listing.
                                return fail(ctx.getSource(), "No listing with id " + raw + ".");
                            }
                            // A null seller skips the owner check: an admin take-down.
                            if (!st.removeListingToPending(null, id, System.currentTimeMillis())) {
                                return fail(ctx.getSource(), "No listing with id " + raw + ".");
                            }
                            // The listing is not deleted outright: per the state call's name, its
                            // item goes to the seller's pending queue.
                            return ok(ctx.getSource(), "Listing " + id + " taken down into its seller's queue.");
                        }))));
    }

    /** The root with the permission check and the settings both markets share. */
    static <S> LiteralArgumentBuilder<CommandSourceStack> settingsRoot(String root, Function<MinecraftServer, S> state,
            BiConsumer<S, Boolean> setSelfBuy, BiConsumer<S, Integer> setMax, ToIntFunction<S> getMax,
            BiConsumer<S, Boolean> setSound) {
        // The requires gate sits on the root, so every branch below it, including those the
        // callers add with then(), is unreachable for sources under level 2.
        return Commands.literal(root)
                .requires(src -> CommandPerms.hasLevel(src, 2))
                .then(Commands.literal("selfbuy")
                        .then(Commands.argument("value", BoolArgumentType.bool()).executes(ctx -> {
                            boolean v = BoolArgumentType.getBool(ctx, "value");
                            setSelfBuy.accept(state.apply(ctx.getSource().getServer()), v);
                            return ok(ctx.getSource(), "Self-buy " + (v ? "allowed." : "not allowed."));
                        })))
                .then(Commands.literal("maxlistings")
                        .then(Commands.argument("n", IntegerArgumentType.integer()).executes(ctx -> {
                            // The reply reads the limit back through getMax instead of echoing n,
                            // so it shows the value the state holds after the setter ran.
                            S st = state.apply(ctx.getSource().getServer());
                            setMax.accept(st, IntegerArgumentType.getInteger(ctx, "n"));
                            return ok(ctx.getSource(), "Max listings per player set to " + getMax.applyAsInt(st) + ".");
                        })))
                .then(Commands.literal("sound")
                        .then(Commands.argument("value", BoolArgumentType.bool()).executes(ctx -> {
                            boolean v = BoolArgumentType.getBool(ctx, "value");
                            setSound.accept(state.apply(ctx.getSource().getServer()), v);
                            return ok(ctx.getSource(), "Board sound " + (v ? "on." : "off."));
                        })));
    }

    /**
     * The true flag also sends the feedback to other operators, as vanilla admin commands do. The
     * returned 1 counts as one success.
     */
    static int ok(CommandSourceStack src, String msg) {
        src.sendSuccess(() -> Component.literal(msg), true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Returning 0 tells Brigadier the command achieved nothing, so callers such as /execute store
     * see a failure.
     */
    static int fail(CommandSourceStack src, String msg) {
        src.sendFailure(Component.literal(msg));
        return 0;
    }
}
