/*
 * Keeps the market board's persisted state for a world: open listings priced in up to three
 * currencies, per-player currency balances, item returns and text messages waiting to be handed to
 * a player, and admin settings such as the allowed currency list. A level's data storage creates
 * it through FACTORY, either fresh or by decoding NBT with CODEC. fromCodec rebuilds and sanitizes
 * the maps from flat record lists, and save flattens them back through the ...ToList helpers.
 * Runtime mutators take the shared lock and call setDirty so the change is written on the next
 * save. pruneExpired turns old listings into pending returns and messages, which deliverPending
 * later gives to the player it is called with.
 */
package com.example.marketboard.hv;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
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

/**
 * Server-side per-world persisted state.
 *
 * The codec only persists lightweight primitives and ItemStacks.
 */
public class MarketBoardPlusState extends SavedData {
    /**
     * Receives the decode errors that load passes to resultOrPartial.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Name the state is stored under in a level's data storage; get passes it with FACTORY, so a
     * different key finds no saved entry and starts from a default state.
     */
    public static final String KEY = "marketboard_plus_state";

    /** 15 days */
    public static final long SELL_EXPIRE_MS = 15L * 24L * 60L * 60L * 1000L;

    /** 21 days after an item became pending */
    public static final long PENDING_DELETE_MS = 21L * 24L * 60L * 60L * 1000L;

    // HV defaults
    public static final int DEFAULT_MAX_LISTINGS_PER_PLAYER = 20;
    /**
     * Bounds applied by clampMaxListings both on load and in setMaxListingsPerPlayer; a stored 0
     * becomes 1, 200 becomes 80, and 20 stays 20.
     */
    public static final int MIN_MAX_LISTINGS_PER_PLAYER = 1;
    public static final int MAX_MAX_LISTINGS_PER_PLAYER = 80;
    /**
     * Cap on the allowed currency list: fromCodec stops adding at this size, and
     * addAllowedCurrency refuses once it is reached.
     */
    public static final int MAX_ALLOWED_CURRENCIES = 16;

    /**
     * Upper bound for one price entry's amount; sanitizeLoadedPrice lowers larger amounts to it
     * instead of dropping the entry, so 12000 becomes 9999.
     */
    public static final int MAX_PRICE_AMOUNT = 9999;

    /**
     * A malformed string is a parse error, so load drops only the entry that holds it.
     */
    private static final Codec<UUID> UUID_CODEC = UUIDUtil.STRING_CODEC;

    /**
     * currencyId is an item registry id string; after sanitizing, amount lies between 1 and
     * MAX_PRICE_AMOUNT.
     */
    public record PriceEntry(String currencyId, int amount) {}
    /**
     * createdAtMs is the creation time in milliseconds that pruneExpired compares with
     * SELL_EXPIRE_MS; updatePrice keeps it unchanged.
     */
    public record ListingData(UUID id, UUID seller, ItemStack stack, List<PriceEntry> price, long createdAtMs) {}

    /**
     * Flat form of one cell of the nested balances map, used only for encoding and decoding.
     */
    public record BalanceEntry(UUID player, String currencyId, long bal) {}
    /**
     * pendingSinceMs starts the grace period after which pruneExpired deletes the item.
     */
    public record PendingItemData(UUID owner, ItemStack stack, long pendingSinceMs) {}
    /**
     * Flat form of one queued message; the in-memory map stores only the string under its owner.
     */
    public record PendingMsgData(UUID owner, String msg) {}

