package com.ox.gpuimage;

/**
 * Stands in for com.ox.gpuimage.GPUImageOESFilter (the maker's OpenGL filter library, served by no
 * registry): the first filter of a video's chain, which reads the decoder's external (OES) texture
 * into a plain one. On the CPU a frame is already plain pixels, so it leaves them as they are.
 */
public class GPUImageOESFilter extends GPUImageFilter {
}
