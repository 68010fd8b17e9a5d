/*
 * Declares a final class with no fields or methods.
 */
package com.zaldarel.foreigners.audio.mediaplayer.notification;

public final class PlayerNotificationIds {
}
