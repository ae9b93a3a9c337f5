/*
 * Builds the Plus board's two modes on BoardScreen's helpers. Browse shows the search bar and a
 * Buy button per listing. Manage shows balances with a withdraw button per currency, the sell
 * form, and the player's listings with Remove and Reprice. Each rebuild reruns buildManage, so
 * entered text and chosen currencies persist only because box() copies the old boxes and the
 * currency choices live in a field. Input is checked on the client before a payload goes out, and
 * a failed check only sets the data's message, which render draws every frame.
 */
package com.example.marketboard.client.screen;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.net.payload.plus.C2SPlusBuyPayload;
import com.example.marketboard.net.payload.plus.C2SPlusRemovePayload;
import com.example.marketboard.net.payload.plus.C2SPlusRepricePayload;
import com.example.marketboard.net.payload.plus.C2SPlusRequestBalancesPayload;
import com.example.marketboard.net.payload.plus.C2SPlusRequestConfigPayload;
import com.example.marketboard.net.payload.plus.C2SPlusRequestListPayload;
import com.example.marketboard.net.payload.plus.C2SPlusRequestMyListingsPayload;
import com.example.marketboard.net.payload.plus.C2SPlusSellPayload;
import com.example.marketboard.net.payload.plus.C2SPlusWithdrawPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The Plus board: like the classic one, with prices of up to three allowed currencies (a button
 * cycling the allowed currencies and an amount box per line) and a balance per currency.
 */
public class MarketBoardPlusScreen extends BoardScreen {
    private static final int PRICE_LINES = 3;

    /**
     * One amount box serves every Withdraw button; the currency comes from the button pressed.
     */
    private EditBox amount;
    private EditBox slot;
    private EditBox qty;
    private final EditBox[] amounts = new EditBox[PRICE_LINES];
    // Chosen currency id per price line, null for none.
    private final String[] currencies = new String[PRICE_LINES];
    private boolean currencyDefaulted;

    public MarketBoardPlusScreen(boolean manage) {
        super("Market Board Plus", manage, new C2SPlusRequestConfigPayload(), C2SPlusRequestListPayload::new,
                new C2SPlusRequestMyListingsPayload(), new C2SPlusRequestBalancesPayload());
    }

    @Override
    protected ClientMarketBoardPlusData data() {
        return ClientMarketBoardPlusData.of(minecraft);
    }

    @Override
    protected void buildBrowse() {
        searchBar();
        rows(data().listings, 56, "No listings", (e, y) -> {
            text(item(e.stack()) + " | " + priceText(e.price()) + " | by " + e.sellerName(), 10, y + 6);
            // Only the listing id is sent; the outcome arrives as a buy acknowledgement.
            button("Buy", width - 70, y, 60, b -> PacketDistributor.sendToServer(new C2SPlusBuyPayload(e.id())));
        });
    }

    @Override
    protected void buildManage() {
        ClientMarketBoardPlusData d = data();
        List<String> bal = new ArrayList<>();
        for (Map.Entry<String, Long> e : d.balances.entrySet()) bal.add(e.getValue() + " " + d.currencyName(e.getKey()));
        text("Balances: " + (bal.isEmpty() ? "none" : String.join(", ", bal)), 10, 20);
        text("Amount", 10, 38);
        amount = box(amount, 50, 32, 50, "Amount");
        int x = 105;
        int y = 30;
        for (String id : d.balances.keySet()) {
            String label = "Withdraw " + d.currencyName(id);
            int w = font.width(label) + 10;
            // Wraps to a new row of buttons. On a 320-wide screen, x is 293 after two 90-wide
            // buttons, and a third would end at 383, past 310, so it starts again at 105, 22
            // lower.
            if (x + w > width - 10) {
                x = 105;
                y += 22;
            }
            button(label, x, y, w, b -> withdraw(id));
            x += w + 4;
        }
        y += 24;

        // The default comes from this opening's config, not from the one the data held before it.
        if (!currencyDefaulted && configSeen && !d.currencyIds.isEmpty()) {
            currencyDefaulted = true;
            if (currencies[0] == null) currencies[0] = d.currencyIds.get(0);
        }
        text("Slot", 10, y + 6);
        slot = box(slot, 35, y + 2, 30, "Slot");
        text("Qty", 72, y + 6);
        qty = box(qty, 95, y + 2, 30, "Quantity");
        text("Sell and Reprice use Price", 135, y + 6);
        y += 22;
        text("Price", 10, y + 6);
        for (int i = 0; i < PRICE_LINES; i++) {
            int line = i;
            // Price lines start at x 45, 157 and 269, each holding a 70-wide currency button
            // followed by a 36-wide box.
            int lx = 45 + i * 112;
            button(currencyLabel(line), lx, y, 70, b -> {
                currencies[line] = nextCurrency(currencies[line]);
                // The label is updated in place, so cycling needs no rebuild.
                b.setMessage(Component.literal(currencyLabel(line)));
            });
            amounts[i] = box(amounts[i], lx + 72, y + 2, 36, "Amount");
        }
        button("Sell", 381, y, 36, b -> sell());
        msgY = y + 24;

        rows(d.myListings, y + 34, "No listings of yours", (e, ry) -> ownRow(item(e.stack()) + " | " + priceText(e.price()), ry,
                b -> PacketDistributor.sendToServer(new C2SPlusRemovePayload(e.id())), b -> reprice(e.id())));
    }

