/*
 * Stand-in for BoomMenu's EaseEnum (see BoomMenuButton): the value the app sets.
 */
package com.nightonke.boommenu.Animation;

public enum EaseEnum {
    EaseOutQuad
}
