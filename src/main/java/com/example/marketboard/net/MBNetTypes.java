/*
 * Row records for the classic list replies: browse rows name the seller, while own-listing rows
 * carry the creation time.
 */
package com.example.marketboard.net;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;

/** Rows of the classic market's list replies. */
public final class MBNetTypes {
    private MBNetTypes() {}

    public record ListingEntry(UUID id, ItemStack stack, int price, String sellerName) {}
    public record MyListingEntry(UUID id, ItemStack stack, int price, long createdAtMs) {}
}
