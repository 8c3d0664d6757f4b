/*
 * Keeps a fixed table of language display names and three-letter codes in two static fields shared
 * by all callers. The first call to build or getLanguageTextList fills languageList from init,
 * sorts it by name and indexes it by name in languageMap. getLanguageByName and checkCode call
 * build first while the list is empty, so any public lookup can come first. Later calls reuse the
 * loaded data.
 */
package org.norvinia.app.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.norvinia.app.util.ListUtils;

public class LanguageList {
    private static final String TAG = LanguageList.class.getSimpleName();
    /**
     * Filled once by init and then sorted in place by name; an empty list is treated as not yet
     * loaded.
     */
    private static List<Language> languageList = new ArrayList<>();
    /**
     * Maps each display name to its Language. It is filled right after the sort, so it stays empty
     * until build or getLanguageTextList has run.
     */
    private static Map<String, Language> languageMap = new HashMap<>();

    /**
     * Immutable pair of a display name and a three-letter code, e.g. "German" with "ger".
     */
    public static class Language {
        private String name;
        private String code;

        public Language(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Loads the table lazily. init replaces the list, the sort orders it with case-sensitive
     * String.compareTo, and every entry is put into languageMap. For example, "Chinese
     * (simplified)" sorts before "Chinese bilingual" because '(' comes before 'b'. Later calls
     * return the same sorted list.
     */
    public static List<Language> build() {
        if (ListUtils.isEmpty(languageList)) {
            init();
            Collections.sort(languageList, new Comparator<Language>() {
                @Override
                public int compare(Language o1, Language o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            // Names are all distinct in init, so no map entry is overwritten.
            for (Language lang : languageList) {
                languageMap.put(lang.getName(), lang);
            }
        }
        return languageList;
    }

    /**
     * Runs the same loading steps as build, then returns a new list of the map's keys that callers
     * can change freely. The names come in HashMap iteration order, not the sorted order of
     * languageList.
     */
    public static List<String> getLanguageTextList() {
        if (ListUtils.isEmpty(languageList)) {
            init();
            Collections.sort(languageList, new Comparator<Language>() {
                @Override
                public int compare(Language o1, Language o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            for (Language lang : languageList) {
                languageMap.put(lang.getName(), lang);
            }
        }
        return new ArrayList<>(languageMap.keySet());
    }

    private static void init() {
        // Arrays.asList gives a fixed-size list backed by the array. Sorting it in place works,
        // but adding or removing entries would throw.
        languageList = Arrays.asList(
                new Language("Afrikaans", "afr"),
                new Language("Albanian", "alb"),
                new Language("Arabic", "ara"),
                new Language("Armenian", "arm"),
                new Language("Asturian", "ast"),
                new Language("Azerbaijani", "aze"),
                new Language("Basque", "baq"),
                new Language("Belarusian", "bel"),
                new Language("Bengali", "ben"),
                new Language("Bosnian", "bos"),
                new Language("Breton", "bre"),
                new Language("Bulgarian", "bul"),
                new Language("Burmese", "bur"),
                new Language("Catalan", "cat"),
                new Language("Chinese (simplified)", "chi"),
                new Language("Chinese (traditional)", "zht"),
                new Language("Chinese bilingual", "zhe"),
                new Language("Croatian", "hrv"),
                new Language("Czech", "cze"),
                new Language("Danish", "dan"),
                new Language("Dutch", "dut"),
                new Language("English", "eng"),
                new Language("Esperanto", "epo"),
                new Language("Estonian", "est"),
                new Language("Extremaduran", "ext"),
                new Language("Finnish", "fin"),
                new Language("French", "fre"),
                new Language("Galician", "glg"),
                new Language("Georgian", "geo"),
                new Language("German", "ger"),
                new Language("Greek", "ell"),
                new Language("Hebrew", "heb"),
                new Language("Hindi", "hin"),
                new Language("Hungarian", "hun"),
                new Language("Icelandic", "ice"),
                new Language("Indonesian", "ind"),
                new Language("Italian", "ita"),
                new Language("Japanese", "jpn"),
                new Language("Kazakh", "kaz"),
                new Language("Khmer", "khm"),
                new Language("Korean", "kor"),
                new Language("Latvian", "lav"),
                new Language("Lithuanian", "lit"),
                new Language("Luxembourgish", "ltz"),
                new Language("Macedonian", "mac"),
                new Language("Malay", "may"),
                new Language("Malayalam", "mal"),
                new Language("Manipuri", "mni"),
                new Language("Mongolian", "mon"),
                new Language("Montenegrin", "mne"),
                new Language("Norwegian", "nor"),
                new Language("Occitan", "oci"),
                new Language("Persian", "per"),
                new Language("Polish", "pol"),
                new Language("Portuguese", "por"),
                new Language("Portuguese (BR)", "pob"),
                new Language("Portuguese (MZ)", "pom"),
                new Language("Romanian", "rum"),
                new Language("Russian", "rus"),
                new Language("Serbian", "scc"),
                new Language("Sinhalese", "sin"),
                new Language("Slovak", "slo"),
                new Language("Slovenian", "slv"),
                new Language("Spanish", "spa"),
                new Language("Swahili", "swa"),
                new Language("Swedish", "swe"),
                new Language("Syriac", "syr"),
                new Language("Tagalog", "tgl"),
                new Language("Tamil", "tam"),
                new Language("Telugu", "tel"),
                new Language("Thai", "tha"),
                new Language("Turkish", "tur"),
                new Language("Ukrainian", "ukr"),
                new Language("Urdu", "urd"),
                new Language("Vietnamese", "vie")
        );
    }

    /**
     * Looks up a Language by its exact display name, loading the table first if needed. An unknown
     * or differently cased name gives null.
     */
    public static Language getLanguageByName(String name) {
        if (ListUtils.isEmpty(languageList)) {
            build();
        }
        return languageMap.get(name);
    }

    /**
     * Scans linearly and compares with TextUtils.equals. For example, "ger" gives true and "deu"
     * gives false, since German is stored as "ger". A null code gives false because every entry
     * has a code.
     */
    public static boolean checkCode(String code) {
        if (ListUtils.isEmpty(languageList)) {
            build();
        }
        for (Language lang : languageList) {
            if (TextUtils.equals(code, lang.getCode()))
                return true;
        }
        return false;
    }
}
