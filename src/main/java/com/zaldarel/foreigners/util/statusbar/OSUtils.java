/*
 * Classifies the device's system build into ROM_TYPE by looking for marker keys in build.prop
 * through BuildPropReader. getRomType tests groups of keys in a fixed order and returns at the
 * first group with any key present. The is* helpers each call it again and compare the result. The
 * file itself is read only once by the BuildPropReader singleton, so repeated calls only repeat
 * the key lookups.
 */
package com.zaldarel.foreigners.util.statusbar;

import android.text.TextUtils;

import java.io.IOException;

public class OSUtils {

    public static enum ROM_TYPE {
        MIUI, FLYME, EMUI, OTHER
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_HW_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";
    private static final String KEY_BUILD_DISPLAY_ID = "ro.build.display.id";
    private static final String FLYME_NAME_MARKER = "Flyme";
    // 魅族标识
    private static final String KEY_FLYME_ICON = "persist.sys.use.flyme.icon";
    private static final String KEY_MEIZU_SETUP_WIZARD = "ro.meizu.setupwizard.flyme";
    private static final String KEY_FLYME_PUBLISHED = "ro.flyme.published";

    public static ROM_TYPE getRomType() {
        // OTHER is kept when no marker matches and also when build.prop cannot be read.
        ROM_TYPE result = ROM_TYPE.OTHER;
        try {
            // Order settles overlaps: EMUI keys are tested before MIUI keys, and those before the
            // Flyme keys, so a build.prop holding keys from several groups gets the earlier type.
            BuildPropReader reader = BuildPropReader.getInstance();

            // EMUI systems
            if (reader.hasKey(KEY_EMUI_VERSION) || reader.hasKey(KEY_HW_EMUI_API_LEVEL) || reader.hasKey(KEY_HW_SYSTEM_VERSION)) {
                return ROM_TYPE.EMUI;
            }

            // MIUI systems
            if (reader.hasKey(KEY_MIUI_VERSION_CODE) || reader.hasKey(KEY_MIUI_VERSION_NAME)
                    || reader.hasKey(KEY_MIUI_STORAGE)) {
                return ROM_TYPE.MIUI;
            }

            // FLYME systems
            if (reader.hasKey(KEY_FLYME_ICON) || reader.hasKey(KEY_MEIZU_SETUP_WIZARD) || reader.hasKey(KEY_FLYME_PUBLISHED)) {
                return ROM_TYPE.FLYME;
            }
            // This is the Flyme fallback when none of its marker keys exist; contains is
            // case-sensitive, so a display id with "flyme" in lower case stays OTHER.
            if (reader.hasKey(KEY_BUILD_DISPLAY_ID)) {
                String romName = reader.getProperty(KEY_BUILD_DISPLAY_ID);
                if (!TextUtils.isEmpty(romName) && romName.contains(FLYME_NAME_MARKER)) {
                    result = ROM_TYPE.FLYME;
                }
            }
        } catch (final IOException e) {
            // The error is only printed, so callers cannot tell a read failure from a build that
            // matched nothing.
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isEmui() {
        return ROM_TYPE.EMUI == getRomType();
    }

    public static boolean isFlyme() {
        return ROM_TYPE.FLYME == getRomType();
    }

    public static boolean isMiui() {
        return ROM_TYPE.MIUI == getRomType();
    }

}
