/*
 * Groups shared static values: two negative sentinel codes, default text and label strings, a zero
 * default value, and two state numbers.
 */
package org.norvinia.app.constants;

public class StatusCodes {

    public static int ERROR_CODE = -2;
    public static int UNKNOWN_CODE = -1;

    public static String DEFAULT_TEXT = "";
    public static String DEFAULT_LABEL = "";

    public static int DEFAULT_VALUE = 0;

    public static int STATE_ACTIVE = 1;
    public static int STATE_PAUSED = 2;
}
