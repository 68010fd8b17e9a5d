/*
 * Icon styles that TrumpetImageView2 maps to still and animated artwork.
 */
package com.zaldarel.foreigners.widget;

public enum TrumpetImageViewType {
    NORMAL,
    HEADER,
    SMALL,
    DARK,
    LIGHT,
    BLACK
}
