/*
 * Parses an in-memory SRT with SrtParser. It then checks that captions are keyed by start time in
 * milliseconds, that text lines are joined with breaks, that end times are read, and which
 * warnings are recorded on the SubtitleFile.
 */
package org.norvinia.app.subtitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norvinia.app.subtitle.parser.SubtitleFile;
import org.norvinia.app.subtitle.srt.SrtParser;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SrtParserTest {

    /** Its numbering skips 2, and its last caption ends the file with no blank line after it. */
    static final String SRT = "1\n00:00:01,500 --> 00:00:03,000\nHello\nthere\n\n"
            + "3\n00:00:04,000 --> 00:00:05,000\nafter a gap\n\n"
            + "4\n01:02:03,456 --> 01:02:05,000\nBye\n\n"
            + "5\n01:02:03,456 --> 01:02:06,000\nSame start";

    @Test
    public void parsesCaptionsWithTimesAndKeepsThoseAfterAGapInTheNumbering() throws Exception {
        SubtitleFile sub = new SrtParser().parse("a.srt",
                new ByteArrayInputStream(SRT.getBytes(StandardCharsets.UTF_8)));

        assertTrue(sub.built);
        // Start times in ms: 01:02:03,456 is 3600000 + 120000 + 3000 + 456 = 3723456. The second
        // caption with that same start is expected under 3723457, one ms later, and with a
        // warning.
        assertEquals(List.of(1500, 4000, 3723456, 3723457), new ArrayList<>(sub.captions.keySet()));
        // Every text line is expected to end with "<br />", so a two-line caption ends with two.
        assertEquals("Hello<br />there<br />", sub.captions.get(1500).text);
        assertEquals(3000, sub.captions.get(1500).endTime.millis);
        assertEquals("Same start<br />", sub.captions.get(3723457).text);
        assertTrue(sub.warnings.contains("2 expected at line 6"));
        assertTrue(sub.warnings.contains("caption with same start time found"));
    }
}
