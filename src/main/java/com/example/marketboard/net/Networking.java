/*
 * Server-side network hub. register binds each server-to-client payload to ClientPayloadHandler
 * and each client-to-server request to a handler here, then lets PlusNetworking add the Plus set
 * on the same registrar. Every request handler runs on the server thread through toServer, reads
 * MarketBoardState for the server, has the state accept or refuse the action, and answers the
 * sender with one reply payload. The shared helpers hold the rules both markets apply to search,
 * the sell slot, withdrawals and item text, so the classic and Plus handlers keep them alike.
 */
package com.example.marketboard.net;

import com.example.marketboard.client.net.ClientPayloadHandler;
import com.example.marketboard.hv.MarketBoardState;
import com.example.marketboard.hv.MarketBoardUtil;
import com.example.marketboard.net.payload.C2SBuyPayload;
import com.example.marketboard.net.payload.C2SRemovePayload;
import com.example.marketboard.net.payload.C2SRepricePayload;
import com.example.marketboard.net.payload.C2SRequestBalancePayload;
import com.example.marketboard.net.payload.C2SRequestConfigPayload;
import com.example.marketboard.net.payload.C2SRequestListPayload;
import com.example.marketboard.net.payload.C2SRequestMyListingsPayload;
import com.example.marketboard.net.payload.C2SSellPayload;
import com.example.marketboard.net.payload.C2SWithdrawPayload;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.LongPredicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers every payload of the mod and answers the classic market's requests; PlusNetworking
 * answers the Plus ones.
 */
public final class Networking {
    private Networking() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version for every payload registered through r. Client and server
        // must register the same string to connect, so a change to any payload's encoding goes
        // with a change here.
        PayloadRegistrar r = event.registrar("1");

        r.playToClient(OpenScreenS2CPayload.TYPE, OpenScreenS2CPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CConfigPayload.TYPE, S2CConfigPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CListPayload.TYPE, S2CListPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CMyListingsPayload.TYPE, S2CMyListingsPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CBalancePayload.TYPE, S2CBalancePayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CSellAckPayload.TYPE, S2CSellAckPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CBuyAckPayload.TYPE, S2CBuyAckPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CRemoveAckPayload.TYPE, S2CRemoveAckPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CRepriceAckPayload.TYPE, S2CRepriceAckPayload.STREAM_CODEC, ClientPayloadHandler::handle);
        r.playToClient(S2CWithdrawPayload.TYPE, S2CWithdrawPayload.STREAM_CODEC, ClientPayloadHandler::handle);

        toServer(r, C2SRequestConfigPayload.TYPE, C2SRequestConfigPayload.STREAM_CODEC, Networking::onConfig);
        toServer(r, C2SRequestListPayload.TYPE, C2SRequestListPayload.STREAM_CODEC, Networking::onList);
        toServer(r, C2SRequestMyListingsPayload.TYPE, C2SRequestMyListingsPayload.STREAM_CODEC, Networking::onMy);
        toServer(r, C2SRequestBalancePayload.TYPE, C2SRequestBalancePayload.STREAM_CODEC, Networking::onBalance);
        toServer(r, C2SSellPayload.TYPE, C2SSellPayload.STREAM_CODEC, Networking::onSell);
        toServer(r, C2SBuyPayload.TYPE, C2SBuyPayload.STREAM_CODEC, Networking::onBuy);
        toServer(r, C2SRemovePayload.TYPE, C2SRemovePayload.STREAM_CODEC, Networking::onRemove);
        toServer(r, C2SRepricePayload.TYPE, C2SRepricePayload.STREAM_CODEC, Networking::onReprice);
        toServer(r, C2SWithdrawPayload.TYPE, C2SWithdrawPayload.STREAM_CODEC, Networking::onWithdraw);

