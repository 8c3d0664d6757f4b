/*
 * Stand-in for NiftyDialogEffects' Effectstype (see NiftyDialogBuilder): the effects the app
 * uses, the dialog sliding in from the top or from the bottom.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

public enum Effectstype {
    /**
     * The library's enum has many more effects.
     */
    Slidetop, SlideBottom
}
