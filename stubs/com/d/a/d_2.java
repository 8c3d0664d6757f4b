/*
 * Stand-in for a search request of the subtitle client (see a_2), under the name its callers
 * use: the path the chosen subtitle is saved to, the title searched for and the languages.
 */
package com.d.a;

public class d_2 {

    private final String path;
    private final String query;
    final String[] languages;

    /**
     * The third argument, which the callers leave null, is not used here.
     */
    public d_2(String path, String query, String unused, String[] languages) {
        this.path = path;
        this.query = query;
        this.languages = languages;
    }

    public String a() {
        return path;
    }

    public String d() {
        return query;
    }
}
