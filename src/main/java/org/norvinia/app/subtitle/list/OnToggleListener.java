/*
 * Callback that receives a single on or off state.
 */
package org.norvinia.app.subtitle.list;

public interface OnToggleListener {
    void onToggle(boolean on);
}
