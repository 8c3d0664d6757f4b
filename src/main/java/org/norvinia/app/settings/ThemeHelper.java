/*
 * Maps the theme index stored in AppPreferences onto activity styles, button backgrounds,
 * navigation header images, label colours and button tints. The arrays are parallel and indexed by
 * that number, 0 being the dark theme and 1 to 8 the coloured ones. changeTheme saves a new index
 * and restarts the activity; applyTheme sets the style, and the other apply methods restyle single
 * views. Any index outside 0 to 8 leaves the activity or view unchanged.
 */
package org.norvinia.app.settings;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.norvinia.app.R;
import org.norvinia.app.activity.submit.SubmitActivity;
import org.norvinia.app.custom.View.CoverImageView;
import org.norvinia.app.startup.AppPreferences;

public class ThemeHelper {
    /**
     * Order must match buttonDrawables, labelColors and themeNames, since one index selects from
     * all of them.
     */
    private static Integer[] themeStyles = {
            R.style.DarkTheme_NoActionBar,
            R.style.MyTheme_Blue,
            R.style.MyTheme_Indigo,
            R.style.MyTheme_Brown,
            R.style.MyTheme_Carrot,
            R.style.MyTheme_Green,
            R.style.MyTheme_Red,
            R.style.MyTheme_Yellow,
            R.style.MyTheme_Gray
    };

    /**
     * Entry 0 is not used by applyButtonBackground, which gives theme 0 its own drawable.
     */
    public static Integer[] buttonDrawables = {
            R.drawable.selector_button_rect_dark,
            R.drawable.selector_button_rect_blue,
            R.drawable.selector_button_rect_indigo,
            R.drawable.selector_button_rect_brown,
            R.drawable.selector_button_rect_carrot,
            R.drawable.selector_button_rect_green,
            R.drawable.selector_button_rect_red,
            R.drawable.selector_button_rect_yellow,
            R.drawable.selector_button_rect_gray
    };

    /**
     * Opaque colours; applyLabelBackground and applyButtonTint use entries 1 to 8 only, with their
     * own values for theme 0.
     */
    public static Integer[] labelColors = {
            0xFF181818,
            0xFF03A9F4,
            0xFF3F51B5,
            0xFF795548,
            0xFFFF5722,
            0xFF4CAF50,
            0xFFF44336,
            0xFFFFC107,
            0xFF808080
    };

    public static String[] themeNames = {
            "Dark", "Blue", "Indigo", "Brown",
            "Carrot", "Green", "Red", "Yellow", "Gray"
    };

    public static void changeTheme(AppCompatActivity activity, int theme) {
        AppPreferences.setTheme(theme);
        // Finishes this instance and starts a new one of the same class, so its setup runs again
        // and reads the newly saved theme.
        activity.finish();
        activity.startActivity(new Intent(activity, activity.getClass()));
    }

    public static void applyTheme(AppCompatActivity activity) {
        int theme = AppPreferences.getTheme();

        // SubmitActivity keeps whatever theme it already has.
        if (activity instanceof SubmitActivity) return;

        switch (theme) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Activity.setTheme only affects views inflated after this call.
                activity.setTheme(themeStyles[theme]);
                break;
            default:
                break;
        }

    }

    public static void applyButtonBackground(View view) {
        int theme = AppPreferences.getTheme();

        switch (theme) {
            case 0:
                view.setBackgroundResource(R.drawable.selector_button_rect_dark_1);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                view.setBackgroundResource(buttonDrawables[theme]);
                break;
            default:
                break;
        }
    }

    public static void applyNavHeader(ImageView imageView) {
        switch (AppPreferences.getTheme()) {
            case 0:
                imageView.setImageResource(R.drawable.nav_header_dark);
                break;
            case 1:
                imageView.setImageResource(R.drawable.nav_header_blue);
                break;
            case 2:
                imageView.setImageResource(R.drawable.nav_header_indigo);
                break;
            case 3:
                imageView.setImageResource(R.drawable.nav_header_brown);
                break;
            case 4:
                imageView.setImageResource(R.drawable.nav_header_carrot);
                break;
            case 5:
                imageView.setImageResource(R.drawable.nav_header_green);
                break;
            case 6:
                imageView.setImageResource(R.drawable.nav_header_red);
                break;
            case 7:
                imageView.setImageResource(R.drawable.nav_header_yellow);
                break;
            case 8:
                imageView.setImageResource(R.drawable.nav_header_gray);
                break;
            default:
                break;
        }
    }

    public static void applyLabelBackground(CoverImageView coverImageView) {
        int theme = AppPreferences.getTheme();

        switch (theme) {
            case 0:
                coverImageView.setLabelBackgroundColor(0x70000000);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // The mask replaces the alpha byte with 0x80 and keeps the colour bits, so
                // 0xFF03A9F4 becomes 0x8003A9F4, a half-transparent label.
                coverImageView.setLabelBackgroundColor(labelColors[theme] & 0x80ffffff);
                break;
            default:
                break;
        }
    }

    public static void applyButtonTint(ImageButton imgButton) {
        int theme = AppPreferences.getTheme();

        switch (theme) {
            case 0:
                // The dark theme uses a white tint instead of labelColors[0].
                imgButton.setColorFilter(Color.WHITE);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                imgButton.setColorFilter(labelColors[theme]);
                break;
            default:
                break;
        }
    }
}
