/*
 * Declares three payment channel constants with no fields or behavior.
 */
package com.zaldarel.foreigners.module.pay;

public enum PayChannel {
    PAY_WX, PAY_ALI, PAY_QR
}
