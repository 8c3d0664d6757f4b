/*
 * Pairs a background resource id with a theme name, and builds the theme list from ThemeHelper's
 * two parallel arrays.
 */
package org.norvinia.app.model;

import java.util.ArrayList;
import java.util.List;

import org.norvinia.app.settings.ThemeHelper;

public class ModelTheme {
    int background;
    String name;

    public ModelTheme(int background, String name) {
        this.background = background;
        this.name = name;
    }

    static public List<ModelTheme> getThemeList() {
        List<ModelTheme> list = new ArrayList<>();
        // The loop bound comes from buttonDrawables and the same i indexes themeNames, so
        // themeNames needs at least as many entries.
        for(int i = 0; i < ThemeHelper.buttonDrawables.length; ++i) {
            list.add(new ModelTheme(ThemeHelper.buttonDrawables[i], ThemeHelper.themeNames[i]));
        }
        return list;
    }

    public int getBackground() {
        return background;
    }

    public String getName() {
        return name;
    }
}
