/*
 * Every handler hands its work to enqueueWork, so it runs on the client's main thread rather than
 * the network thread, and then writes into the per-client data from classic() or plus(). List,
 * my-listings and balance replies just store their data and rebuild the screen, while config
 * replies go through the screen's onConfig. Acknowledgements go through reply, which picks the
 * follow-up: sell, remove and reprice ask again for the player's listings, buy for the browse
 * list, and withdraw for the balance. Data is stored even when no matching screen is open, but
 * follow-ups go out only when one is.
 */
package com.example.marketboard.client.net;

import com.example.marketboard.client.screen.BoardScreen;
import com.example.marketboard.client.screen.MarketBoardPlusScreen;
import com.example.marketboard.client.screen.MarketBoardScreen;
import com.example.marketboard.net.payload.OpenPlusScreenS2CPayload;
import com.example.marketboard.net.payload.OpenScreenS2CPayload;
import com.example.marketboard.net.payload.S2CBalancePayload;
import com.example.marketboard.net.payload.S2CBuyAckPayload;
import com.example.marketboard.net.payload.S2CConfigPayload;
import com.example.marketboard.net.payload.S2CListPayload;
import com.example.marketboard.net.payload.S2CMyListingsPayload;
import com.example.marketboard.net.payload.S2CRemoveAckPayload;
import com.example.marketboard.net.payload.S2CRepriceAckPayload;
import com.example.marketboard.net.payload.S2CSellAckPayload;
import com.example.marketboard.net.payload.S2CWithdrawPayload;
import com.example.marketboard.net.payload.plus.S2CPlusAckPayloads;
import com.example.marketboard.net.payload.plus.S2CPlusBalancesPayload;
import com.example.marketboard.net.payload.plus.S2CPlusConfigPayload;
import com.example.marketboard.net.payload.plus.S2CPlusListPayload;
import com.example.marketboard.net.payload.plus.S2CPlusMyListingsPayload;
import com.example.marketboard.sound.ModSounds;

import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client side of every server-to-client payload: opens the board screens, keeps the replies in
 * the client's data and refreshes the open board screen. After a successful action the screen
 * asks again for what that action changed.
 */
public final class ClientPayloadHandler {
    private ClientPayloadHandler() {}

    // ---- classic ----

