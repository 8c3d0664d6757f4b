/*
 * Names the two phases of the bar's shared animator: looping highlight sweep and fade-out.
 */
package org.norvinia.app.activity.web.progress;

public enum  BarAction{

    Dismiss, KIndeterminate;
}
