/*
 * Reads the system screen-brightness setting, returning -1 when it cannot be read.
 */
package org.norvinia.app.activity.web.player;

import android.content.Context;
import android.provider.Settings;

public class BrightnessUtil {
    public static int readScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);
    }

}
