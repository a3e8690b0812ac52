/*
 * Runs at the end of every Camera.update. When PartnerState yields a live partner, it replaces the
 * computed pose with the partner's eye position and view, interpolated between previous-tick and
 * current-tick values by the frame's partial ticks. The pose is set through the shadowed setters
 * before the cull frustum is rebuilt from it. Otherwise the camera keeps the vanilla pose.
 */
package com.caldalia.seethrough.client.mixin;

import com.caldalia.seethrough.client.PartnerState;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When a partner is active, snaps the vanilla Camera to the partner's interpolated
 * eye position and rotation every frame and rebuilds the cull frustum from there.
 * <p>
 * Also marks the camera as "detached" so the local player is treated as seen from outside.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow private boolean detached;
    @Shadow private Vec3 position;
    @Shadow private Matrix4f cachedViewRotMatrix;

    @Shadow
    protected abstract void setPosition(double x, double y, double z);

    @Shadow
    protected abstract void setRotation(float yRot, float xRot);

    @Shadow
    public abstract Matrix4f getViewRotationMatrix(Matrix4f out);

    @Shadow
    protected abstract Matrix4f createProjectionMatrixForCulling();

    @Shadow
    protected abstract void prepareCullFrustum(Matrix4fc rotationMatrix,
                                               Matrix4f projectionMatrix,
                                               Vec3 cameraPosition);

    @Inject(method = "update", at = @At("RETURN"))
    private void seethrough$overrideCameraPosition(DeltaTracker deltaTracker, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        PartnerState state = PartnerState.INSTANCE;
        // This is a quick id check. getActivePartner also rejects the local player, entities that
        // are not loaded and dead partners.
        if (state.getPartnerId() == null) return;

        Camera self = (Camera) (Object) this;

        float pt = self.getCameraEntityPartialTicks(deltaTracker);
        AbstractClientPlayer partner = state.getActivePartner();
        if (partner == null) return;

        double x = Mth.lerp(pt, partner.xo, partner.getX());
        // Eye height lifts the interpolated feet position to the partner's eyes.
        double y = Mth.lerp(pt, partner.yo, partner.getY()) + partner.getEyeHeight();
        double z = Mth.lerp(pt, partner.zo, partner.getZ());

        float xRot = Mth.lerp(pt, partner.xRotO, partner.getXRot());
        // Yaw takes the shortest arc. From 170 to -170 the raw delta of -340 wraps to 20, so pt
        // 0.5 gives 180 rather than 0.
        float yRot = partner.yRotO + Mth.wrapDegrees(partner.getYRot() - partner.yRotO) * pt;

        this.setPosition(x, y, z);
        this.setRotation(yRot, xRot);

        // The frustum is rebuilt after the pose change so that culling matches the partner's view
        // instead of the local player's.
        this.prepareCullFrustum(
                this.getViewRotationMatrix(this.cachedViewRotMatrix),
                this.createProjectionMatrixForCulling(),
                this.position
        );

        this.detached = true;
    }
}
