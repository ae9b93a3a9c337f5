/*
 * Server handlers for the Plus market, where a price is a list of (currency id, amount) entries
 * drawn from an allowed set. register adds the Plus payloads to the registrar that Networking
 * passes in and routes each request through Networking.toServer, so it runs on the server thread.
 * Unlike the classic handlers, most checks happen here, followed by calls to
 * MarketBoardPlusState's primitives (addListing, removeListing, updatePrice, addBalance and the
 * pending queues) in a fixed order. readPrice, priceText and the helpers in Networking keep the
 * rules and messages shared across the handlers.
 */
package com.example.marketboard.net;

import com.example.marketboard.client.net.ClientMarketBoardPlusData;
import com.example.marketboard.client.net.ClientPayloadHandler;
import com.example.marketboard.hv.MarketBoardPlusState;
import com.example.marketboard.hv.MarketBoardPlusState.ListingData;
import com.example.marketboard.hv.MarketBoardPlusState.PriceEntry;
import com.example.marketboard.hv.MarketBoardUtil;
import com.example.marketboard.net.payload.OpenPlusScreenS2CPayload;
import com.example.marketboard.net.payload.plus.C2SPlusBuyPayload;
import com.example.marketboard.net.payload.plus.C2SPlusRemovePayload;
import com.example.marketboard.net.payload.plus.C2SPlusRepricePayload;
import com.example.marketboard.net.payload.plus.C2SPlusRequestBalancesPayload;
import com.example.marketboard.net.payload.plus.C2SPlusRequestConfigPayload;
import com.example.marketboard.net.payload.plus.C2SPlusRequestListPayload;
import com.example.marketboard.net.payload.plus.C2SPlusRequestMyListingsPayload;
import com.example.marketboard.net.payload.plus.C2SPlusSellPayload;
import com.example.marketboard.net.payload.plus.C2SPlusWithdrawPayload;
import com.example.marketboard.net.payload.plus.S2CPlusAckPayloads;
import com.example.marketboard.net.payload.plus.S2CPlusBalancesPayload;
import com.example.marketboard.net.payload.plus.S2CPlusConfigPayload;
import com.example.marketboard.net.payload.plus.S2CPlusListPayload;
import com.example.marketboard.net.payload.plus.S2CPlusMyListingsPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** The Plus market's payloads and server handlers, registered by Networking.register. */
final class PlusNetworking {
    private PlusNetworking() {}

    static void register(PayloadRegistrar r) {
        r.playToClient(OpenPlusScreenS2CPayload.TYPE, OpenPlusScreenS2CPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CPlusConfigPayload.TYPE, S2CPlusConfigPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CPlusListPayload.TYPE, S2CPlusListPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CPlusMyListingsPayload.TYPE, S2CPlusMyListingsPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CPlusBalancesPayload.TYPE, S2CPlusBalancesPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CPlusAckPayloads.SellAck.TYPE, S2CPlusAckPayloads.SellAck.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CPlusAckPayloads.BuyAck.TYPE, S2CPlusAckPayloads.BuyAck.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CPlusAckPayloads.RemoveAck.TYPE, S2CPlusAckPayloads.RemoveAck.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CPlusAckPayloads.RepriceAck.TYPE, S2CPlusAckPayloads.RepriceAck.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CPlusAckPayloads.WithdrawResult.TYPE, S2CPlusAckPayloads.WithdrawResult.STREAM_CODEC, ClientPayloadHandler::handle);

        Networking.toServer(r, C2SPlusRequestConfigPayload.TYPE, C2SPlusRequestConfigPayload.STREAM_CODEC, PlusNetworking::onConfig);
        Networking.toServer(r, C2SPlusRequestListPayload.TYPE, C2SPlusRequestListPayload.STREAM_CODEC, PlusNetworking::onList);
        Networking.toServer(r, C2SPlusRequestMyListingsPayload.TYPE, C2SPlusRequestMyListingsPayload.STREAM_CODEC, PlusNetworking::onMy);
        Networking.toServer(r, C2SPlusRequestBalancesPayload.TYPE, C2SPlusRequestBalancesPayload.STREAM_CODEC, PlusNetworking::onBalances);
        Networking.toServer(r, C2SPlusSellPayload.TYPE, C2SPlusSellPayload.STREAM_CODEC, PlusNetworking::onSell);
        Networking.toServer(r, C2SPlusBuyPayload.TYPE, C2SPlusBuyPayload.STREAM_CODEC, PlusNetworking::onBuy);
        Networking.toServer(r, C2SPlusRemovePayload.TYPE, C2SPlusRemovePayload.STREAM_CODEC, PlusNetworking::onRemove);
        Networking.toServer(r, C2SPlusRepricePayload.TYPE, C2SPlusRepricePayload.STREAM_CODEC, PlusNetworking::onReprice);
        Networking.toServer(r, C2SPlusWithdrawPayload.TYPE, C2SPlusWithdrawPayload.STREAM_CODEC, PlusNetworking::onWithdraw);
    }