        // The Plus payloads are added to this same registrar, so they share version "1".
        PlusNetworking.register(r);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /** Registers a client-to-server payload whose handler acts for the sending player on the server thread. */
    static <T extends CustomPacketPayload> void toServer(PayloadRegistrar r, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<ServerPlayer, T> handler) {
        // enqueueWork moves the handler off the network thread onto the server thread, where world
        // and saved state may be touched. A packet whose context player is not a ServerPlayer is
        // dropped without a reply.
        r.playToServer(type, codec, (payload, ctx) -> ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) handler.accept(sp, payload);
        }));
    }

    // ---- helpers shared with PlusNetworking ----

    /** A blank query matches all; otherwise the hover name or item id must contain it, ignoring case. */
    static boolean matchesQuery(ItemStack stack, String query) {
        if (query == null || query.isBlank()) return true;
        String q = query.toLowerCase(Locale.ROOT);
        // The registry id is compared against the lowercased query without lowercasing the id
        // itself. For example, "DIA" becomes "dia" and matches both the hover name "Diamond" and
        // the id "minecraft:diamond".
        return stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(q)
                || BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().contains(q);
    }

    /** Why a sell of qty items from that slot can't start, or null when the slot holds them. */
    static String checkSellSlot(Inventory inv, int slot, int qty) {
        // The index is range-checked before getItem touches the slot. The count is compared with
        // the real stack, so asking for qty 10 from a slot of 8 gives "Invalid quantity: the slot
        // holds 8."
        if (slot < 0 || slot >= inv.getContainerSize()) return "Invalid inventory slot.";
        ItemStack stack = inv.getItem(slot);
        if (stack.isEmpty()) return "That slot is empty.";
        if (qty <= 0 || qty > stack.getCount()) return "Invalid quantity: the slot holds " + stack.getCount() + ".";
        return null;
    }

    /**
     * All-or-nothing: when the items fit the main inventory and take() debits the balance, hands
     * them over in full stacks. Returns the amount moved (0 when nothing did).
     */
    static long withdraw(ServerPlayer sp, Item item, long amount, LongPredicate take) {
        // The room check comes before take(), so the balance is debited only when the items can be
        // handed over. If take() refuses, nothing has moved and 0 is returned.
        if (!MarketBoardUtil.canFitItem(sp, item, amount) || !take.test(amount)) return 0L;
        // Math.max keeps max at least 1, so the loop below always makes progress.
        int max = Math.max(1, new ItemStack(item).getMaxStackSize());
        // Example: 150 of an item that stacks to 64 gives pieces of 64, 64 and then min(64, 22) =
        // 22. The int cast cannot overflow, because each piece is at most max.
        for (long left = amount; left > 0; left -= max) {
            MarketBoardUtil.giveOrDrop(sp, new ItemStack(item, (int) Math.min(max, left)));
        }
        return amount;
    }

    /**
     * Gives reply text such as "3x Diamond" from the count and the hover name.
     */
    static String describe(ItemStack stack) {
        return stack.getCount() + "x " + stack.getHoverName().getString();
    }

    // ---- classic market ----

    private static MarketBoardState state(ServerPlayer sp) {
        // The state is fetched anew for each request; nothing is cached between calls.
        return MarketBoardState.getAnyOverworld(sp.getServer());
    }

    private static void onConfig(ServerPlayer sp, C2SRequestConfigPayload p) {
        MarketBoardState st = state(sp);
        // The currency goes out both as an icon stack and as its id string, together with the
        // block-sound flag.
        sendToPlayer(sp, new S2CConfigPayload(new ItemStack(st.getCurrencyItem()), st.getCurrencyItemIdString(), st.isBlockSoundEnabled()));
    }

    private static void onList(ServerPlayer sp, C2SRequestListPayload p) {
        List<MBNetTypes.ListingEntry> out = new ArrayList<>();
        // The loop works on a snapshot of the listings. Each stack is copied into the reply so the
        // reply holds no reference to a stored stack, and the seller's UUID is resolved to a name
        // on the server.
        for (MarketBoardState.ListingData l : state(sp).getListingsSnapshot()) {
            if (!matchesQuery(l.stack(), p.query())) continue;
            out.add(new MBNetTypes.ListingEntry(l.id(), l.stack().copy(), l.priceDiamonds(),
                    MarketBoardUtil.resolveSellerName(sp.getServer(), l.seller())));
        }
        sendToPlayer(sp, new S2CListPayload(out));
    }

    private static void onMy(ServerPlayer sp, C2SRequestMyListingsPayload p) {
        List<MBNetTypes.MyListingEntry> out = new ArrayList<>();
        // Only the sender's own listings are sent, looked up by UUID, and each carries its
        // creation time instead of a seller name.
        for (MarketBoardState.ListingData l : state(sp).getListingsFor(sp.getUUID())) {
            out.add(new MBNetTypes.MyListingEntry(l.id(), l.stack().copy(), l.priceDiamonds(), l.createdAtMs()));
        }
        sendToPlayer(sp, new S2CMyListingsPayload(out));
    }

    private static void onBalance(ServerPlayer sp, C2SRequestBalancePayload p) {
        sendToPlayer(sp, new S2CBalancePayload(state(sp).getBalance(sp.getUUID())));
    }

    private static void onSell(ServerPlayer sp, C2SSellPayload p) {
        MarketBoardState st = state(sp);
        Inventory inv = sp.getInventory();
        // The slot check runs first, so the stack read below is known to exist and to hold at
        // least quantity items.
        String err = checkSellSlot(inv, p.slot(), p.quantity());
        if (err != null) {
            sendToPlayer(sp, new S2CSellAckPayload(false, err));
            return;
        }
        ItemStack stack = inv.getItem(p.slot());
        // copyWithCount leaves the slot untouched, and the listing gets its own stack of just the
        // sold amount.
        ItemStack toSell = stack.copyWithCount(p.quantity());
        // Because createListing tests the price first, a price of 0 reports the price range even
        // when the slot holds the currency item.
        if (!st.createListing(sp, toSell, p.price())) {
            // createListing decides; name its reason in its own order.
            String why = p.price() <= 0 || p.price() > MarketBoardState.MAX_PRICE_DIAMONDS
                    ? "Price must be 1 to " + MarketBoardState.MAX_PRICE_DIAMONDS + "."
                    : stack.is(st.getCurrencyItem()) ? "The currency item can't be listed."
                    : "Listing limit reached (" + st.getMaxListingsPerPlayer() + ").";
            sendToPlayer(sp, new S2CSellAckPayload(false, why));
            return;
        }
        // The items leave the slot only now that the listing exists.
        stack.shrink(p.quantity());
        // The stack was edited in place, so the inventory is marked changed here.
        inv.setChanged();
        sendToPlayer(sp, new S2CSellAckPayload(true, "Listed " + describe(toSell) + " for " + p.price() + " "
                + new ItemStack(st.getCurrencyItem()).getHoverName().getString() + "."));
    }

    private static void onBuy(ServerPlayer sp, C2SBuyPayload p) {
        MarketBoardState st = state(sp);
        // The listing is read before buying, so its stack and price are still known for the
        // messages after buyListing has removed it. The success text is built in advance for the
        // same reason.
        MarketBoardState.ListingData l = st.findListing(p.listingId()).orElse(null);
        if (l == null) {
            sendToPlayer(sp, new S2CBuyAckPayload(false, "Listing not found."));
            return;
        }
        Item currency = st.getCurrencyItem();
        String bought = "Bought " + describe(l.stack()) + " for " + l.priceDiamonds() + " "
                + new ItemStack(currency).getHoverName().getString() + ".";
        // Only a true result is the plain success; every false result is sorted out below.
        if (st.buyListing(sp, l.id())) {
            sendToPlayer(sp, new S2CBuyAckPayload(true, bought));
            return;
        }
        // buyListing refused, or sold with the item queued; name the reason in its order.
        String msg;
        boolean ok = false;
        // If the listing is gone after the call, the sale is taken as done with the item queued,
        // and the ack is sent with ok true.
        if (st.findListing(l.id()).isEmpty()) {
            ok = true;
            msg = bought + " Inventory full: purchased item placed in queue.";
        } else if (!st.isSelfBuyAllowed() && sp.getUUID().equals(l.seller())) {
            msg = "You can't buy your own listing.";
        } else if (!MarketBoardUtil.canFullyInsertInventory(sp, l.stack())) {
            msg = "Not enough inventory space.";
        } else {
            msg = "Not enough " + new ItemStack(currency).getHoverName().getString() + ": need " + l.priceDiamonds() + ".";
        }
        sendToPlayer(sp, new S2CBuyAckPayload(ok, msg));
    }

    private static void onRemove(ServerPlayer sp, C2SRemovePayload p) {
        // Both removal outcomes, item returned or item queued, are acks with true; only FAIL gives
        // false, and it covers both a missing listing and someone else's listing.
        S2CRemoveAckPayload ack = switch (state(sp).removeListingToPlayerOrPending(sp, p.listingId(), System.currentTimeMillis())) {
            case RETURNED -> new S2CRemoveAckPayload(true, "Listing removed; item returned.");
            case PENDING -> new S2CRemoveAckPayload(true, "Listing removed. Inventory full: removed item placed in queue.");
            case FAIL -> new S2CRemoveAckPayload(false, "Listing not found or not yours.");
        };
        sendToPlayer(sp, ack);
    }

    private static void onReprice(ServerPlayer sp, C2SRepricePayload p) {
        // The state does the owner and price checks in one atomic update, and each of its four
        // results maps to exactly one message.
        S2CRepriceAckPayload ack = switch (state(sp).tryUpdateListingPriceAtomic(sp, p.listingId(), p.newPrice())) {
            case OK -> new S2CRepriceAckPayload(true, "Price updated to " + p.newPrice() + ".");
            case NOT_FOUND -> new S2CRepriceAckPayload(false, "Listing not found.");
            case NOT_OWNER -> new S2CRepriceAckPayload(false, "Not your listing.");
            case INVALID_PRICE -> new S2CRepriceAckPayload(false, "Price must be 1 to " + MarketBoardState.MAX_PRICE_DIAMONDS + ".");
        };
        sendToPlayer(sp, ack);
    }

    private static void onWithdraw(ServerPlayer sp, C2SWithdrawPayload p) {
        MarketBoardState st = state(sp);
        UUID id = sp.getUUID();
        // The lambda debits the balance only after Networking.withdraw has found room for the
        // items. The reply carries the amount actually moved, which is 0 when the withdrawal was
        // refused.
        sendToPlayer(sp, new S2CWithdrawPayload(withdraw(sp, st.getCurrencyItem(), p.amount(), a -> st.tryWithdraw(id, a))));
    }
}
