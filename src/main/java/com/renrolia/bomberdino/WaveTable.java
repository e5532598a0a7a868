package com.renrolia.bomberdino;

/**
 * One period of a sine wave in 512 samples, scaled by 65536.
 */
public final class WaveTable {

    public static final int[] values = new int[512];

    static {
        for (int i = 0; i < 512; i++) {
            values[i] = (int) Math.round(Math.sin(i * Math.PI / 256) * 65536);
        }
    }
}
