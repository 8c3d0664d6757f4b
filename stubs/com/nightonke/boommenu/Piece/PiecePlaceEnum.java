/*
 * Stand-in for BoomMenu's PiecePlaceEnum (see BoomMenuButton): the value the app sets.
 */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_4_1
}
