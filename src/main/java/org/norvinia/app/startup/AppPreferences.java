/*
 * Wraps MyApp's repository with typed getters and setters for persisted settings: rotating message
 * and rating counters, a rated flag, theme, last movie id, first-run flag and last language. Most
 * keys append the package and a version string, so values stored under a different version string
 * are not read. The rated flag's key has no such suffix.
 */
package org.norvinia.app.startup;

import org.norvinia.app.MyApp;

public class AppPreferences {

    /**
     * Returns the stored count, then stores (count + 1) % max, so from a stored 0 with max 4
     * successive calls return 0, 1, 2, 3, 0. A max of 0 or less only reads.
     */
    public static int nextMessageCount(int max) {
        int count = MyApp.getRepository().getInt("_key_message_counterorg.norvinia.app1.0.0911");
        if (max > 0) MyApp.getRepository().putInt("_key_message_counterorg.norvinia.app1.0.0911", (count + 1) % max);
        return count;
    }

    /**
     * Same cycle as nextMessageCount under its own key, so the rating and message counters advance
     * independently.
     */
    public static int nextRatingCount(int max) {
        int count = MyApp.getRepository().getInt("_key_rating_counterorg.norvinia.app1.0.0911");
        if (max > 0) MyApp.getRepository().putInt("_key_rating_counterorg.norvinia.app1.0.0911", (count + 1) % max);
        return count;
    }

    public static boolean isRated() {
        return MyApp.getRepository().getBoolean("_key_rated");
    }

    public static void setRated(boolean rated) {
        MyApp.getRepository().putBoolean("_key_rated", rated);
    }

    public static int getTheme() {
        return MyApp.getRepository().getInt("_key_themeorg.norvinia.app1.0.0911", 0);
    }

    public static void setTheme(int theme) {
        MyApp.getRepository().putInt("_key_themeorg.norvinia.app1.0.0911", theme);
    }

    public static int getLastMovieId() {
        return MyApp.getRepository().getInt("_key_last_movie_idorg.norvinia.app1.0.0911", 0);
    }

    public static void setLastMovieId(int id) {
        MyApp.getRepository().putInt("_key_last_movie_idorg.norvinia.app1.0.0911", id);
    }

    /**
     * Reads true until setFirstRun stores something else.
     */
    public static boolean isFirstRun() {
        return MyApp.getRepository().getBoolean("_key_play_first_runorg.norvinia.app1.0.0911", true);
    }

    public static void setFirstRun(boolean firstRun) {
        MyApp.getRepository().putBoolean("_key_play_first_runorg.norvinia.app1.0.0911", firstRun);
    }

    public static String getLastLang() {
        return MyApp.getRepository().getString("_key_last_langorg.norvinia.app1.0.0911");
    }

    public static void setLastLang(String lang) {
        MyApp.getRepository().putString("_key_last_langorg.norvinia.app1.0.0911", lang);
    }
}
