/*
 * Activity base that applies the chosen theme before creation, and can show an already loaded
 * interstitial through AdManager, either by itself or just before finishing.
 */
package org.norvinia.app.custom;

import android.os.Bundle;

import org.norvinia.app.activity.AdManager;
import org.norvinia.app.settings.ThemeHelper;

public class InterstitialActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, so views created during creation use it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        self = this;
    }


    /**
     * The activity finishes in both branches; the ad is shown first only when ads are enabled and
     * an interstitial is loaded.
     */
    public void finishWithAd() {
        if (AdManager.isAdmobEnabled()) {
            if (AdManager.getInterstitial()!=null && AdManager.getInterstitial().isLoaded()) {
                AdManager.getInterstitial().show();
            }
            finish();
        } else {
            finish();
        }
    }

    public void showAdIfLoaded() {
        if (AdManager.isAdmobEnabled()) {
            if (AdManager.getInterstitial()!=null && AdManager.getInterstitial().isLoaded()) {
                AdManager.getInterstitial().show();
            }
        }
    }



}
