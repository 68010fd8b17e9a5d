/*
 * Static pass-rate constants, ordered from low to high, with no state.
 */
package com.zaldarel.foreigners.module.learn.common;

public class ReviewThresholds {

    public static final double PASS_RATE_LOW = 0.4;

    public static final double PASS_RATE_MID = 0.6;

    public static final double PASS_RATE_HIGH = 0.85;

}
