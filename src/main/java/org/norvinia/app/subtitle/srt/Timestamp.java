/*
 * Converts a caption time string into milliseconds for one of three formats. Two are
 * fixed-position, hh:mm:ss,ms and h:mm:ss.cs. The third splits on colons and ends with a frame
 * count over a frame rate. An unrecognised format leaves millis at 0.
 */
package org.norvinia.app.subtitle.srt;

/**
 * Caption time in milliseconds
 */
public class Timestamp {

    public int millis;

    protected Timestamp(String timestampFormat, String timestamp) {
        if (timestampFormat.equalsIgnoreCase("hh:mm:ss,ms")) {
            int hh = Integer.parseInt(timestamp.substring(0, 2));
            int mm = Integer.parseInt(timestamp.substring(3, 5));
            int ss = Integer.parseInt(timestamp.substring(6, 8));
            int ms = Integer.parseInt(timestamp.substring(9, 12));
            // For "01:02:03,456" this gives 456 + 3000 + 120000 + 3600000 = 3723456.
            millis = ms + (1000 * ss) + (60000 * mm) + (3600000 * hh);
        } else if (timestampFormat.equalsIgnoreCase("h:mm:ss.cs")) {
            int hh = Integer.parseInt(timestamp.substring(0, 1));
            int mm = Integer.parseInt(timestamp.substring(2, 4));
            int ss = Integer.parseInt(timestamp.substring(5, 7));
            int cs = Integer.parseInt(timestamp.substring(8, 10));
            // Centiseconds are scaled by 10, so "1:02:03.45" gives 450 + 3000 + 120000 + 3600000 =
            // 3723450.
            millis = (10 * cs) + (1000 * ss) + (60000 * mm) + (3600000 * hh);
        } else if (timestampFormat.equalsIgnoreCase("h:m:s:f/fps")) {
            String[] strSplit = timestamp.split("/");
            float fps = Float.parseFloat(strSplit[1]);
            strSplit = strSplit[0].split(":");
            int h = Integer.parseInt(strSplit[0]);
            int m = Integer.parseInt(strSplit[1]);
            int s = Integer.parseInt(strSplit[2]);
            int f = Integer.parseInt(strSplit[3]);
            // Frames become milliseconds through the rate: "0:0:1:12/24" gives 12000 / 24 = 500,
            // plus 1000, for 1500.
            millis = (int) ((f * 1000) / fps) + (s * 1000) + (60000 * m) + (3600000 * h);
        }
    }
}
