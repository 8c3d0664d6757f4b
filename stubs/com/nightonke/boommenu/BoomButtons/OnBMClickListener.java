/*
 * Stand-in for BoomMenu's OnBMClickListener (see BoomMenuButton).
 */
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
