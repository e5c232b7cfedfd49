package com.b1.b2.b3.material.drawable;

/**
 * Stands in for the ad kit's copy of rey material's RippleDrawable (not in the first commit; served
 * by no registry): RippleDrawableRunnable, its updater, reads the ripple's type (WX: -1 touch
 * filling the view, 0 touch, 1 wave) and steps a touch ripple (dc) or a wave (Pk). No ripple is
 * drawn here: the type is touch and a step does nothing.
 */
public class RippleDrawable {
    public static int WX(RippleDrawable drawable) {
        return 0;
    }

    public static void dc(RippleDrawable drawable) {
    }

    public static void Pk(RippleDrawable drawable) {
    }
}