    private static MarketBoardPlusState state(ServerPlayer sp) {
        return MarketBoardPlusState.getAnyOverworld(sp.getServer());
    }

    /** "2 Diamond + 1 Emerald". */
    private static String priceText(MarketBoardPlusState st, List<PriceEntry> price) {
        // Each entry is shown with the display name of its currency's item, joined with " + "; an
        // empty price gives an empty string.
        return price.stream()
                .map(e -> e.amount() + " " + new ItemStack(st.getCurrencyItem(e.currencyId())).getHoverName().getString())
                .collect(Collectors.joining(" + "));
    }

    /** The price as stored, after the state's own clamping. */
    private static String storedPriceText(MarketBoardPlusState st, UUID id) {
        // The listing is read back after the write, and the text is empty if the id is no longer
        // found.
        return priceText(st, st.findListing(id).map(ListingData::price).orElse(List.of()));
    }

    /**
     * Fills out with the entries that carry an amount; returns why the price is refused (a
     * currency not allowed, or nothing left), or null.
     */
    private static String readPrice(MarketBoardPlusState st, List<ClientMarketBoardPlusData.PriceEntry> in, List<PriceEntry> out) {
        List<String> allowed = st.getAllowedCurrencyIds();
        // A null input list is treated as empty, which ends in the "at least one currency"
        // refusal.
        for (ClientMarketBoardPlusData.PriceEntry e : in == null ? List.<ClientMarketBoardPlusData.PriceEntry>of() : in) {
            // Blank or incomplete entries are skipped rather than refused, so a form with unused
            // fields still works; for example, [diamond 2, emerald 0] keeps only diamond 2.
            if (e == null || e.currencyId() == null || e.currencyId().isBlank() || e.amount() <= 0) continue;
            // The first entry with a currency not on the allowed list stops the whole read. out
            // may already hold earlier entries at that point, but every caller drops it once an
            // error is returned.
            if (!allowed.contains(e.currencyId())) return "Currency not allowed: " + e.currencyId() + ".";
            out.add(new PriceEntry(e.currencyId(), e.amount()));
        }
        return out.isEmpty() ? "Set an amount in at least one currency." : null;
    }

    private static void onConfig(ServerPlayer sp, C2SPlusRequestConfigPayload p) {
        MarketBoardPlusState st = state(sp);
        List<String> ids = st.getAllowedCurrencyIds();
        List<ItemStack> icons = new ArrayList<>();
        // ids and icons are parallel lists: the icon at index i is the item for the id at index i.
        for (String id : ids) icons.add(new ItemStack(st.getCurrencyItem(id)));
        Networking.sendToPlayer(sp, new S2CPlusConfigPayload(ids, icons, st.isBlockSoundEnabled()));
    }

    private static void onList(ServerPlayer sp, C2SPlusRequestListPayload p) {
        List<S2CPlusListPayload.Entry> out = new ArrayList<>();
        for (ListingData l : state(sp).getListingsSnapshot()) {
            // The same search rule as the classic list applies, and again the stacks are copied
            // and the sellers resolved to names.
            if (!Networking.matchesQuery(l.stack(), p.query())) continue;
            out.add(new S2CPlusListPayload.Entry(l.id(), l.stack().copy(), l.price(),
                    MarketBoardUtil.resolveSellerName(sp.getServer(), l.seller())));
        }
        Networking.sendToPlayer(sp, new S2CPlusListPayload(out));
    }

