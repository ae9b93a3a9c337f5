/*
 * Builds the /marketboardplus tree by reusing MarketBoardCommands.settingsRoot with
 * MarketBoardPlusState. It then adds currency add, remove and clear, which edit the Plus market's
 * list of allowed currencies. Each executor fetches the state when it runs, changes the list, and
 * replies through the shared ok and fail. The replies after add, remove and clear end with the
 * list as it now stands, read through allowed().
 */
package com.example.marketboard.command;

import com.example.marketboard.hv.MarketBoardPlusState;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/** /marketboardplus: admin settings of the Plus market (permission level 2). */
public final class MarketBoardPlusCommands {
    private MarketBoardPlusCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(MarketBoardCommands.settingsRoot("marketboardplus", MarketBoardPlusState::getAnyOverworld,
                MarketBoardPlusState::setSelfBuyAllowed, MarketBoardPlusState::setMaxListingsPerPlayer,
                MarketBoardPlusState::getMaxListingsPerPlayer, MarketBoardPlusState::setBlockSoundEnabled)
                .then(Commands.literal("currency")
                        .then(Commands.literal("add")
                                .then(Commands.argument("item", StringArgumentType.greedyString()).executes(ctx -> {
                                    String raw = StringArgumentType.getString(ctx, "item");
                                    MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().getServer());
                                    // Success is decided by addAllowedCurrency alone; the checks
                                    // below only choose the wording of a refusal.
                                    if (st.addAllowedCurrency(raw)) return MarketBoardCommands.ok(ctx.getSource(), "Currency added. " + allowed(st));
                                    // Only refused adds come here; name the reason in the order addAllowedCurrency checks them.
                                    String why = !MarketBoardPlusState.isValidItemId(raw) ? "not a usable item"
                                            : st.getAllowedCurrencyIds().size() >= MarketBoardPlusState.MAX_ALLOWED_CURRENCIES
                                            ? "at most " + MarketBoardPlusState.MAX_ALLOWED_CURRENCIES + " currencies"
                                            : "already allowed";
                                    return MarketBoardCommands.fail(ctx.getSource(), "Cannot add " + raw + ": " + why + ".");
                                })))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("item", StringArgumentType.greedyString()).executes(ctx -> {
                                    String raw = StringArgumentType.getString(ctx, "item");
                                    MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().getServer());
                                    // Any false from removeAllowedCurrency is reported with this
                                    // one reason.
                                    if (!st.removeAllowedCurrency(raw)) {
                                        return MarketBoardCommands.fail(ctx.getSource(), raw + " is not an allowed currency.");
                                    }
                                    return MarketBoardCommands.ok(ctx.getSource(), "Currency removed. " + allowed(st));
                                })))
                        .then(Commands.literal("clear").executes(ctx -> {
                            MarketBoardPlusState st = MarketBoardPlusState.getAnyOverworld(ctx.getSource().getServer());
                            // Clear always replies with success, even when the list was already
                            // empty. allowed(st) reads the list after clearing, so the reply shows
                            // whatever the state kept.
                            st.clearAllowedCurrencies();
                            return MarketBoardCommands.ok(ctx.getSource(), "Currencies cleared. " + allowed(st));
                        }))));
    }

    private static String allowed(MarketBoardPlusState st) {
        // The ids are joined with commas in the state's order; an empty list gives "Allowed: "
        // with nothing after it.
        return "Allowed: " + String.join(", ", st.getAllowedCurrencyIds());
    }
}
