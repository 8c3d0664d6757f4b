/*
 * Keeps the player activity that built it, so the controls can act on that screen.
 */
package org.norvinia.app.activity.player;

/**
 * The player screen's controls; the screen only creates them, with itself.
 */
public class PlayerControls {

    PlayerActivity activity;

    PlayerControls(PlayerActivity activity) {
        this.activity = activity;
    }
}
