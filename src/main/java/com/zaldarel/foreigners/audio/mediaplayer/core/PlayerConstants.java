/*
 * Declares a final class with no members.
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

public final class PlayerConstants {
}
