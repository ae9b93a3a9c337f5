// Stands in for Minecraft's RegistryFriendlyByteBuf (not the real thing): a FriendlyByteBuf that carries the registries.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.HolderLookup;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final HolderLookup.Provider registries;

    public RegistryFriendlyByteBuf(ByteBuf source, HolderLookup.Provider registries) {
        super(source);
        this.registries = registries;
    }

    public HolderLookup.Provider registryAccess() { return registries; }
}
