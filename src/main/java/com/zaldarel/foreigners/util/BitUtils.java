/*
 * Sets or clears one bit of an int flag word, and allows only bit positions 0 through 6.
 */
package com.zaldarel.foreigners.util;

public class BitUtils {
    private static void checkBit(int bit) {
        if (bit < 0 || bit > 6) {
            throw new IllegalArgumentException("bit 0-6");
        }
    }

    public static int setBit(int status, int bit) {
        checkBit(bit);
        // For example, setBit(0b0001, 2) gives 0b0101, and clearBit(0b0101, 2) gives 0b0001.
        return status | (1 << bit);
    }

    public static int clearBit(int status, int bit) {
        checkBit(bit);
        return status & ~(1 << bit);
    }
}
