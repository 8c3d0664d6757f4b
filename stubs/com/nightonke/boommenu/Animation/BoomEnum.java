/*
 * Stand-in for BoomMenu's BoomEnum (see BoomMenuButton): the value the app sets.
 */
package com.nightonke.boommenu.Animation;

public enum BoomEnum {
    PARABOLA_1
}
