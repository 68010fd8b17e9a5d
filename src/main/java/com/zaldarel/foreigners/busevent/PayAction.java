package com.zaldarel.foreigners.busevent;

/**
 * The result of a payment.
 */
public enum PayAction {
    SUCCESS,
    FAILED
}
