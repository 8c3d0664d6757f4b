/*
 * Stand-in for BoomMenu's ButtonPlaceEnum (see BoomMenuButton): the value the app sets.
 */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_4_1
}
