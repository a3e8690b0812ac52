// Stand-in for Minecraft.
package net.minecraft.client;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private boolean detached;
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;
    private Matrix4f cachedViewRotMatrix = new Matrix4f();
    private FrustumIntersection cullFrustum;

    public void update(DeltaTracker deltaTracker) {
        AbstractClientPlayer player = Minecraft.getInstance().player;
        float pt = getCameraEntityPartialTicks(deltaTracker);
        // Always first person on the local player; Minecraft follows the camera entity and the
        // perspective setting.
        detached = false;
        setPosition(Mth.lerp(pt, player.xo, player.getX()), Mth.lerp(pt, player.yo, player.getY()) + player.getEyeHeight(), Mth.lerp(pt, player.zo, player.getZ()));
        setRotation(Mth.lerp(pt, player.yRotO, player.getYRot()), Mth.lerp(pt, player.xRotO, player.getXRot()));
    }

    public float getCameraEntityPartialTicks(DeltaTracker deltaTracker) {
        return deltaTracker.getPartialTick();
    }

    protected void setPosition(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Matrix4f getViewRotationMatrix(Matrix4f out) {
        return out.rotationX((float) Math.toRadians(xRot)).rotateY((float) Math.toRadians(yRot + 180));
    }

    protected Matrix4f createProjectionMatrixForCulling() {
        return new Matrix4f().perspective((float) Math.toRadians(70), 16f / 9f, 0.05f, 512f);
    }

    protected void prepareCullFrustum(Matrix4fc rotationMatrix, Matrix4f projectionMatrix, Vec3 cameraPosition) {
        Matrix4f viewProjection = projectionMatrix.mul(rotationMatrix).translate((float) -cameraPosition.x(), (float) -cameraPosition.y(), (float) -cameraPosition.z());
        cullFrustum = new FrustumIntersection(viewProjection);
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public boolean isDetached() {
        return detached;
    }
}
