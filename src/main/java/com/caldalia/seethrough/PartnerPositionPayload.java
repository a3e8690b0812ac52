/*
 * Carries a partner's eye position and view angles as a custom network payload identified as
 * seethrough:partner_pos, with a codec that fixes its wire layout.
 */
package com.caldalia.seethrough;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PartnerPositionPayload(double x, double eyeY, double z, float xRot, float yRot) implements CustomPacketPayload {
    public static final Identifier IDENTIFIER = Identifier.fromNamespaceAndPath(SeeThrough.MOD_ID, "partner_pos");
    public static final Type<PartnerPositionPayload> ID = new Type<>(IDENTIFIER);
    /**
     * Writes three doubles then two floats, 32 bytes in all (3×8 + 2×4); the reader must take them
     * back in the same order, since the fields carry no tags.
     */
    public static final StreamCodec<FriendlyByteBuf, PartnerPositionPayload> CODEC = StreamCodec.of(
        (buf, value) -> {
            buf.writeDouble(value.x());
            buf.writeDouble(value.eyeY());
            buf.writeDouble(value.z());
            buf.writeFloat(value.xRot());
            buf.writeFloat(value.yRot());
        },
        buf -> new PartnerPositionPayload(
            buf.readDouble(),
            buf.readDouble(),
            buf.readDouble(),
            buf.readFloat(),
            buf.readFloat()
        )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
