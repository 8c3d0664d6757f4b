/*
 * Maps a string key to one of twelve fixed ARGB colours through its hash, so equal keys always get
 * equal colours; one shared instance serves every caller.
 */
package org.norvinia.app.custom.View;

/**
 * Picks a badge colour for a key from a fixed palette, so one key always gets the same colour.
 */
public class ColorPicker {

    public static final ColorPicker INSTANCE = new ColorPicker();

    private static final int[] palette = {
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
            0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFF4511E, 0xFF6D4C41, 0xFF546E7A
    };

    private ColorPicker() {
    }

    public int getColor(String key) {
        // The remainder lies in -11..11, so its absolute value is always a valid index: a hash of
        // -25 gives -1 and index 1. A null key throws NullPointerException.
        return palette[Math.abs(key.hashCode() % palette.length)];
    }
}
