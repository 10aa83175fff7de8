/*
 * TypeEvaluator that interpolates each of the four 8-bit channels linearly and reassembles them
 * into one ARGB int.
 */
package com.seldafen.haitao.util;

import android.animation.TypeEvaluator;

/**
 * Blends two ARGB colours channel by channel.
 */
public class ArgbEvaluator implements TypeEvaluator<Integer> {

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        int end = endValue;
        int result = 0;
        // Runs four passes at shifts 0, 8, 16 and 24 for blue, green, red and alpha. For example,
        // at fraction 0.5 a channel going from 0x00 to 0xFF gives 0 + (int) 127.5 = 127.
        for (int shift = 0; shift < 32; shift += 8) {
            int from = (start >> shift) & 0xff;
            int to = (end >> shift) & 0xff;
            result |= (from + (int) (fraction * (to - from))) << shift;
        }
        return result;
    }
}
