/*
 * Holds one caption's start and end times and its text, which starts empty.
 */
package org.norvinia.app.subtitle.srt;

public class Caption {

    public Timestamp startTime;
    public Timestamp endTime;
    public String text;

    public Caption() {
        text = "";
    }
}