    /**
     * The short keys cur and amt are the stored NBT names; changing them stops saved prices from
     * decoding.
     */
    private static final Codec<PriceEntry> PRICE_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("cur").forGetter(PriceEntry::currencyId),
            Codec.INT.fieldOf("amt").forGetter(PriceEntry::amount)
    ).apply(inst, PriceEntry::new));

    /**
     * Every field is required here, unlike the top-level CODEC whose lists all have defaults.
     */
    private static final Codec<ListingData> LISTING_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUID_CODEC.fieldOf("id").forGetter(ListingData::id),
            UUID_CODEC.fieldOf("seller").forGetter(ListingData::seller),
            ItemStack.CODEC.fieldOf("stack").forGetter(ListingData::stack),
            PRICE_CODEC.listOf().fieldOf("price").forGetter(ListingData::price),
            Codec.LONG.fieldOf("created").forGetter(ListingData::createdAtMs)
    ).apply(inst, ListingData::new));

    /**
     * Balances are stored as long, so the same range as the in-memory map.
     */
    private static final Codec<BalanceEntry> BAL_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUID_CODEC.fieldOf("player").forGetter(BalanceEntry::player),
            Codec.STRING.fieldOf("cur").forGetter(BalanceEntry::currencyId),
            Codec.LONG.fieldOf("bal").forGetter(BalanceEntry::bal)
    ).apply(inst, BalanceEntry::new));

    private static final Codec<PendingItemData> PEND_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUID_CODEC.fieldOf("owner").forGetter(PendingItemData::owner),
            ItemStack.CODEC.fieldOf("stack").forGetter(PendingItemData::stack),
            Codec.LONG.fieldOf("since").forGetter(PendingItemData::pendingSinceMs)
    ).apply(inst, PendingItemData::new));

    /**
     * One record per message, so an owner with three queued messages is written as three entries.
     */
    private static final Codec<PendingMsgData> MSG_CODEC = RecordCodecBuilder.create(inst -> inst.group(
            UUID_CODEC.fieldOf("owner").forGetter(PendingMsgData::owner),
            Codec.STRING.fieldOf("msg").forGetter(PendingMsgData::msg)
    ).apply(inst, PendingMsgData::new));

    /**
     * Every top-level field is optional, so a tag lacking a key decodes to the default: no
     * listings, balances or queues, self-buy off, 20 listings per player, diamond as the only
     * currency and sound on. Getters read the fields directly, while the three maps are flattened
     * by balancesToList, pendingToList and msgsToList.
     */
    public static final Codec<MarketBoardPlusState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            LISTING_CODEC.listOf().optionalFieldOf("listings", List.of()).forGetter(s -> s.listings),
            BAL_CODEC.listOf().optionalFieldOf("balances", List.of()).forGetter(MarketBoardPlusState::balancesToList),
            PEND_CODEC.listOf().optionalFieldOf("pending", List.of()).forGetter(MarketBoardPlusState::pendingToList),
            MSG_CODEC.listOf().optionalFieldOf("msgs", List.of()).forGetter(MarketBoardPlusState::msgsToList),
            Codec.BOOL.optionalFieldOf("allowSelfBuy", false).forGetter(s -> s.allowSelfBuy),
            Codec.INT.optionalFieldOf("maxListingsPerPlayer", DEFAULT_MAX_LISTINGS_PER_PLAYER).forGetter(s -> s.maxListingsPerPlayer),
            Codec.STRING.listOf().optionalFieldOf("allowedCurrencies", List.of("minecraft:diamond")).forGetter(s -> s.allowedCurrencyIds),
            Codec.BOOL.optionalFieldOf("blockSoundEnabled", true).forGetter(s -> s.blockSoundEnabled)
    ).apply(inst, MarketBoardPlusState::fromCodec));

    /**
     * The no-argument constructor serves a level with no saved entry under KEY, load serves one
     * that has it.
     */
    public static final SavedData.Factory<MarketBoardPlusState> FACTORY =
            new SavedData.Factory<>(MarketBoardPlusState::new, MarketBoardPlusState::load, DataFixTypes.LEVEL);

    // State
    private final List<ListingData> listings = new ArrayList<>();
    /**
     * Player, then currency id, to amount; fromCodec, addBalance and tryWithdraw each keep amounts
     * at zero or above.
     */
    private final Map<UUID, Map<String, Long>> balances = new HashMap<>();
    /**
     * Keyed by owner; each record also carries the owner, which pendingToList rewrites from the
     * key when saving.
     */
    private final Map<UUID, List<PendingItemData>> pendingReturns = new HashMap<>();
    private final Map<UUID, List<String>> pendingMessages = new HashMap<>();

    /**
     * Monitor for the listings, balances, pending and currency collections; the mutators that take
     * it call setDirty while holding it. The boolean and int settings are read and written without
     * it.
     */
    private final Object lock = new Object();

    private boolean allowSelfBuy = false;
    private int maxListingsPerPlayer = DEFAULT_MAX_LISTINGS_PER_PLAYER;

    // Allowed currency IDs (item registry IDs)
    private final List<String> allowedCurrencyIds = new ArrayList<>();

    // Block sound toggle
    private boolean blockSoundEnabled = true;

    /**
     * A fresh state starts with diamond as the only allowed currency, the same as the CODEC
     * default.
     */
    public MarketBoardPlusState() {
        // HV default
        allowedCurrencyIds.add("minecraft:diamond");
    }

    // -----------------------------
    // Codec helpers
    // -----------------------------

    private static MarketBoardPlusState load(CompoundTag tag, HolderLookup.Provider provider) {
        // A parse error is logged and the entries that did decode are kept; an exception yields a
        // fresh default state.
        try {
            // RegistryOps give ItemStack.CODEC the registry access it needs to decode the stored
            // stacks.
            RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, provider);
            return CODEC.parse(ops, tag)
                    .resultOrPartial(LOGGER::error)
                    .orElseGet(MarketBoardPlusState::new);
        } catch (Throwable ignored) {
            return new MarketBoardPlusState();
        }
    }

    /**
     * An encoding failure or a non-compound result gives an empty tag instead of throwing, and an
     * empty tag decodes back to the defaults because every top-level field is optional.
     */
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, provider);
        return CODEC.encodeStart(ops, this)
                .result()
                .filter(t -> t instanceof CompoundTag)
                .map(t -> (CompoundTag) t)
                .orElseGet(CompoundTag::new);
    }

    /**
     * CODEC calls this with the decoded lists; it starts from a new state and refills the maps so
     * the in-memory rules hold whatever the tag contained.
     */
    private static MarketBoardPlusState fromCodec(
            List<ListingData> listings,
            List<BalanceEntry> balances,
            List<PendingItemData> pending,
            List<PendingMsgData> msgs,
            boolean allowSelfBuy,
            int maxListingsPerPlayer,
            List<String> allowedCurrencies,
            boolean blockSoundEnabled
    ) {
        MarketBoardPlusState s = new MarketBoardPlusState();
        if (listings != null) {
            for (ListingData l : listings) {
                if (l == null) continue;

                // sanitize price
                List<PriceEntry> price = sanitizeLoadedPrice(l.price());
                // A listing whose price sanitizes to nothing is left out of the loaded state
                // together with its item.
                if (price.isEmpty()) continue;

                // The stack is copied so the state does not share it with the decoded list.
                s.listings.add(new ListingData(l.id(), l.seller(), l.stack().copy(), price, l.createdAtMs()));
            }
        }

        if (balances != null) {
            for (BalanceEntry b : balances) {
                // Blank ids are skipped and negative balances are raised to 0; if two entries name
                // the same player and currency, the later one overwrites the earlier.
                if (b.currencyId() == null || b.currencyId().isBlank()) continue;
                s.balances.computeIfAbsent(b.player(), k -> new HashMap<>()).put(b.currencyId(), Math.max(0L, b.bal()));
            }
        }
        if (pending != null) {
            for (PendingItemData p : pending) {
                // Each item keeps its stored since time, so its grace period continues across
                // restarts instead of restarting.
                s.pendingReturns.computeIfAbsent(p.owner(), k -> new ArrayList<>()).add(p);
            }
        }
        if (msgs != null) {
            for (PendingMsgData m : msgs) {
                s.pendingMessages.computeIfAbsent(m.owner(), k -> new ArrayList<>()).add(m.msg());
            }
        }

        s.allowSelfBuy = allowSelfBuy;
        // Out-of-range stored values are clamped, not rejected, so 0 loads as 1.
        s.maxListingsPerPlayer = clampMaxListings(maxListingsPerPlayer);

        s.allowedCurrencyIds.clear();
        if (allowedCurrencies != null) {
            for (String id : allowedCurrencies) {
                // The cap is checked before validation, so only ids actually kept count toward the
                // 16.
                if (s.allowedCurrencyIds.size() >= MAX_ALLOWED_CURRENCIES) break;
                if (!isValidItemId(id)) continue;
                // isValidItemId has already parsed this id, so tryParse returns non-null; toString
                // normalizes it, so "diamond" is stored as "minecraft:diamond" and then
                // deduplicated.
                String norm = ResourceLocation.tryParse(id).toString();
                if (!s.allowedCurrencyIds.contains(norm)) s.allowedCurrencyIds.add(norm);
            }
        }
        // Keeps the list from being empty, a rule removeAllowedCurrency and clearAllowedCurrencies
        // also keep.
        if (s.allowedCurrencyIds.isEmpty()) s.allowedCurrencyIds.add("minecraft:diamond");

        s.blockSoundEnabled = blockSoundEnabled;
        return s;
    }

    // Sanitize listing price: keep up to 3 valid entries, clamp amounts, ensure unique per currency
    private static List<PriceEntry> sanitizeLoadedPrice(List<PriceEntry> in) {
        if (in == null) return List.of();
        // The LinkedHashMap keeps first-seen order and putIfAbsent keeps the first amount for a
        // repeated currency. For
        // [(diamond,5),(diamond,7),(emerald,12000),(gold,0),(iron,3),(coal,1)] the result is
        // diamond 5, emerald 9999, iron 3; gold is skipped for its zero amount and coal is never
        // reached.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        for (PriceEntry p : in) {
            if (p == null) continue;
            String id = p.currencyId();
            if (id == null || id.isBlank()) continue;
            int amt = p.amount();
            if (amt <= 0) continue;
            if (amt > MAX_PRICE_AMOUNT) amt = MAX_PRICE_AMOUNT;
            map.putIfAbsent(id, amt);
            // The size is checked after putIfAbsent, so a repeated currency does not use up one of
            // the three slots.
            if (map.size() >= 3) break; // HV max 3 currencies
        }
        List<PriceEntry> out = new ArrayList<>();
        for (var e : map.entrySet()) {
            out.add(new PriceEntry(e.getKey(), e.getValue()));
        }
        return out;
    }

    private static int clampMaxListings(int v) {
        return Math.max(MIN_MAX_LISTINGS_PER_PLAYER, Math.min(MAX_MAX_LISTINGS_PER_PLAYER, v));
    }

    // -----------------------------
    // Accessors
    // -----------------------------

    public static MarketBoardPlusState get(ServerLevel level) {
        // computeIfAbsent loads the saved entry or builds one through FACTORY and keeps it in the
        // level's storage, so repeated calls return the same instance.
        return level.getDataStorage().computeIfAbsent(FACTORY, KEY);
    }

    public static MarketBoardPlusState getAnyOverworld(MinecraftServer server) {
        // Uses the overworld's storage whatever level a caller is in, so every caller going
        // through here shares one state.
        return get(server.overworld());
    }

    public boolean isSelfBuyAllowed() { return allowSelfBuy; }
    public void setSelfBuyAllowed(boolean v) { this.allowSelfBuy = v; setDirty(); }

    public int getMaxListingsPerPlayer() { return maxListingsPerPlayer; }
    public void setMaxListingsPerPlayer(int v) { this.maxListingsPerPlayer = clampMaxListings(v); setDirty(); }

    public boolean isBlockSoundEnabled() { return blockSoundEnabled; }
    public void setBlockSoundEnabled(boolean v) { this.blockSoundEnabled = v; setDirty(); }

    /**
     * Returns a copy taken under the lock, so callers can iterate while the list is edited.
     */
    public List<String> getAllowedCurrencyIds() {
        synchronized (lock) { return new ArrayList<>(allowedCurrencyIds); }
    }

    /**
     * Parsing and the registry check run before taking the lock; false comes back for an
     * unparsable or unregistered id, air, a full list, or an id already present after
     * normalization.
     */
    public boolean addAllowedCurrency(String raw) {
        ResourceLocation id = ResourceLocation.tryParse(raw);
        if (id == null) return false;
        String norm = id.toString();
        if (!isValidItemId(norm)) return false;

        synchronized (lock) {
            if (allowedCurrencyIds.size() >= MAX_ALLOWED_CURRENCIES) return false;
            if (allowedCurrencyIds.contains(norm)) return false;
            allowedCurrencyIds.add(norm);
            setDirty();
            return true;
        }
    }

    /**
     * No registry check is made here, so a listed id that is not in the item registry can still be
     * removed.
     */
    public boolean removeAllowedCurrency(String raw) {
        ResourceLocation id = ResourceLocation.tryParse(raw);
        if (id == null) return false;
        String norm = id.toString();
        synchronized (lock) {
            boolean ok = allowedCurrencyIds.remove(norm);
            // Removing the last id puts diamond back; removing "minecraft:diamond" when it is
            // alone returns true and leaves the list as it was.
            if (allowedCurrencyIds.isEmpty()) allowedCurrencyIds.add("minecraft:diamond"); // keep safe default
            if (ok) setDirty();
            return ok;
        }
    }

    public void clearAllowedCurrencies() {
        synchronized (lock) {
            allowedCurrencyIds.clear();
            allowedCurrencyIds.add("minecraft:diamond");
            setDirty();
        }
    }

    /**
     * Falls back to diamond for a null, unparsable or unregistered id or for air, so callers
     * always get an item to show or hand out.
     */
    public Item getCurrencyItem(String currencyId) {
        try {
            ResourceLocation id = ResourceLocation.tryParse(currencyId);
            if (id != null && BuiltInRegistries.ITEM.containsKey(id)) {
                Item item = BuiltInRegistries.ITEM.get(id);
                if (item != null && item != Items.AIR) return item;
            }
        } catch (Throwable ignored) {}
        return Items.DIAMOND;
    }

    /**
     * Air is rejected although it is registered, and any exception from parsing or lookup counts
     * as invalid.
     */
    public static boolean isValidItemId(String idStr) {
        try {
            ResourceLocation id = ResourceLocation.tryParse(idStr);
            if (id == null) return false;
            if (!BuiltInRegistries.ITEM.containsKey(id)) return false;
            Item it = BuiltInRegistries.ITEM.get(id);
            return it != null && it != Items.AIR;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * The list is new, but its records and their stacks are the ones held in state.
     */
    public List<ListingData> getListingsSnapshot() {
        synchronized (lock) { return new ArrayList<>(listings); }
    }

    public List<ListingData> getListingsFor(UUID seller) {
        synchronized (lock) {
            // Returns a new list in listing order; an unknown seller gives an empty list.
            return listings.stream().filter(l -> l.seller().equals(seller)).collect(Collectors.toList());
        }
    }

    public int countListings(UUID seller) {
        synchronized (lock) {
            int c = 0;
            for (ListingData l : listings) if (l.seller().equals(seller)) c++;
            return c;
        }
    }

    /**
     * Linear scan under the lock; listing ids come from UUID.randomUUID in addListing.
     */
    public Optional<ListingData> findListing(UUID id) {
        synchronized (lock) {
            for (ListingData l : listings) {
                if (l.id().equals(id)) return Optional.of(l);
            }
            return Optional.empty();
        }
    }

    public Map<String, Long> getBalancesSnapshot(UUID player) {
        synchronized (lock) {
            Map<String, Long> m = balances.get(player);
            return m == null ? new HashMap<>() : new HashMap<>(m);
        }
    }

    /**
     * A missing player or currency reads as 0 without creating a map entry.
     */
    public long getBalance(UUID player, String currencyId) {
        synchronized (lock) {
            return balances.getOrDefault(player, Map.of()).getOrDefault(currencyId, 0L);
        }
    }

    /**
     * delta may be negative and the result is floored at 0, so 5 with delta -8 stores 0. A zero
     * delta returns early without marking dirty.
     */
    public void addBalance(UUID player, String currencyId, long delta) {
        if (currencyId == null || currencyId.isBlank() || delta == 0L) return;
        synchronized (lock) {
            Map<String, Long> m = balances.computeIfAbsent(player, k -> new HashMap<>());
            long cur = m.getOrDefault(currencyId, 0L);
            long next = Math.max(0L, cur + delta);
            m.put(currencyId, next);
            setDirty();
        }
    }

    /**
     * Unlike addBalance this refuses instead of flooring: with 5 held, withdrawing 8 returns false
     * and leaves the 5, while withdrawing 5 leaves an entry of 0.
     */
    public boolean tryWithdraw(UUID player, String currencyId, long amount) {
        if (amount <= 0L) return false;
        if (currencyId == null || currencyId.isBlank()) return false;
        synchronized (lock) {
            Map<String, Long> m = balances.get(player);
            if (m == null) return false;
            long cur = m.getOrDefault(currencyId, 0L);
            if (cur < amount) return false;
            m.put(currencyId, cur - amount);
            setDirty();
            return true;
        }
    }

    // -----------------------------
    // Mutations
    // -----------------------------

    public UUID addListing(UUID seller, ItemStack stack, List<PriceEntry> price, long nowMs) {
        // The id is made outside the lock; findListing, removeListing and updatePrice find
        // listings by it.
        UUID id = UUID.randomUUID();
        List<PriceEntry> safePrice = sanitizeLoadedPrice(price);
        synchronized (lock) {
            // The stack is copied, so later changes to the caller's stack do not alter the
            // listing.
            listings.add(new ListingData(id, seller, stack.copy(), safePrice, nowMs));
            setDirty();
        }
        return id;
    }

    public boolean removeListing(UUID listingId) {
        synchronized (lock) {
            boolean ok = listings.removeIf(l -> l.id().equals(listingId));
            if (ok) setDirty();
            return ok;
        }
    }

    /**
     * A price that sanitizes to nothing returns false and leaves the old price in place.
     */
    public boolean updatePrice(UUID listingId, List<PriceEntry> newPrice) {
        List<PriceEntry> safePrice = sanitizeLoadedPrice(newPrice);
        if (safePrice.isEmpty()) return false;
        synchronized (lock) {
            for (int i = 0; i < listings.size(); i++) {
                ListingData l = listings.get(i);
                if (l.id().equals(listingId)) {
                    // Only the price changes; createdAtMs is kept, so repricing does not delay
                    // expiry.
                    listings.set(i, new ListingData(l.id(), l.seller(), l.stack(), safePrice, l.createdAtMs()));
                    setDirty();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A null owner or a null or empty stack is ignored; the stack is copied and stamped with nowMs
     * as the start of its grace period.
     */
    public void addPendingItem(UUID owner, ItemStack stack, long nowMs) {
        if (owner == null || stack == null || stack.isEmpty()) return;
        synchronized (lock) {
            pendingReturns.computeIfAbsent(owner, k -> new ArrayList<>()).add(new PendingItemData(owner, stack.copy(), nowMs));
            setDirty();
        }
    }

    /**
     * Null owners and null or blank messages are ignored; messages queue in the order added.
     */
    public void addPendingMsg(UUID owner, String msg) {
        if (owner == null || msg == null || msg.isBlank()) return;
        synchronized (lock) {
            pendingMessages.computeIfAbsent(owner, k -> new ArrayList<>()).add(msg);
            setDirty();
        }
    }

    /**
     * Takes the current time in milliseconds and marks the state dirty on every call, even when
     * nothing changed.
     */
    public void pruneExpired(long nowMs) {
        synchronized (lock) {
            // Expire listings -> return item + message
            Iterator<ListingData> it = listings.iterator();
            while (it.hasNext()) {
                ListingData l = it.next();
                // SELL_EXPIRE_MS is 15 × 86,400,000 = 1,296,000,000 ms, so a listing created at 0
                // expires on any call with nowMs of 1,296,000,000 or more.
                if (nowMs - l.createdAtMs() >= SELL_EXPIRE_MS) {
                    // Removing through the iterator lets the scan continue; the addPending calls
                    // below take the same monitor again, which Java's reentrant synchronized
                    // allows.
                    it.remove();
                    // The returned item is stamped with nowMs, so it gets the full grace period
                    // and the deletion pass below cannot drop it in the same call.
                    addPendingItem(l.seller(), l.stack(), nowMs);
                    addPendingMsg(l.seller(), "Listing expired: item returned.");
                }
            }

            // Drop pending items after grace
            for (var e : pendingReturns.entrySet()) {
                // PENDING_DELETE_MS is 21 × 86,400,000 = 1,814,400,000 ms; an item pending since 0
                // is deleted on any call at or after that time.
                e.getValue().removeIf(p -> (nowMs - p.pendingSinceMs()) >= PENDING_DELETE_MS);
            }
            pendingReturns.values().removeIf(List::isEmpty);
            // Messages have no age limit; only owners whose message list is empty are dropped
            // here.
            pendingMessages.values().removeIf(List::isEmpty);

            setDirty();
        }
    }

    public void deliverPending(ServerPlayer player, long nowMs) {
        if (player == null) return;
        UUID id = player.getUUID();

        List<String> msgs;
        List<PendingItemData> items;

        synchronized (lock) {
            // Both queues are detached under the lock, so sending and inserting run outside it and
            // a second call for the same player finds nothing to deliver again.
            msgs = pendingMessages.remove(id);
            items = pendingReturns.remove(id);
            if ((msgs != null && !msgs.isEmpty()) || (items != null && !items.isEmpty())) setDirty();
        }

        if (msgs != null) {
            for (String m : msgs) {
                // Each send is guarded on its own, so one failing message does not stop the rest;
                // a failed message is not queued again.
                try { player.sendSystemMessage(Component.literal(m)); } catch (Throwable ignored) {}
            }
        }

        if (items != null) {
            for (PendingItemData p : items) {
                ItemStack st = p.stack().copy();
                // When MarketBoardUtil.canFullyInsertInventory returns false, the copy is queued
                // again through addPendingItem with nowMs, which restarts its 21-day grace period.
                if (MarketBoardUtil.canFullyInsertInventory(player, st)) {
                    MarketBoardUtil.insertIntoInventory(player, st);
                } else {
                    // put back
                    addPendingItem(id, st, nowMs);
                }
            }
        }
    }

    // -----------------------------
    // Serialization helpers
    // -----------------------------

    private List<BalanceEntry> balancesToList() {
        // Writes one entry per player and currency pair; a player holding diamond 3 and emerald 1
        // yields two entries.
        List<BalanceEntry> out = new ArrayList<>();
        for (var e : balances.entrySet()) {
            UUID player = e.getKey();
            for (var c : e.getValue().entrySet()) {
                out.add(new BalanceEntry(player, c.getKey(), c.getValue()));
            }
        }
        return out;
    }

    private List<PendingItemData> pendingToList() {
        List<PendingItemData> out = new ArrayList<>();
        for (var e : pendingReturns.entrySet()) {
            UUID owner = e.getKey();
            for (PendingItemData p : e.getValue()) {
                // The owner is taken from the map key, not from the stored record.
                out.add(new PendingItemData(owner, p.stack(), p.pendingSinceMs()));
            }
        }
        return out;
    }

    private List<PendingMsgData> msgsToList() {
        List<PendingMsgData> out = new ArrayList<>();
        for (var e : pendingMessages.entrySet()) {
            UUID owner = e.getKey();
            // Each message becomes its own record, in queue order per owner.
            for (String msg : e.getValue()) {
                out.add(new PendingMsgData(owner, msg));
            }
        }
        return out;
    }
}
