/*
 * Shared static record of the bitmap limit, written by views during drawing; tests preset it to
 * see whether a draw overwrote it.
 */
package com.tutorial.BusinessNegotiationSkills;

/**
 * The largest bitmap a hardware canvas takes, as the MaxTextureSize views record it on their first
 * draw; 0 until then.
 */
public final class MaxBitmapSize {
    public static int width;
    public static int height;

    private MaxBitmapSize() {
    }
}
