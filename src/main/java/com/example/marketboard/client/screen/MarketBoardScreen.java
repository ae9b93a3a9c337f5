/*
 * Client view of the classic market, built on BoardScreen. The constructor gives the base its
 * title, the manage flag and the request payloads for config, own listings and balance, plus
 * C2SRequestListPayload::new to build a listing request from a query. buildBrowse and buildManage
 * draw rows from the ClientMarketBoardData that data() returns. Every button only sends a
 * client-to-server payload, so this class changes no listing or balance itself.
 */
package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardData;
import com.example.marketboard.net.payload.C2SBuyPayload;
import com.example.marketboard.net.payload.C2SRemovePayload;
import com.example.marketboard.net.payload.C2SRepricePayload;
import com.example.marketboard.net.payload.C2SRequestBalancePayload;
import com.example.marketboard.net.payload.C2SRequestConfigPayload;
import com.example.marketboard.net.payload.C2SRequestListPayload;
import com.example.marketboard.net.payload.C2SRequestMyListingsPayload;
import com.example.marketboard.net.payload.C2SSellPayload;
import com.example.marketboard.net.payload.C2SWithdrawPayload;

import java.util.UUID;

import net.minecraft.client.gui.components.EditBox;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The classic board: browse (search, listings with Buy) or, in manage mode, balance and
 * withdraw, the sell form and the player's own listings with Remove and Reprice.
 */
public class MarketBoardScreen extends BoardScreen {
    /**
     * Each box is kept in a field so that the next buildManage can pass the previous box back into
     * box(). withdraw, sell and reprice read their input from these boxes.
     */
    private EditBox amount;
    private EditBox slot;
    private EditBox qty;
    private EditBox price;

    public MarketBoardScreen(boolean manage) {
        super("Market Board", manage, new C2SRequestConfigPayload(), C2SRequestListPayload::new,
                new C2SRequestMyListingsPayload(), new C2SRequestBalancePayload());
    }

    @Override
    protected ClientMarketBoardData data() {
        return ClientMarketBoardData.of(minecraft);
    }

    @Override
    protected void buildBrowse() {
        searchBar();
        rows(data().listings, 56, "No listings", (e, y) -> {
            text(item(e.stack()) + " | " + e.price() + " " + data().currencyName() + " | by " + e.sellerName(), 10, y + 6);
            // Buy sends only the listing id. The server looks the listing up again, so a row that
            // has gone stale is answered with a failure ack rather than a purchase.
            button("Buy", width - 70, y, 60, b -> PacketDistributor.sendToServer(new C2SBuyPayload(e.id())));
        });
    }

    @Override
    protected void buildManage() {
        ClientMarketBoardData d = data();
        text("Balance: " + d.balance + " " + d.currencyName(), 10, 26);
        text("Amount", 150, 26);
        amount = box(amount, 190, 20, 60, "Amount");
        button("Withdraw", 255, 18, 60, b -> withdraw());
        text("Slot", 10, 48);
        slot = box(slot, 35, 42, 30, "Slot");
        text("Qty", 72, 48);
        qty = box(qty, 95, 42, 30, "Quantity");
        text("Price", 132, 48);
        price = box(price, 162, 42, 50, "Price");
        button("Sell", 217, 40, 40, b -> sell());
        // Each own row's Reprice button reads this same Price box, the one Sell uses.
        text("Reprice uses Price", 265, 48);
        msgY = 68;
        // Remove sends just the listing id. Reprice goes through reprice(), which takes the new
        // price from the Price box.
        rows(d.myListings, 80, "No listings of yours", (e, y) -> ownRow(item(e.stack()) + " | " + e.price() + " " + d.currencyName(), y,
                b -> PacketDistributor.sendToServer(new C2SRemovePayload(e.id())), b -> reprice(e.id())));
    }

    private void withdraw() {
        // The cap is Long.MAX_VALUE because the withdraw payload carries a long. A null from
        // number() means the entry was refused, and then nothing is sent.
        Long a = number(amount, "amount", Long.MAX_VALUE);
        if (a != null) PacketDistributor.sendToServer(new C2SWithdrawPayload(a));
    }

    private void sell() {
        // The boxes are read in the order slot, quantity, price, and the first refusal stops the
        // sale. The Integer.MAX_VALUE caps mean the later intValue() calls cannot lose digits.
        Long s = number(slot, "slot", Integer.MAX_VALUE);
        if (s == null) return;
        Long q = number(qty, "quantity", Integer.MAX_VALUE);
        if (q == null) return;
        Long p = number(price, "price", Integer.MAX_VALUE);
        if (p == null) return;
        PacketDistributor.sendToServer(new C2SSellPayload(s.intValue(), q.intValue(), p.intValue()));
    }

    private void reprice(UUID id) {
        // A blank or refused Price box sends nothing for this row.
        Long p = number(price, "price", Integer.MAX_VALUE);
        if (p != null) PacketDistributor.sendToServer(new C2SRepricePayload(id, p.intValue()));
    }
}