    private static void onMy(ServerPlayer sp, C2SPlusRequestMyListingsPayload p) {
        List<S2CPlusMyListingsPayload.Entry> out = new ArrayList<>();
        for (ListingData l : state(sp).getListingsFor(sp.getUUID())) {
            out.add(new S2CPlusMyListingsPayload.Entry(l.id(), l.stack().copy(), l.price(), l.createdAtMs()));
        }
        Networking.sendToPlayer(sp, new S2CPlusMyListingsPayload(out));
    }

    private static void onBalances(ServerPlayer sp, C2SPlusRequestBalancesPayload p) {
        // All of the sender's currency balances go out at once, as a snapshot.
        Networking.sendToPlayer(sp, new S2CPlusBalancesPayload(state(sp).getBalancesSnapshot(sp.getUUID())));
    }

    private static void onSell(ServerPlayer sp, C2SPlusSellPayload p) {
        MarketBoardPlusState st = state(sp);
        Inventory inv = sp.getInventory();
        List<PriceEntry> price = new ArrayList<>();
        String err = Networking.checkSellSlot(inv, p.slot(), p.quantity());
        // The checks run in the order slot, price, listing limit, and only the first failure is
        // reported; price stays empty when an earlier check failed.
        if (err == null) err = readPrice(st, p.price(), price);
        // The limit is enforced here rather than by the state. For example, with a maximum of 5
        // and 5 listings already up, a sixth sell is refused.
        if (err == null && st.countListings(sp.getUUID()) >= st.getMaxListingsPerPlayer()) {
            err = "Listing limit reached (" + st.getMaxListingsPerPlayer() + ").";
        }
        if (err != null) {
            Networking.sendToPlayer(sp, new S2CPlusAckPayloads.SellAck(false, err));
            return;
        }
        ItemStack stack = inv.getItem(p.slot());
        ItemStack toSell = stack.copyWithCount(p.quantity());
        // addListing returns the new id, which is used to read back the stored price for the
        // reply.
        UUID id = st.addListing(sp.getUUID(), toSell, price, System.currentTimeMillis());
        // The items leave the slot only now that the listing exists.
        stack.shrink(p.quantity());
        inv.setChanged();
        Networking.sendToPlayer(sp, new S2CPlusAckPayloads.SellAck(true,
                "Listed " + Networking.describe(toSell) + " for " + storedPriceText(st, id) + "."));
    }

    /** Checks and steps in the order of MarketBoardState.buyListing, with its messages. */
    private static void onBuy(ServerPlayer sp, C2SPlusBuyPayload p) {
        MarketBoardPlusState st = state(sp);
        UUID buyer = sp.getUUID();
        ListingData l = st.findListing(p.listingId()).orElse(null);
        String err = null;
        if (l == null) {
            err = "Listing not found.";
        } else if (!st.isSelfBuyAllowed() && buyer.equals(l.seller())) {
            err = "You can't buy your own listing.";
        } else if (!MarketBoardUtil.canFullyInsertInventory(sp, l.stack())) {
            err = "Not enough inventory space.";
        } else {
            // Every entry of the price must be covered by items in the buyer's inventory, and the
            // first short currency is named. For example, with a price of 2 Diamond + 1 Emerald
            // and no emeralds, the reply is "Not enough Emerald: need 1."
            for (PriceEntry e : l.price()) {
                Item cur = st.getCurrencyItem(e.currencyId());
                if (!MarketBoardUtil.hasItem(sp, cur, e.amount())) {
                    err = "Not enough " + new ItemStack(cur).getHoverName().getString() + ": need " + e.amount() + ".";
                    break;
                }
            }
        }
        // removeListing is the commit point. It runs only after every check has passed, and a
        // false here (the listing gone in the meantime) is reported as not found before any
        // currency is taken.
        if (err == null && !st.removeListing(l.id())) err = "Listing not found.";
        if (err != null) {
            Networking.sendToPlayer(sp, new S2CPlusAckPayloads.BuyAck(false, err));
            return;
        }

        // For each entry, the items are removed from the buyer's inventory and credited to the
        // seller as a balance in that currency, not given to the seller as items.
        for (PriceEntry e : l.price()) {
            MarketBoardUtil.removeItems(sp, st.getCurrencyItem(e.currencyId()), e.amount());
            st.addBalance(l.seller(), e.currencyId(), e.amount());
        }
        String price = priceText(st, l.price());
        // The seller is told of the sale through the pending message queue, using the same price
        // text as the buyer's reply.
        st.addPendingMsg(l.seller(), "you sold " + l.stack().getHoverName().getString() + " for " + price);

        ItemStack toGive = l.stack().copy();
        // insertIntoInventory shrinks toGive by what fit. Anything left goes into the buyer's
        // pending queue with a message, and the purchase still counts as a success.
        MarketBoardUtil.insertIntoInventory(sp, toGive);
        String msg = "Bought " + Networking.describe(l.stack()) + " for " + price + ".";
        if (!toGive.isEmpty()) {
            st.addPendingItem(buyer, toGive, System.currentTimeMillis());
            st.addPendingMsg(buyer, "Inventory full: purchased item placed in queue.");
            msg += " Inventory full: purchased item placed in queue.";
        }
        Networking.sendToPlayer(sp, new S2CPlusAckPayloads.BuyAck(true, msg));
    }

