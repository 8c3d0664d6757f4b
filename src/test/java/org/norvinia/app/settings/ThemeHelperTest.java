/*
 * Checks that an ordinary screen takes its theme from the stored preference while SubmitActivity
 * keeps a theme of its own. It does this by reading colorPrimary from each built activity's theme.
 */
package org.norvinia.app.settings;

import android.app.Activity;
import android.content.res.TypedArray;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.R;
import org.norvinia.app.activity.submit.SubmitActivity;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.model.ServerInfo;
import org.norvinia.app.model.StartupStatic;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.startup.AppPreferences;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeHelperTest {

    /**
     * Resolves colorPrimary against the activity's current theme, giving 0 if it can't be read as
     * a color. Recycling returns the TypedArray for reuse, so it must not be read after this.
     */
    static int colorPrimary(Activity activity) {
        TypedArray values = activity.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }

    @Test
    public void screensTakeTheStoredThemeButSubmitKeepsItsOwn() {
        AppPreferences.setTheme(3);
        // With theme 3 stored, a plain screen is expected to resolve colorPrimary to 0xFF795548.
        assertEquals(0xFF795548, colorPrimary(Robolectric.buildActivity(InterstitialActivity.class).setup().get()));

        ServerInfo info = new ServerInfo();
        // SubmitActivity is built only after served statics exist, here with empty genre, year and
        // country lists. Its primary color must differ from theme 3's even though that theme is
        // still stored.
        info.statics = new Gson().fromJson("{\"genre\":[],\"year\":[],\"country\":[]}", StartupStatic.class);
        AppConfig.setServerInfo(info);
        assertNotEquals(0xFF795548, colorPrimary(Robolectric.buildActivity(SubmitActivity.class).setup().get()));
    }
}
