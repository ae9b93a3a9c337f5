/*
 * Keeps the per-world marketplace state as Minecraft saved data: active listings, seller currency
 * balances, items waiting to be handed back, chat messages queued for players, and board settings.
 * The codec turns the maps into flat lists to write NBT and rebuilds them through fromCodec on
 * load, while the currency id and sound toggle are written as separate raw keys. A listing's stack
 * moves from createListing into listings, then to a buyer through buyListing or into
 * pendingReturns through removal or expiry, and deliverPending later empties that queue into the
 * owner's inventory. Listing, balance and queue methods synchronize on one private lock object and
 * call setDirty so the world saves the change.
 */
package com.example.marketboard.hv;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

public class MarketBoardState extends SavedData {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final String KEY = "marketboard_state";

    /**
     * The L suffix keeps the product in long arithmetic; 15 days is 15*24*60*60*1000 =
     * 1,296,000,000 ms, and pruneExpired compares listing age against it.
     */
    public static final long SELL_EXPIRE_MS = 15L * 24 * 60 * 60 * 1000;      // 15 days
    /**
     * 21 days, 1,814,400,000 ms, measured from pendingSinceMs; pruneExpired deletes queued items
     * this old.
     */
    public static final long PENDING_DELETE_MS = 21L * 24 * 60 * 60 * 1000;   // 21 days

    /**
     * Applies when the saved tag has no maxListingsPerPlayer, and in a fresh state.
     */
    public static final int DEFAULT_MAX_LISTINGS_PER_PLAYER = 20;
    /**
     * Lower and upper bounds used by clampMaxListings for both loaded and set values.
     */
    public static final int MIN_MAX_LISTINGS_PER_PLAYER = 1;
    public static final int MAX_MAX_LISTINGS_PER_PLAYER = 80;
    /**
     * Prices are counts of whatever item getCurrencyItem returns; createListing and repricing
     * accept only 1 through this value.
     */
    public static final int MAX_PRICE_DIAMONDS = 999_999;

    /**
     * createdAtMs is wall-clock epoch milliseconds and drives listing expiry in pruneExpired.
     */
    public record ListingData(UUID id, UUID seller, ItemStack stack, int priceDiamonds, long createdAtMs) {}
    public record BalanceData(UUID player, long bal) {}
    /**
     * pendingSinceMs drives deletion from the pending queue after PENDING_DELETE_MS.
     */
    public record PendingItemData(UUID owner, ItemStack stack, long pendingSinceMs) {}
    public record PendingMsgData(UUID owner, String msg) {}

    /**
     * UUIDs are stored as their string form inside the NBT.
     */
    private static final Codec<UUID> UUID_CODEC = UUIDUtil.STRING_CODEC;

