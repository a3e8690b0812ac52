/*
 * Declares Mixin invokers that let other code call Camera's protected setPosition and setRotation;
 * rotation takes yaw first, then pitch.
 */
package com.caldalia.seethrough.client.mixin;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes Camera's protected position/rotation setters.
 */
@Mixin(Camera.class)
public interface CameraAccessor {

    @Invoker("setPosition")
    void seethrough$setPosition(double x, double y, double z);

    @Invoker("setRotation")
    void seethrough$setRotation(float yaw, float pitch);
}
