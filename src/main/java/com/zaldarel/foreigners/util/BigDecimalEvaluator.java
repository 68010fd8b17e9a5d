/*
 * Interpolates between two BigDecimal animation values so an Android animator can animate a
 * BigDecimal quantity.
 */
package com.zaldarel.foreigners.util;

import android.animation.TypeEvaluator;

import java.math.BigDecimal;

public class BigDecimalEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object v1, Object v2) {
        BigDecimal start = (BigDecimal) v1;
        BigDecimal end = (BigDecimal) v2;
        // Computes start + (end - start) * fraction, e.g. 10 to 20 at 0.25 gives 12.50.
        return end.subtract(start).multiply(new BigDecimal(fraction+"")).add(start);
    }
}
