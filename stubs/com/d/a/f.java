/*
 * Stand-in for one search result of the subtitle client (see a_2), under the name its callers
 * use: where it is downloaded from, its file name, its language and its text encoding.
 */
package com.d.a;

public class f {

    private final String link;
    private final String fileName;
    private final String language;
    private final String encoding;

    f(String link, String fileName, String language, String encoding) {
        this.link = link;
        this.fileName = fileName;
        this.language = language;
        this.encoding = encoding;
    }

    public String a() {
        return link;
    }

    public String b() {
        return fileName;
    }

    public String c() {
        return language;
    }

    public String d() {
        return encoding;
    }
}