    /** As MarketBoardState.removeListingToPlayerOrPending: the seller only; what doesn't fit is queued. */
    private static void onRemove(ServerPlayer sp, C2SPlusRemovePayload p) {
        MarketBoardPlusState st = state(sp);
        ListingData l = st.findListing(p.listingId()).orElse(null);
        // A missing listing, someone else's listing and a failed removal all give the same reply.
        // removeListing is called last, so nothing is removed unless the sender owns the listing.
        if (l == null || !sp.getUUID().equals(l.seller()) || !st.removeListing(l.id())) {
            Networking.sendToPlayer(sp, new S2CPlusAckPayloads.RemoveAck(false, "Listing not found or not yours."));
            return;
        }
        ItemStack stack = l.stack().copy();
        // Whatever does not fit is queued under l.seller(), which at this point is the sender.
        MarketBoardUtil.insertIntoInventory(sp, stack);
        if (stack.isEmpty()) {
            Networking.sendToPlayer(sp, new S2CPlusAckPayloads.RemoveAck(true, "Listing removed; item returned."));
            return;
        }
        st.addPendingItem(l.seller(), stack, System.currentTimeMillis());
        st.addPendingMsg(l.seller(), "Inventory full: removed item placed in queue.");
        Networking.sendToPlayer(sp, new S2CPlusAckPayloads.RemoveAck(true,
                "Listing removed. Inventory full: removed item placed in queue."));
    }

    private static void onReprice(ServerPlayer sp, C2SPlusRepricePayload p) {
        MarketBoardPlusState st = state(sp);
        ListingData l = st.findListing(p.listingId()).orElse(null);
        // Existence is checked first, then ownership; the requested price is read only when both
        // pass.
        String err = l == null ? "Listing not found." : !sp.getUUID().equals(l.seller()) ? "Not your listing." : null;
        List<PriceEntry> price = new ArrayList<>();
        if (err == null) err = readPrice(st, p.price(), price);
        // l is non-null here, because err is still null only when the listing was found.
        if (err == null && !st.updatePrice(l.id(), price)) err = "Listing not found.";
        // On success the reply shows the price as stored, read back by storedPriceText, not as
        // requested.
        Networking.sendToPlayer(sp, new S2CPlusAckPayloads.RepriceAck(err == null,
                err == null ? "Price updated to " + storedPriceText(st, l.id()) + "." : err));
    }

    private static void onWithdraw(ServerPlayer sp, C2SPlusWithdrawPayload p) {
        MarketBoardPlusState st = state(sp);
        UUID id = sp.getUUID();
        String cur = p.currencyId();
        // The currency id from the request picks both the item to hand out and the balance to
        // debit. The reply names that currency and the amount moved, which is 0 when the
        // withdrawal was refused.
        long moved = Networking.withdraw(sp, st.getCurrencyItem(cur), p.amount(), a -> st.tryWithdraw(id, cur, a));
        Networking.sendToPlayer(sp, new S2CPlusAckPayloads.WithdrawResult(cur, moved));
    }
}
