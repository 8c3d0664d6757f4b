/*
 * Holds a shared, mutable delay in milliseconds, 5000 unless reassigned.
 */
package org.norvinia.app.settings;

public class Delays {
    public static long delayMillis = 5000;
}
