package org.norvinia.app.subtitle.srt;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class ReaderUtils {

    /**
     * Reads the next line trimmed; returns null at the end of the stream or on an I/O error
     */
    public static String readLine(BufferedReader bufferedReader) {
        String line = null;
        try {
            line = bufferedReader.readLine();
            if (line != null) line = line.trim();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Opens a buffered reader with the given encoding, UTF-8 if none is set
     */
    public static BufferedReader openReader(final InputStream inputStream, String encoding)
            throws IOException {

        // A null or empty encoding means UTF-8; an unknown name makes Charset.forName throw.
        Charset charset = TextUtils.isEmpty(encoding) ? Charset.forName("UTF-8") : Charset.forName(encoding);
        return new BufferedReader(new InputStreamReader(inputStream, charset));
    }
}
