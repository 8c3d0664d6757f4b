/*
 * Records when movie data was last marked fresh and reports once whether it has gone stale, using
 * the server's movieValidTime or 600 seconds when no control block is present.
 */
package org.norvinia.app.activity.movie;

import org.norvinia.app.startup.AppConfig;

public class ValidityTimer {

    // Time of the last update in seconds; 0 when unset.
    static long timestamp = 0L;


    public static void updateTimestamp() {
        timestamp = System.currentTimeMillis() / 1000L;
    }


    // Checks whether the valid time has passed since the last update and resets the timestamp.
    public static boolean isExpired() {
        if (timestamp == 0L)
            return false;
        long current = System.currentTimeMillis() / 1000L;
        long validTime = AppConfig.getServerInfo().control != null ? AppConfig.getServerInfo().control.movieValidTime : 600L;
        boolean result = current - timestamp > validTime;
        // Clearing here makes each stamp answer only once; a second call returns false until
        // updateTimestamp runs again.
        timestamp = 0L;
        return result;
    }

}
