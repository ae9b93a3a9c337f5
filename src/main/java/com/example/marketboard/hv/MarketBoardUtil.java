/*
 * Player and inventory helpers for the market board: a permission check, seller display names, and
 * counting, removing, fitting and handing out items. Counting and removal scan every container
 * slot, while both fit checks look only at the first Inventory.INVENTORY_SIZE slots. The diamond
 * methods pass Items.DIAMOND to the generic item methods. giveOrDrop builds on
 * insertIntoInventory, and deliverPendingOnLogin passes the logging-in player to both overworld
 * state objects.
 */
package com.example.marketboard.hv;

import com.example.marketboard.command.CommandPerms;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MarketBoardUtil {
    private MarketBoardUtil() {}

    /**
     * Returns true only when a command source can be obtained from the player and
     * CommandPerms.hasLevel grants level 2. A null player, or any throwable from the reflective
     * call, gives false.
     */
    public static boolean isOp2(ServerPlayer player) {
        if (player == null) return false;
        try {
            Object src = player.getClass().getMethod("createCommandSourceStack").invoke(player);
            if (!(src instanceof CommandSourceStack css)) return false;
            return CommandPerms.hasLevel(css, 2);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Uses the online player's current name. If the player is offline or the lookup throws, it
     * falls back to the first eight characters of the UUID's string form. A null server or seller
     * gives "?".
     */
    public static String resolveSellerName(MinecraftServer server, UUID seller) {
        if (server == null || seller == null) return "?";
        try {
            ServerPlayer p = server.getPlayerList().getPlayer(seller);
            if (p != null) return p.getName().getString();
        } catch (Throwable ignored) {}
        return seller.toString().substring(0, 8);
    }

    public static boolean hasItem(ServerPlayer player, Item item, int amount) {
        // An amount of zero or less always passes, since countItem never returns a negative total.
        return countItem(player, item) >= amount;
    }

    /**
     * Adds up stack counts for the item across every container slot. A null player, a null item or
     * air counts as zero.
     */
    public static int countItem(ServerPlayer player, Item item) {
        if (player == null || item == null || item == Items.AIR) return 0;
        int total = 0;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(item)) total += s.getCount();
        }
        return total;
    }

    /**
     * Shrinks matching stacks in slot order until the amount is taken. For example, 10 requested
     * from slots holding 4 and 8 takes 4, then 6, leaving 2. Returns false when the matching
     * stacks run out first.
     */
    public static boolean removeItems(ServerPlayer player, Item item, int amount) {
        if (amount <= 0) return true;
        if (player == null || item == null || item == Items.AIR) return false;
        Inventory inv = player.getInventory();
        int toRemove = amount;

        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(item)) {
                int take = Math.min(toRemove, s.getCount());
                s.shrink(take);
                toRemove -= take;
                if (toRemove <= 0) return true;
            }
        }
        return false;
    }

    public static boolean hasDiamonds(ServerPlayer player, int amount) {
        return hasItem(player, Items.DIAMOND, amount);
    }

    public static int countDiamonds(ServerPlayer player) {
        return countItem(player, Items.DIAMOND);
    }

    public static boolean removeDiamonds(ServerPlayer player, int amount) {
        return removeItems(player, Items.DIAMOND, amount);
    }

    /**
     * Tries Inventory.add first. It falls back to placeItemBackInInventory only if looking up or
     * calling add throws, and throwables from the fallback are swallowed as well. The stack itself
     * is passed in, so callers see whatever the called method leaves in it.
     */
    public static void insertIntoInventory(ServerPlayer player, ItemStack stack) {
        if (player == null || stack == null || stack.isEmpty()) return;
        try {
            Inventory inv = player.getInventory();
            Method m = inv.getClass().getMethod("add", ItemStack.class);
            m.invoke(inv, stack);
            return;
        } catch (Throwable ignored) {}
        try {
            Inventory inv = player.getInventory();
            Method m = inv.getClass().getMethod("placeItemBackInInventory", ItemStack.class);
            m.invoke(inv, stack);
            return;
        } catch (Throwable ignored) {}
    }

    public static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        if (player == null || stack == null || stack.isEmpty()) return;

        // Works on a copy, so the caller's stack is untouched unless dropping fails.
        ItemStack copy = stack.copy();
        insertIntoInventory(player, copy);

        // Whatever insertion left in the copy is dropped at the player. For example, 64 items with
        // room for 40 drops 24.
        if (!copy.isEmpty()) {
            ItemEntity ent = player.drop(copy, false);
            // When no entity comes back, the caller's stack is set to the undelivered count, which
            // is 24 in the example above.
            if (ent == null) {
                stack.setCount(copy.getCount());
            }
        }
    }


    /**
     * Adds up room for the item: each empty slot counts as a full stack, and each matching stack
     * counts its unused space. Matching uses is(item), which ignores components. For diamonds with
     * a max of 64, a slot holding 60 plus an empty slot give 4 + 64 = 68.
     */
    public static boolean canFitItem(ServerPlayer player, Item item, long amount) {
        if (amount <= 0) return true;
        if (player == null || item == null || item == Items.AIR) return false;

        Inventory inv = player.getInventory();
        long cap = 0L;

        int maxSlots = Math.min(Inventory.INVENTORY_SIZE, inv.getContainerSize());
        int stackMax = Math.max(1, new ItemStack(item).getMaxStackSize());

        for (int i = 0; i < maxSlots; i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) {
                cap += stackMax;
            } else if (s.is(item)) {
                cap += Math.max(0, Math.min(stackMax, s.getMaxStackSize()) - s.getCount());
            }
            // Stops as soon as enough room is found, so later slots are not read.
            if (cap >= amount) return true;
        }
        return cap >= amount;
    }

    public static boolean canFitDiamonds(ServerPlayer player, long amount) {
        return canFitItem(player, Items.DIAMOND, amount);
    }

    /**
     * Simulates placing the stack slot by slot, merging only into stacks with the same item and
     * components. A null or empty stack counts as fitting. For example, 100 items with a max of
     * 64, where slot 0 holds 50 and slot 1 is empty, leaves 100 - 14 - 64 = 22 for the slots after
     * them.
     */
    public static boolean canFullyInsertInventory(ServerPlayer player, ItemStack stack) {
        if (player == null || stack == null || stack.isEmpty()) return true;
        Inventory inv = player.getInventory();

        int maxSlots = Math.min(Inventory.INVENTORY_SIZE, inv.getContainerSize());
        int remaining = stack.getCount();
        int maxPerStack = stack.getMaxStackSize();

        for (int i = 0; i < maxSlots && remaining > 0; i++) {
            ItemStack cur = inv.getItem(i);
            if (cur.isEmpty()) {
                remaining -= Math.min(remaining, maxPerStack);
            } else if (ItemStack.isSameItemSameComponents(cur, stack)) {
                int curMax = Math.min(cur.getMaxStackSize(), maxPerStack);
                int free = Math.max(0, curMax - cur.getCount());
                if (free > 0) remaining -= Math.min(remaining, free);
            }
        }
        return remaining <= 0;
    }

    /**
     * Each state gets the same timestamp, first in pruneExpired and then in deliverPending.
     * MarketBoardState is handled before MarketBoardPlusState.
     */
    public static void deliverPendingOnLogin(ServerPlayer player) {
        if (player == null) return;
        MinecraftServer server = player.level().getServer();
        if (server == null) return;

        MarketBoardState st = MarketBoardState.getAnyOverworld(server);
        long now = System.currentTimeMillis();
        st.pruneExpired(now);
        st.deliverPending(player, now);

        MarketBoardPlusState pst = MarketBoardPlusState.getAnyOverworld(server);
        pst.pruneExpired(now);
        pst.deliverPending(player, now);
    }
}
