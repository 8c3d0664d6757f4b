/*
 * Stand-in for BoomMenu's ButtonEnum (see BoomMenuButton): the value the app sets.
 */
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextInsideCircle
}
