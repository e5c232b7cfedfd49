package com.ox.gpuimage;

/**
 * Stands in for com.ox.gpuimage.Rotation (the maker's OpenGL filter library, served by no registry):
 * the turn of a video's frames, clockwise.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** The rotation of so many degrees (0, 90, 180 or 270; any other is NORMAL). */
    public static Rotation fromInt(int degrees) {
        switch (degrees) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }
}
