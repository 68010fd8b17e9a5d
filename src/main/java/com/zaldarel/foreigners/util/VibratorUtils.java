/*
 * Gates vibration behind a static switch. enabled starts false, loadSwitch reads the stored
 * preference with true as its default, setEnabled overrides it, and both vibrate methods do
 * nothing while it is false.
 */
package com.zaldarel.foreigners.util;

import android.content.Context;
import android.os.Vibrator;

import com.zaldarel.foreigners.ForeignersApp;

public class VibratorUtils {
  static boolean enabled = false;

  public static void loadSwitch() {
    enabled = (boolean) PreferenceUtil.get(
        ForeignersApp.appContext, "ANSWER_ERROR_VIBRATOR_SWITCH", true);
  }

  public static void setEnabled(boolean enable) {
    enabled = enable;
  }

  public static void vibrate(Context context, long time) {
    if (enabled) {
      Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      vib.vibrate(time);
    }
  }

  public static void vibratePattern(Context context, long[] pattern,int repeat) {
    if (enabled) {
      Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      // repeat is the index in pattern to loop from, or -1 to play the pattern once.
      vibrator.vibrate(pattern, repeat);
    }
  }
}