    /**
     * The NBT keys "price" and "created" differ from the record component names; renaming any key
     * here would stop existing saves from decoding that field.
     */
    private static final Codec<ListingData> LISTING_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUID_CODEC.fieldOf("id").forGetter(ListingData::id),
            UUID_CODEC.fieldOf("seller").forGetter(ListingData::seller),
            ItemStack.CODEC.fieldOf("stack").forGetter(ListingData::stack),
            Codec.INT.fieldOf("price").forGetter(ListingData::priceDiamonds),
            Codec.LONG.fieldOf("created").forGetter(ListingData::createdAtMs)
    ).apply(inst, ListingData::new));

    private static final Codec<BalanceData> BAL_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUID_CODEC.fieldOf("player").forGetter(BalanceData::player),
            Codec.LONG.fieldOf("bal").forGetter(BalanceData::bal)
    ).apply(inst, BalanceData::new));

    private static final Codec<PendingItemData> PEND_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUID_CODEC.fieldOf("owner").forGetter(PendingItemData::owner),
            ItemStack.CODEC.fieldOf("stack").forGetter(PendingItemData::stack),
            Codec.LONG.fieldOf("since").forGetter(PendingItemData::pendingSinceMs)
    ).apply(inst, PendingItemData::new));

    private static final Codec<PendingMsgData> MSG_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUID_CODEC.fieldOf("owner").forGetter(PendingMsgData::owner),
            Codec.STRING.fieldOf("msg").forGetter(PendingMsgData::msg)
    ).apply(inst, PendingMsgData::new));

    /**
     * Every field is optional with a default, so a tag missing a section still decodes; the
     * balance, pending and message maps are flattened through the *ToList getters, and decoding
     * rebuilds the state in fromCodec.
     */
    public static final Codec<MarketBoardState> CODEC = RecordCodecBuilder.create(inst ->
            inst.group(
                    LISTING_CODEC.listOf().optionalFieldOf("listings", List.of()).forGetter(s -> s.listings),
                    BAL_CODEC.listOf().optionalFieldOf("balances", List.of()).forGetter(MarketBoardState::balancesToList),

                    PEND_CODEC.listOf().optionalFieldOf("pending", List.of()).forGetter(MarketBoardState::pendingToList),
                    MSG_CODEC.listOf().optionalFieldOf("msgs", List.of()).forGetter(MarketBoardState::msgsToList),

                    Codec.BOOL.optionalFieldOf("allowSelfBuy", false).forGetter(s -> s.allowSelfBuy),
                    Codec.INT.optionalFieldOf("maxListingsPerPlayer", DEFAULT_MAX_LISTINGS_PER_PLAYER).forGetter(s -> s.maxListingsPerPlayer)
            ).apply(inst, (listings, balances, pending, msgs, allowSelfBuy, max) ->
                    fromCodec(listings, balances, pending, msgs, allowSelfBuy, max)
            )
    );

    /**
     * The factory builds an empty state for a world with no saved file and calls load for an
     * existing tag.
     */
    public static final Factory<MarketBoardState> FACTORY =
            new Factory<>(MarketBoardState::new, MarketBoardState::load, DataFixTypes.LEVEL);

    /**
     * Kept in insertion order; buyListing and repricing address entries by index while holding the
     * lock.
     */
    private final List<ListingData> listings = new ArrayList<>();
    /**
     * Seller credit from sales; values are floored at zero on load and in addBalance.
     */
    private final Map<UUID, Long> balances = new HashMap<>();
    /**
     * Grouped by owner; pruneExpired removes a key once its list becomes empty.
     */
    private final Map<UUID, List<PendingItemData>> pendingReturns = new HashMap<>();
    /**
     * Messages wait here until deliverPending sends and removes them for that player.
     */
    private final Map<UUID, List<String>> pendingMessages = new HashMap<>();
    /**
     * Guards the listing, balance and queue collections; Java monitors are reentrant, so locked
     * methods can call each other, as buyListing does with addBalance.
     */
    private final Object lock = new Object();

    private boolean allowSelfBuy = false;
    private int maxListingsPerPlayer = DEFAULT_MAX_LISTINGS_PER_PLAYER;

    // Currency item id (default: minecraft:diamond)
    private String currencyItemId = "minecraft:diamond";
    // Toggle for block interaction sound
    private boolean blockSoundEnabled = true;
    /**
     * Decodes with registry-aware ops so item stacks resolve; resultOrPartial logs errors and
     * keeps any partial result, and an empty state is used if nothing decodes.
     */
    private static MarketBoardState load(CompoundTag tag, HolderLookup.Provider provider) {
        try {
            RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, provider);
            MarketBoardState st = CODEC.parse(ops, tag).resultOrPartial(LOGGER::error).orElseGet(MarketBoardState::new);
            // Best-effort load of fields stored outside the codec directly from raw NBT
            try {
                if (tag.contains("currencyItemId")) {
                    // Passes dirty=false because loading is not a change; an invalid stored id is
                    // rejected and the default currency stays.
                    st.setCurrencyItemIdInternal(tag.getString("currencyItemId"), false);
                }
                if (tag.contains("blockSoundEnabled")) {
                    st.blockSoundEnabled = tag.getBoolean("blockSoundEnabled");
                }
            } catch (Throwable ignored) {}
            return st;
        } catch (Throwable t) {
            LOGGER.error("Failed to load MarketBoardState", t);
            // Any other failure is logged and the world gets an empty market state.
            return new MarketBoardState();
        }
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, provider);
        // If encoding fails or does not produce a compound tag, a fresh empty tag is used so the
        // two extra keys can still be written.
        CompoundTag out = CODEC.encodeStart(ops, this)
                .resultOrPartial(LOGGER::error)
                .filter(t -> t instanceof CompoundTag)
                .map(CompoundTag.class::cast)
                .orElseGet(CompoundTag::new);
        // Ensure currency/setting persistence
        out.putString("currencyItemId", getCurrencyItemIdString());
        out.putBoolean("blockSoundEnabled", this.blockSoundEnabled);
        return out;
    }

    private static MarketBoardState fromCodec(
            List<ListingData> listings,
            List<BalanceData> balances,
            List<PendingItemData> pending,
            List<PendingMsgData> msgs,
            boolean allowSelfBuy,
            int maxListingsPerPlayer
    ) {
        // Starts from an empty state so the field defaults apply before decoded values are copied
        // in.
        MarketBoardState s = new MarketBoardState();
        if (listings != null) s.listings.addAll(listings);
        // A negative stored balance is floored, e.g. -5 loads as 0.
        if (balances != null) for (BalanceData b : balances) s.balances.put(b.player(), Math.max(0L, b.bal()));
        if (pending != null) {
            for (PendingItemData p : pending) {
                // Records arrive flat and are regrouped per owner in their stored order.
                s.pendingReturns.computeIfAbsent(p.owner(), k -> new ArrayList<>()).add(p);
            }
        }
        if (msgs != null) for (PendingMsgData m : msgs) s.pendingMessages.computeIfAbsent(m.owner(), k -> new ArrayList<>()).add(m.msg());

        s.allowSelfBuy = allowSelfBuy;
        // Out-of-range stored values are pulled into 1..80, e.g. 0 becomes 1 and 500 becomes 80.
        s.maxListingsPerPlayer = clampMaxListings(maxListingsPerPlayer);
        return s;
    }

    /**
     * Example: 100 gives min(80, 100) = 80, then max(1, 80) = 80; -3 gives -3, then 1.
     */
    private static int clampMaxListings(int v) {
        return Math.max(MIN_MAX_LISTINGS_PER_PLAYER, Math.min(MAX_MAX_LISTINGS_PER_PLAYER, v));
    }

    public boolean isSelfBuyAllowed() { return allowSelfBuy; }
    /**
     * The setting setters do not take the lock; they only flip the field and mark the data dirty.
     */
    public void setSelfBuyAllowed(boolean allow) { this.allowSelfBuy = allow; setDirty(); }

    public int getMaxListingsPerPlayer() { return maxListingsPerPlayer; }
    public void setMaxListingsPerPlayer(int v) { this.maxListingsPerPlayer = clampMaxListings(v); setDirty(); }

    // Currency item accessors
    public String getCurrencyItemIdString() {
        // A null or blank id falls back to the diamond id rather than producing an empty string.
        return (currencyItemId == null || currencyItemId.isBlank()) ? "minecraft:diamond" : currencyItemId;
    }

    /**
     * Resolves the stored id through the item registry and falls back to diamond when the id does
     * not parse, is not registered, resolves to air, or lookup throws.
     */
    public Item getCurrencyItem() {
        try {
            String idStr = getCurrencyItemIdString();
            ResourceLocation id = ResourceLocation.tryParse(idStr);
            if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
                Item it = BuiltInRegistries.ITEM.get(id);
                if (it != null && it != Items.AIR) return it;
            }
        } catch (Throwable ignored) {}
        return Items.DIAMOND;
    }

    private boolean setCurrencyItemIdInternal(String idStr, boolean dirty) {
        try {
            // A null id is parsed as an empty string; the input is trimmed first, so surrounding
            // spaces do not fail parsing.
            ResourceLocation id = ResourceLocation.tryParse(idStr == null ? "" : idStr.trim());
            if (id == null) return false;
            if (!BuiltInRegistries.ITEM.containsKey(id)) return false;
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item == null || item == Items.AIR) return false;
            // Stores the normalized form, so "diamond" parses with the default minecraft namespace
            // and is kept as "minecraft:diamond"; on any rejection the previous value stays and
            // false is returned.
            currencyItemId = id.toString();
            if (dirty) setDirty();
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Public entry that validates the id and marks the state dirty on success.
     */
    public boolean setCurrencyItemId(String idStr) {
        return setCurrencyItemIdInternal(idStr, true);
    }

    // Block sound toggle accessors
    public boolean isBlockSoundEnabled() { return this.blockSoundEnabled; }
    public void setBlockSoundEnabled(boolean v) { this.blockSoundEnabled = v; setDirty(); }

    /**
     * Codec getter that turns the balance map into records; order follows HashMap iteration.
     */
    private List<BalanceData> balancesToList() {
        List<BalanceData> out = new ArrayList<>(balances.size());
        for (Map.Entry<UUID, Long> e : balances.entrySet()) out.add(new BalanceData(e.getKey(), e.getValue()));
        return out;
    }

    private List<PendingItemData> pendingToList() {
        List<PendingItemData> out = new ArrayList<>();
        for (Map.Entry<UUID, List<PendingItemData>> e : pendingReturns.entrySet()) {
            UUID owner = e.getKey();
            // Rebuilds each record with the map key as owner so the saved owner matches the
            // grouping.
            for (PendingItemData p : e.getValue()) out.add(new PendingItemData(owner, p.stack(), p.pendingSinceMs()));
        }
        return out;
    }

    private List<PendingMsgData> msgsToList() {
        List<PendingMsgData> out = new ArrayList<>();
        for (Map.Entry<UUID, List<String>> e : pendingMessages.entrySet()) {
            UUID owner = e.getKey();
            for (String msg : e.getValue()) out.add(new PendingMsgData(owner, msg));
        }
        return out;
    }

    public static MarketBoardState get(ServerLevel level) {
        // Loads the saved file for this level's storage on first call and creates an empty state
        // if none exists; later calls return the cached instance.
        return level.getDataStorage().computeIfAbsent(FACTORY, KEY);
    }

    public static MarketBoardState getAnyOverworld(MinecraftServer server) {
        // Callers using this get the overworld's instance, so state is shared regardless of the
        // player's dimension.
        return get(server.overworld());
    }

    public List<ListingData> getListingsSnapshot() {
        // The copy is a shallow list copy taken under the lock; the records and their stacks are
        // the same objects as in the state.
        synchronized (lock) { return new ArrayList<>(listings); }
    }

    public List<ListingData> getListingsFor(UUID seller) {
        synchronized (lock) {
            return listings.stream().filter(l -> l.seller().equals(seller)).collect(Collectors.toList());
        }
    }

    public long getBalance(UUID playerId) {
        // A player with no entry reads as zero.
        synchronized (lock) { return balances.getOrDefault(playerId, 0L); }
    }

    public void addBalance(UUID playerId, long delta) {
        synchronized (lock) {
            // The result is floored at zero, e.g. balance 5 with delta -8 stores 0; a sum that
            // overflows past Long.MAX_VALUE wraps negative and is then stored as 0.
            balances.put(playerId, Math.max(0L, getBalance(playerId) + delta));
            setDirty();
        }
    }

    public boolean tryWithdraw(UUID playerId, long amount) {
        // Zero or negative amounts are refused without touching the balance.
        if (amount <= 0) return false;
        synchronized (lock) {
            long bal = getBalance(playerId);
            // Withdrawal is all-or-nothing: balance 10 with amount 10 leaves 0 and returns true,
            // amount 11 returns false with no change.
            if (bal < amount) return false;
            balances.put(playerId, bal - amount);
            setDirty();
            return true;
        }
    }

    // Alias for tryWithdraw
    public boolean tryWithdrawCurrency(UUID playerId, long amount) {
        return tryWithdraw(playerId, amount);
    }

    public int countListings(UUID seller) {
        synchronized (lock) {
            int c = 0;
            for (ListingData l : listings) if (l.seller().equals(seller)) c++;
            return c;
        }
    }

    public Optional<ListingData> findListing(UUID id) {
        synchronized (lock) {
            for (ListingData l : listings) if (l.id().equals(id)) return Optional.of(l);
            return Optional.empty();
        }
    }

    public boolean createListing(ServerPlayer seller, ItemStack stackToSell, int priceDiamonds) {
        // Price must lie in 1..MAX_PRICE_DIAMONDS; empty stacks and stacks of the current currency
        // item cannot be listed.
        if (priceDiamonds <= 0 || priceDiamonds > MAX_PRICE_DIAMONDS) return false;
        if (stackToSell.isEmpty()) return false;
        if (stackToSell.is(getCurrencyItem())) return false;

        synchronized (lock) {
            UUID pid = seller.getUUID();
            // The limit check and the add happen under one lock hold, so two concurrent calls
            // cannot both pass at the limit.
            if (countListings(pid) >= maxListingsPerPlayer) return false;

            // A copy is stored so later changes to the caller's stack do not change the listing.
            ListingData l = new ListingData(UUID.randomUUID(), pid, stackToSell.copy(), priceDiamonds, System.currentTimeMillis());
            listings.add(l);
            setDirty();
            return true;
        }
    }

    /**
     * A null seller skips the ownership check; otherwise a listing owned by someone else returns
     * false and stays listed.
     */
    public boolean removeListingToPending(UUID seller, UUID listingId, long nowMs) {
        synchronized (lock) {
            Iterator<ListingData> it = listings.iterator();
            while (it.hasNext()) {
                ListingData l = it.next();
                if (!l.id().equals(listingId)) continue;
                if (seller != null && !seller.equals(l.seller())) return false;
                it.remove();

                // The stack goes to the seller's pending queue timestamped nowMs, starting its
                // 21-day deletion clock.
                addPending(l.seller(), l.stack(), nowMs);
                setDirty();
                return true;
            }
            return false;
        }
    }

    public enum RemoveOutcome {
        FAIL,           // Listing missing or not seller
        RETURNED,       // Returned to seller inventory fully
        PENDING         // Stored (part or all) in pending queue due to full inventory
    }

    public enum RepriceOutcome {
        OK,
        NOT_FOUND,
        NOT_OWNER,
        INVALID_PRICE
    }

    // Atomically updates a listing price if seller is owner, returns the outcome
    public RepriceOutcome tryUpdateListingPriceAtomic(ServerPlayer player, UUID listingId, int newPrice) {
        // A null player or id reports NOT_FOUND; the price is validated before locking.
        if (player == null || listingId == null) return RepriceOutcome.NOT_FOUND;
        if (newPrice <= 0 || newPrice > MAX_PRICE_DIAMONDS) return RepriceOutcome.INVALID_PRICE;
        synchronized (lock) {
            UUID seller = player.getUUID();
            for (int i = 0; i < listings.size(); i++) {
                ListingData cur = listings.get(i);
                if (cur.id().equals(listingId)) {
                    if (!seller.equals(cur.seller())) return RepriceOutcome.NOT_OWNER;
                    // An unchanged price returns OK without marking the state dirty.
                    if (cur.priceDiamonds() != newPrice) {
                        // Records are immutable, so the entry is replaced at the same index with
                        // the new price, keeping id, seller and creation time; expiry does not
                        // restart.
                        listings.set(i, new ListingData(cur.id(), cur.seller(), cur.stack().copy(), newPrice, cur.createdAtMs()));
                        setDirty();
                    }
                    return RepriceOutcome.OK;
                }
            }
            return RepriceOutcome.NOT_FOUND;
        }
    }

    // Atomically removes a listing and attempts to insert into player's inventory; if not fully inserted, places remainder into pending queue
    public RemoveOutcome removeListingToPlayerOrPending(ServerPlayer player, UUID listingId, long nowMs) {
        synchronized (lock) {
            UUID seller = player.getUUID();
            Iterator<ListingData> it = listings.iterator();
            while (it.hasNext()) {
                ListingData l = it.next();
                if (!l.id().equals(listingId)) continue;
                if (!seller.equals(l.seller())) return RemoveOutcome.FAIL;
                it.remove();

                // The copy is checked after insertIntoInventory, and whatever it still holds is
                // queued as pending.
                ItemStack stack = l.stack().copy();
                MarketBoardUtil.insertIntoInventory(player, stack);
                if (!stack.isEmpty()) {
                    addPending(l.seller(), stack, nowMs);
                    // The notice is queued rather than sent, so it reaches the seller through
                    // deliverPending.
                    pendingMessages.computeIfAbsent(l.seller(), k -> new ArrayList<>()).add("Inventory full: removed item placed in queue.");
                    setDirty();
                    return RemoveOutcome.PENDING;
                }
                setDirty();
                return RemoveOutcome.RETURNED;
            }
            return RemoveOutcome.FAIL;
        }
    }

    /**
     * Checks that the listing exists, self-buy, inventory space and currency before anything is
     * charged, so those failures leave both parties unchanged.
     */
    public boolean buyListing(ServerPlayer buyer, UUID listingId) {
        synchronized (lock) {
            ListingData listing = null;
            int idx = -1;
            for (int i = 0; i < listings.size(); i++) {
                ListingData l = listings.get(i);
                if (l.id().equals(listingId)) { listing = l; idx = i; break; }
            }
            if (listing == null) return false;
            // Self-purchase is refused unless allowSelfBuy is on.
            if (!allowSelfBuy && buyer.getUUID().equals(listing.seller())) return false;

            // 1) Ensure the full stack of the listing fits in the buyer's inventory BEFORE charging
            ItemStack toGive = listing.stack().copy();
            if (!MarketBoardUtil.canFullyInsertInventory(buyer, toGive)) {
                return false; // not enough space for purchased item
            }

            // 2) Ensure buyer has enough of the currency item
            int price = listing.priceDiamonds();
            Item currencyItem = getCurrencyItem();
            if (!MarketBoardUtil.hasItem(buyer, currencyItem, price)) return false;

            // 3) Charge and remove listing
            if (!MarketBoardUtil.removeItems(buyer, currencyItem, price)) return false; // extra safety
            // idx is still valid because the lock has been held since the search.
            listings.remove(idx);

            // The seller is paid into their balance, not in items; the sale notice is queued for
            // their next deliverPending.
            addBalance(listing.seller(), price);
            String soldMsg = "you sold " + listing.stack().getHoverName().getString()
                    + " for " + price + " " + (new ItemStack(currencyItem)).getHoverName().getString();
            pendingMessages.computeIfAbsent(listing.seller(), k -> new ArrayList<>()).add(soldMsg);

            // 4) Insert as much as possible (should be full)
            MarketBoardUtil.insertIntoInventory(buyer, toGive);
            // Any leftover is queued for the buyer, and the method then returns false even though
            // the sale went through and payment was taken.
            if (!toGive.isEmpty()) {
                addPending(buyer.getUUID(), toGive, System.currentTimeMillis());
                pendingMessages.computeIfAbsent(buyer.getUUID(), k -> new ArrayList<>()).add("Inventory full: purchased item placed in queue.");
            }

            setDirty();
            return toGive.isEmpty();
        }
    }

    /**
     * Sends and clears queued messages first, then tries each pending stack in order; stacks that
     * do not fully fit stay queued.
     */
    public void deliverPending(ServerPlayer player, long nowMs) {
        synchronized (lock) {
            UUID id = player.getUUID();

            List<String> msgs = pendingMessages.remove(id);
            if (msgs != null) {
                for (String m : msgs) player.sendSystemMessage(Component.literal(m));
                setDirty();
            }

            List<PendingItemData> pend = pendingReturns.get(id);
            if (pend == null || pend.isEmpty()) return;

            List<PendingItemData> remaining = new ArrayList<>();
            boolean warned = false;

            for (PendingItemData pi : pend) {
                ItemStack stack = pi.stack().copy();
                MarketBoardUtil.insertIntoInventory(player, stack);
                if (!stack.isEmpty()) {
                    // The remainder keeps its original pendingSinceMs, so partial delivery does
                    // not reset the 21-day deletion clock.
                    remaining.add(new PendingItemData(id, stack.copy(), pi.pendingSinceMs()));
                    warned = true;
                }
            }

            // The owner's key is dropped when nothing is left, matching how pruneExpired keeps
            // only non-empty lists.
            if (remaining.isEmpty()) pendingReturns.remove(id);
            else pendingReturns.put(id, remaining);

            if (warned) player.sendSystemMessage(Component.literal("Inventory full: some items remain pending."));
            setDirty();
        }
    }

    /**
     * A listing expires once nowMs - createdAtMs reaches 15 days; e.g. a listing made
     * 1,296,000,000 ms before nowMs is moved to pending on this call.
     */
    public void pruneExpired(long nowMs) {
        synchronized (lock) {
            Iterator<ListingData> it = listings.iterator();
            while (it.hasNext()) {
                ListingData l = it.next();
                if (nowMs - l.createdAtMs() >= SELL_EXPIRE_MS) {
                    it.remove();
                    // The expired stack is queued with nowMs, so its 21 days count from expiry,
                    // not from listing.
                    addPending(l.seller(), l.stack(), nowMs);
                    setDirty();
                }
            }

            Iterator<Map.Entry<UUID, List<PendingItemData>>> mit = pendingReturns.entrySet().iterator();
            while (mit.hasNext()) {
                Map.Entry<UUID, List<PendingItemData>> e = mit.next();
                List<PendingItemData> list = e.getValue();
                // Pending stacks whose age reaches 21 days are deleted, not returned.
                list.removeIf(pi -> (nowMs - pi.pendingSinceMs() >= PENDING_DELETE_MS));
                if (list.isEmpty()) mit.remove();
            }
        }
    }

    /**
     * Does not lock; every caller in this class already holds the lock, and the stack is copied
     * into the new record.
     */
    private void addPending(UUID owner, ItemStack stack, long nowMs) {
        pendingReturns.computeIfAbsent(owner, k -> new ArrayList<>()).add(new PendingItemData(owner, stack.copy(), nowMs));
    }
}