    private String priceText(List<MarketBoardPlusState.PriceEntry> price) {
        List<String> parts = new ArrayList<>();
        for (MarketBoardPlusState.PriceEntry p : price) parts.add(p.amount() + " " + data().currencyName(p.currencyId()));
        return String.join(" + ", parts);
    }

    private String currencyLabel(int line) {
        return currencies[line] == null ? "-" : data().currencyName(currencies[line]);
    }

    /** The next allowed currency after the given one; none after the last, the first after none. */
    private String nextCurrency(String current) {
        List<String> ids = data().currencyIds;
        int i = ids.indexOf(current);
        // indexOf gives -1 for none or for an id no longer in the config, so the first id follows.
        // After the last id comes none, and with no ids the value stays none.
        return i + 1 < ids.size() ? ids.get(i + 1) : null;
    }

    /** The price lines as entered, or null after putting a message on the screen. */
    private List<ClientMarketBoardPlusData.PriceEntry> priceEntries() {
        List<ClientMarketBoardPlusData.PriceEntry> out = new ArrayList<>();
        for (int i = 0; i < PRICE_LINES; i++) {
            if (currencies[i] == null) {
                // A blank line without a currency is skipped, but an amount with no currency stops
                // the whole price.
                if (!amounts[i].getValue().isBlank()) {
                    setMessage("Pick a currency for price " + (i + 1));
                    return null;
                }
                continue;
            }
            // The Integer.MAX_VALUE bound keeps intValue exact for the amount sent.
            Long a = number(amounts[i], data().currencyName(currencies[i]) + " amount", Integer.MAX_VALUE);
            if (a == null) return null;
            out.add(new ClientMarketBoardPlusData.PriceEntry(currencies[i], a.intValue()));
        }
        if (out.isEmpty()) {
            setMessage("Enter a price");
            return null;
        }
        return out;
    }

    private void withdraw(String currencyId) {
        // Any parsed long except Long.MIN_VALUE passes here, as the bound is the full long range.
        Long a = number(amount, "amount", Long.MAX_VALUE);
        if (a != null) PacketDistributor.sendToServer(new C2SPlusWithdrawPayload(currencyId, a));
    }

    private void sell() {
        // Fields are checked in the order slot, quantity, price, so the message names the first
        // bad field.
        Long s = number(slot, "slot", Integer.MAX_VALUE);
        if (s == null) return;
        Long q = number(qty, "quantity", Integer.MAX_VALUE);
        if (q == null) return;
        List<ClientMarketBoardPlusData.PriceEntry> p = priceEntries();
        if (p != null) PacketDistributor.sendToServer(new C2SPlusSellPayload(s.intValue(), q.intValue(), p));
    }

    private void reprice(UUID id) {
        List<ClientMarketBoardPlusData.PriceEntry> p = priceEntries();
        // Reprice reads the same price lines as Sell, as the text beside the slot box says.
        if (p != null) PacketDistributor.sendToServer(new C2SPlusRepricePayload(id, p));
    }
}
