/*
 * Defines five server-to-client reply payloads, each with its own channel id under the
 * "marketboard" namespace and a hand-written stream codec whose decode reads fields in exactly the
 * order encode writes them. Four of them share one layout: a boolean ok flag followed by a message
 * string of at most 256 characters. The withdraw result reverses the order, writing a currency id
 * string first and then a fixed 8-byte long. Null strings are written as empty strings, so a
 * decoded record never holds null in those fields.
 */
package com.example.marketboard.net.payload.plus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class S2CPlusAckPayloads {
    /**
     * Only a holder for the nested records, so it cannot be instantiated.
     */
    private S2CPlusAckPayloads() {}

    /**
     * Reply to a sell request: the ok flag plus a message for the client to show.
     */
    public record SellAck(boolean ok, String msg) implements CustomPacketPayload {
        public static final Type<SellAck> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_sell_ack"));
        public static final StreamCodec<FriendlyByteBuf, SellAck> STREAM_CODEC = new StreamCodec<>() {
            @Override public SellAck decode(FriendlyByteBuf buf) {
                // The reads must mirror encode: the boolean first, then a string limited to 256
                // characters.
                return new SellAck(buf.readBoolean(), buf.readUtf(256));
            }

            @Override public void encode(FriendlyByteBuf buf, SellAck v) {
                buf.writeBoolean(v.ok());
                // A null message is sent as "", because writeUtf needs a non-null string. A
                // message longer than 256 characters makes writeUtf fail rather than being cut
                // short.
                buf.writeUtf(v.msg() == null ? "" : v.msg(), 256);
            }
        };

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Same bytes on the wire as SellAck; only the TYPE id tells the two apart.
     */
    public record BuyAck(boolean ok, String msg) implements CustomPacketPayload {
        public static final Type<BuyAck> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_buy_ack"));
        public static final StreamCodec<FriendlyByteBuf, BuyAck> STREAM_CODEC = new StreamCodec<>() {
            @Override public BuyAck decode(FriendlyByteBuf buf) {
                return new BuyAck(buf.readBoolean(), buf.readUtf(256));
            }

            @Override public void encode(FriendlyByteBuf buf, BuyAck v) {
                buf.writeBoolean(v.ok());
                buf.writeUtf(v.msg() == null ? "" : v.msg(), 256);
            }
        };

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Carries a currency id and an amount. Unlike the acks, the string comes before the number
     * here.
     */
    public record WithdrawResult(String currencyId, long moved) implements CustomPacketPayload {
        public static final Type<WithdrawResult> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_withdraw_res"));
        public static final StreamCodec<FriendlyByteBuf, WithdrawResult> STREAM_CODEC = new StreamCodec<>() {
            @Override public WithdrawResult decode(FriendlyByteBuf buf) {
                return new WithdrawResult(buf.readUtf(256), buf.readLong());
            }

            @Override public void encode(FriendlyByteBuf buf, WithdrawResult v) {
                // A null currency id is sent as "", so the receiver gets "" and not null.
                buf.writeUtf(v.currencyId() == null ? "" : v.currencyId(), 256);
                buf.writeLong(v.moved());
            }
        };

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Same boolean-then-string layout as the other acks, under its own id.
     */
    public record RemoveAck(boolean ok, String msg) implements CustomPacketPayload {
        public static final Type<RemoveAck> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_remove_ack"));
        public static final StreamCodec<FriendlyByteBuf, RemoveAck> STREAM_CODEC = new StreamCodec<>() {
            @Override public RemoveAck decode(FriendlyByteBuf buf) {
                return new RemoveAck(buf.readBoolean(), buf.readUtf(256));
            }

            @Override public void encode(FriendlyByteBuf buf, RemoveAck v) {
                buf.writeBoolean(v.ok());
                buf.writeUtf(v.msg() == null ? "" : v.msg(), 256);
            }
        };

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Same layout again; the distinct id is what routes it as a reprice reply.
     */
    public record RepriceAck(boolean ok, String msg) implements CustomPacketPayload {
        public static final Type<RepriceAck> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("marketboard", "plus_reprice_ack"));
        public static final StreamCodec<FriendlyByteBuf, RepriceAck> STREAM_CODEC = new StreamCodec<>() {
            @Override public RepriceAck decode(FriendlyByteBuf buf) {
                return new RepriceAck(buf.readBoolean(), buf.readUtf(256));
            }

            @Override public void encode(FriendlyByteBuf buf, RepriceAck v) {
                buf.writeBoolean(v.ok());
                buf.writeUtf(v.msg() == null ? "" : v.msg(), 256);
            }
        };

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
