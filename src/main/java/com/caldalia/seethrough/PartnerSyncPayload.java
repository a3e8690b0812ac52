/*
 * Tells a client which player, if any, it is paired with; PairManager sends it whenever a pairing
 * changes.
 */
package com.caldalia.seethrough;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PartnerSyncPayload(Optional<UUID> partnerId) implements CustomPacketPayload {
    public static final Identifier IDENTIFIER = Identifier.fromNamespaceAndPath(SeeThrough.MOD_ID, "partner_sync");
    public static final Type<PartnerSyncPayload> ID = new Type<>(IDENTIFIER);
    /**
     * Encodes the Optional as a presence flag followed by the UUID only when present, so an empty
     * optional signals no partner.
     */
    public static final StreamCodec<FriendlyByteBuf, PartnerSyncPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC), PartnerSyncPayload::partnerId,
        PartnerSyncPayload::new
    );

    /**
     * Lets callers pass a nullable UUID straight from a map lookup; null becomes Optional.empty().
     */
    public PartnerSyncPayload(UUID partnerId) {
        this(Optional.ofNullable(partnerId));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