    public static void handle(OpenScreenS2CPayload p, IPayloadContext ctx) {
        // Replacing the screen runs its init, which sends the config request and then either the
        // list request or the my-listings and balance requests, as manage decides.
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new MarketBoardScreen(p.manage())));
    }

    public static void handle(S2CConfigPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ClientMarketBoardData d = classic();
            d.currencyStack = p.currencyStack();
            d.currencyId = p.currencyId();
            d.soundEnabled = p.soundEnabled();
            // onConfig rebuilds the screen itself and plays the greeting on the first config, so
            // refresh is not called here.
            if (Minecraft.getInstance().screen instanceof MarketBoardScreen s) s.onConfig();
        });
    }

    public static void handle(S2CListPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The whole list is replaced; with another screen or none open, refresh does nothing.
            classic().listings = p.entries();
            refresh(MarketBoardScreen.class);
        });
    }

    public static void handle(S2CMyListingsPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            classic().myListings = p.entries();
            refresh(MarketBoardScreen.class);
        });
    }

    public static void handle(S2CBalancePayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            classic().balance = p.balance();
            refresh(MarketBoardScreen.class);
        });
    }

    public static void handle(S2CSellAckPayload p, IPayloadContext ctx) {
        // A successful sale changes the player's own listings, so those are asked for again.
        ctx.enqueueWork(() -> reply(classic(), MarketBoardScreen.class, p.ok(), p.msg(), BoardScreen::requestMyListings));
    }

    public static void handle(S2CBuyAckPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The buy sound depends only on success and the sound setting, so it plays even if the
            // board screen was closed before the reply came.
            if (p.ok() && classic().soundEnabled) playBuy();
            reply(classic(), MarketBoardScreen.class, p.ok(), p.msg(), BoardScreen::requestList);
        });
    }

    public static void handle(S2CRemoveAckPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> reply(classic(), MarketBoardScreen.class, p.ok(), p.msg(), BoardScreen::requestMyListings));
    }

    public static void handle(S2CRepriceAckPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> reply(classic(), MarketBoardScreen.class, p.ok(), p.msg(), BoardScreen::requestMyListings));
    }

    public static void handle(S2CWithdrawPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ClientMarketBoardData d = classic();
            // The withdraw reply carries only a count, so success and message are derived from it.
            // For example, 5 moved with a Diamond currency gives "Withdrew 5 Diamond" and a
            // balance request, while 0 gives "Nothing withdrawn" and no request.
            reply(d, MarketBoardScreen.class, p.moved() > 0, withdrawn(p.moved(), d.currencyName()), BoardScreen::requestBalance);
        });
    }

    // ---- Plus ----

    public static void handle(OpenPlusScreenS2CPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new MarketBoardPlusScreen(p.manage())));
    }

    public static void handle(S2CPlusConfigPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ClientMarketBoardPlusData d = plus();
            d.currencyIds = p.currencyIds();
            d.currencyIcons = p.currencyIcons();
            d.soundEnabled = p.soundEnabled();
            if (Minecraft.getInstance().screen instanceof MarketBoardPlusScreen s) s.onConfig();
        });
    }

    public static void handle(S2CPlusListPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            plus().listings = p.entries();
            refresh(MarketBoardPlusScreen.class);
        });
    }

    public static void handle(S2CPlusMyListingsPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            plus().myListings = p.entries();
            refresh(MarketBoardPlusScreen.class);
        });
    }

    public static void handle(S2CPlusBalancesPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Copied into a TreeMap so the balances stay sorted by currency id, whatever map the
            // payload decoded into.
            plus().balances = new TreeMap<>(p.balances());
            refresh(MarketBoardPlusScreen.class);
        });
    }

    public static void handle(S2CPlusAckPayloads.SellAck p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> reply(plus(), MarketBoardPlusScreen.class, p.ok(), p.msg(), BoardScreen::requestMyListings));
    }

    public static void handle(S2CPlusAckPayloads.BuyAck p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (p.ok() && plus().soundEnabled) playBuy();
            // Same as the classic buy reply, with the Plus data and screen.
            reply(plus(), MarketBoardPlusScreen.class, p.ok(), p.msg(), BoardScreen::requestList);
        });
    }

    public static void handle(S2CPlusAckPayloads.RemoveAck p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> reply(plus(), MarketBoardPlusScreen.class, p.ok(), p.msg(), BoardScreen::requestMyListings));
    }

    public static void handle(S2CPlusAckPayloads.RepriceAck p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> reply(plus(), MarketBoardPlusScreen.class, p.ok(), p.msg(), BoardScreen::requestMyListings));
    }

    public static void handle(S2CPlusAckPayloads.WithdrawResult p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ClientMarketBoardPlusData d = plus();
            // The name comes from the Plus config's icon for that id, or is the id itself when the
            // config has no icon for it.
            reply(d, MarketBoardPlusScreen.class, p.moved() > 0, withdrawn(p.moved(), d.currencyName(p.currencyId())),
                    BoardScreen::requestBalance);
        });
    }

    // ---- helpers ----

    private static ClientMarketBoardData classic() {
        // Each client instance has its own data, looked up by the running Minecraft instance.
        return ClientMarketBoardData.of(Minecraft.getInstance());
    }

    private static ClientMarketBoardPlusData plus() {
        return ClientMarketBoardPlusData.of(Minecraft.getInstance());
    }

    private static String withdrawn(long moved, String currency) {
        // moved is at least 1 on the first branch; 0 and below give the fixed text.
        return moved > 0 ? "Withdrew " + moved + " " + currency : "Nothing withdrawn";
    }

    /** Rebuilds the open screen when it is that board's; returns it, or null. */
    private static BoardScreen refresh(Class<? extends BoardScreen> board) {
        // isInstance is false for a null screen, so having no screen open also returns null.
        if (!board.isInstance(Minecraft.getInstance().screen)) return null;
        BoardScreen s = (BoardScreen) Minecraft.getInstance().screen;
        // The rebuild runs init again, which skips the opening requests because the screen was
        // already opened.
        s.refresh();
        return s;
    }

    /** A reply: its message on the board's screen and, when it succeeded, a new request for what it changed. */
    private static void reply(ClientBoardData d, Class<? extends BoardScreen> board, boolean ok, String msg,
            Consumer<BoardScreen> askAgain) {
        // The message is kept even with no screen open; a newly opened board screen clears it in
        // its first init.
        d.message = msg;
        BoardScreen s = refresh(board);
        // A failed action asks again for nothing, leaving the shown data as it was.
        if (s != null && ok) askAgain.accept(s);
    }

    private static void playBuy() {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ModSounds.HV_BUY.get(), 1.0F));
    }
}
