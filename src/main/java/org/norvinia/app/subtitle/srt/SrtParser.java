package org.norvinia.app.subtitle.srt;

import org.norvinia.app.subtitle.parser.SubtitleFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

public class SrtParser {

    String encoding;

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Builds the result from SRT blocks: number line, timing line, then text lines up to an empty
     * line.
     */
    public SubtitleFile parse(String source, InputStream inputStream) throws IOException {
        SubtitleFile subtitle = new SubtitleFile();
        Caption newCaption = new Caption();

        boolean addCaptionFlag = true;
        subtitle.fileName = source;
        int expectedCaptionNumber = 1;
        int currentLineNumber = 0;
        // The stream is closed below even when its encoding is unknown.
        try {
            BufferedReader bufferedReader = ReaderUtils.openReader(inputStream, encoding);
            String line = ReaderUtils.readLine(bufferedReader);
            // read until the end of the file
            while (line != null) {
                line = line.trim();
                currentLineNumber++;
                if (!line.isEmpty()) {
                    // Get caption number
                    try {
                        int lineNumber = SrtLineParser.parseLineNumber(line);
                        // Numbering should start at 1 and go up by one; another number is noted in
                        // warnings, the caption is kept and the count goes on from its number.
                        if (lineNumber != expectedCaptionNumber) {
                            subtitle.warnings += expectedCaptionNumber + " expected at line " + currentLineNumber + "\n\n";
                        }
                        expectedCaptionNumber = lineNumber + 1;
                        addCaptionFlag = true;
                    } catch (Exception err) {
                        // A line that is no number skips the block, and a message is appended to
                        // warnings.
                        subtitle.warnings += expectedCaptionNumber + " expected at line " + currentLineNumber;
                        subtitle.warnings += "\n skipping to next line\n\n";
                        addCaptionFlag = false;
                    }
                    if (addCaptionFlag) {
                        currentLineNumber++;
                        // Get timestamps of the caption
                        try {
                            line = ReaderUtils.readLine(bufferedReader);
                            // Takes the first and last 12 characters, e.g. "00:01:02,500 -->
                            // 00:01:04,000" gives "00:01:02,500" and "00:01:04,000".
                            String startTime = line.substring(0, 12);
                            String endTime = line.substring(line.length() - 12, line.length());

                            newCaption.startTime = new Timestamp("hh:mm:ss,ms", startTime);
                            newCaption.endTime = new Timestamp("hh:mm:ss,ms", endTime);
                        } catch (Exception err) {
                            subtitle.warnings += "incorrect time format at line " + currentLineNumber;
                            addCaptionFlag = false;
                        }
                    }
                    if (addCaptionFlag) {
                        String captionText = "";
                        currentLineNumber++;
                        line = ReaderUtils.readLine(bufferedReader);
                        while (line != null && !line.isEmpty()) {
                            // Lines are joined with "<br />", including after the last one.
                            captionText += line + "<br />";
                            line = ReaderUtils.readLine(bufferedReader);
                            currentLineNumber++;
                        }
                        newCaption.text = captionText;
                        // Get a unique numeric key for the current caption
                        int key = newCaption.startTime.millis;
                        // Captions sharing a start time get the next free key, e.g. two at 62500
                        // are stored at 62500 and 62501.
                        while (subtitle.captions.containsKey(key))
                            key += 1;

                        if (key != newCaption.startTime.millis) {
                            subtitle.warnings += "caption with same start time found...\n\n";
                        }
                        subtitle.captions.put(key, newCaption);
                    }
                    // Skip the rest of the caption up to the next empty line
                    while (line != null && !line.isEmpty()) {
                        line = ReaderUtils.readLine(bufferedReader);
                        currentLineNumber++;
                    }

                    // Create a new caption for the next cycle
                    newCaption = new Caption();
                }
                line = ReaderUtils.readLine(bufferedReader);
            }
        } catch (NullPointerException e) {
            subtitle.warnings += "unexpected end of file, maybe last caption is not complete.\n\n";
        } finally {
            // The stream is closed here whether or not parsing succeeded.
            inputStream.close();
        }

        subtitle.built = true;
        return subtitle;
    }
}
