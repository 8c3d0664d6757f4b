package org.norvinia.app.subtitle.srt;

/**
 * Class for parsing single (text) lines of srt file
 */
public class SrtLineParser {

    /**
     * Returns the caption index number of the given string
     */
    public static int parseLineNumber(final String line) throws NumberFormatException {
        return Integer.parseInt(line.replaceAll("[^0-9.]", ""));
    }

}
