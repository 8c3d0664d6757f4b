/*
 * Wraps android.util.Log at info level and writes only while AppInfo.debugMode is set. logLong
 * splits long or multi-line text into pieces so that each piece fits a single log entry.
 */
package org.norvinia.app.util;

import android.util.Log;

import org.norvinia.app.AppInfo;

public class Logger {

  public static void logInfo(String msg) {
      if (AppInfo.debugMode)
          Log.i("Norvinia>>", msg);
  }

  public static void logTagged(String tag, String msg) {
      if (AppInfo.debugMode)
          Log.i(tag, msg);
  }

  public static void logLong(String tag, String msg) {
      if (!AppInfo.debugMode)
          return;
    // Logs line by line, splitting lines longer than maxLogSize characters
    int maxLogSize = 1000 * 4;
    // Each pass logs one line of msg in chunks of at most maxLogSize characters, then skips past
    // its newline. For "ab\ncd" it logs "ab" and then "cd". A 9000-character line gives chunks
    // 0–4000, 4000–8000 and 8000–9000. An empty line between two newlines logs an empty string.
    for (int i = 0, len = msg.length(); i < len;) {
      int startIndex = i;
      int newlineIndex = msg.indexOf('\n', startIndex);
      newlineIndex = newlineIndex != -1 ? newlineIndex : len;
      do {
        int endIndex = Math.min(newlineIndex, startIndex + maxLogSize);
        logTagged(tag, msg.substring(startIndex, endIndex));
        startIndex = endIndex;
      } while (startIndex < newlineIndex);
      i = startIndex + 1;
    }

  }
}
