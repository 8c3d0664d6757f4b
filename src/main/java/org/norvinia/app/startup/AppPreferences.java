package org.norvinia.app.startup;

import org.norvinia.app.MyApp;

public class AppPreferences {

    public static int nextMessageCount(int max) {
        int q = MyApp.getRepository().getInt("_key_message_counterorg.norvinia.app1.0.0911");
        if (max > 0) MyApp.getRepository().putInt("_key_message_counterorg.norvinia.app1.0.0911", (q + 1) % max);
        return q;
    }

    public static int nextRatingCount(int max) {
        int q = MyApp.getRepository().getInt("_key_rating_counterorg.norvinia.app1.0.0911");
        if (max > 0) MyApp.getRepository().putInt("_key_rating_counterorg.norvinia.app1.0.0911", (q + 1) % max);
        return q;
    }

    public static boolean isRated() {
        return MyApp.getRepository().getBoolean("_key_rated");
    }

    public static void setRated(boolean ok) {
        MyApp.getRepository().putBoolean("_key_rated", ok);
    }

    public static int getTheme() {
        return MyApp.getRepository().getInt("_key_themeorg.norvinia.app1.0.0911", 0);
    }

    public static void setTheme(int type) {
        MyApp.getRepository().putInt("_key_themeorg.norvinia.app1.0.0911", type);
    }

    public static int getLastMovieId() {
        return MyApp.getRepository().getInt("_key_last_movie_idorg.norvinia.app1.0.0911", 0);
    }

    public static void setLastMovieId(int id) {
        MyApp.getRepository().putInt("_key_last_movie_idorg.norvinia.app1.0.0911", id);
    }

    public static boolean isFirstRun() {
        return MyApp.getRepository().getBoolean("_key_play_first_runorg.norvinia.app1.0.0911", true);
    }

    public static void setFirstRun(boolean set) {
        MyApp.getRepository().putBoolean("_key_play_first_runorg.norvinia.app1.0.0911", set);
    }

    public static String getLastLang() {
        return MyApp.getRepository().getString("_key_last_langorg.norvinia.app1.0.0911");
    }

    public static void setLastLang(String lang) {
        MyApp.getRepository().putString("_key_last_langorg.norvinia.app1.0.0911", lang);
    }
}
