/*
 * Creates AdMob banner and interstitial ads, each gated by AppConfig's admob settings and, for
 * banners, the AppInfo flags. loadInterstitial keeps one static interstitial that reloads itself
 * whenever it is closed, and getInterstitial hands that instance to callers. The banner methods
 * build an AdView and add it to a container: the activity's bannerContainer view for showBanner
 * and loadSmartBanner, or any given ViewGroup for loadBanner. They then set the size and load
 * either a test-device request or a plain, logged request. All state is static and shared by every
 * activity.
 */
package org.norvinia.app.activity;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.norvinia.app.AppInfo;
import org.norvinia.app.R;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.Logger;

public class AdManager {

    /**
     * Null until loadInterstitial passes both checks; each later successful call replaces it with
     * a new instance bound to the given activity.
     */
    public static InterstitialAd interstitial;

    public static void loadInterstitial(Activity activity) {
        if (!isAdmobEnabled()) return;
        if (!AppConfig.getAdmob().isVisibleInter()) return;

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(AppConfig.getAdmob().inter.unitId);
        interstitial.setAdListener(new AdListener() {
            @Override public void onAdClosed() {
                // Reloading on close means a fresh ad is already loading before the next time the
                // interstitial is shown.
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    //==========================Admob Banner========================//

    public static InterstitialAd getInterstitial() {
        return interstitial;
    }

    /**
     * Both the global admob switch and the admob config's isAdmob flag must be true.
     */
    public static boolean isAdmobEnabled() {
        return (AppConfig.isAdmobEnabled() && AppConfig.getAdmob().isAdmob);
    }

    /**
     * The cast requires bannerContainer to be a LinearLayout; findViewById returns null when the
     * current layout has no such id.
     */
    private static LinearLayout findBannerContainer(Activity activity) {
        return (LinearLayout)activity.findViewById(R.id.bannerContainer);
    }

    /**
     * Show banner ad in the activity's banner container
     * @param activity
     * @param position
     */
    public static AdView showBanner(Activity activity, int position) {
        return loadBanner(activity, findBannerContainer(activity), position);
    }

    /**
     * Returns null when any gate fails, otherwise the AdView already attached to target; target
     * must be non-null or addView throws.
     */
    public static AdView loadBanner(Context context, ViewGroup target,  int position) {
        if (!isAdmobEnabled()) return null;

        // check is ads visible
        if (!AppConfig.getAdmob().isVisible(position)) return null;

        if (!AppInfo.isEnabled) return null;

        String bannerId = AppConfig.getAdmob().getBannerId(position);
        AdView adView = new AdView(context);
        adView.setAdUnitId(bannerId);
        target.addView(adView);
        adView.setAdSize(AdSize.BANNER);
        // With adsEnabled set, AppInfo.signatureCopy is registered as a test device; otherwise a
        // plain request is sent and the unit id is logged.
        if (AppInfo.adsEnabled) {
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice(AppInfo.signatureCopy)
                    .build();
            adView.loadAd(request);
        } else {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
            Logger.logInfo("Load banner >> id : " + bannerId);
        }
        return adView;
    }

    /**
     * Load smart banner ad in the activity's banner container
     * @param activity
     * @param position
     */
    public static AdView loadSmartBanner(Activity activity, int position) {
        // Gates on AppConfig.isAdmobEnabled alone; showSmartBanner adds the isAdmob check before
        // calling this.
        if (!AppConfig.isAdmobEnabled()) return null;

        // check is ads visible
        if (!AppConfig.getAdmob().isVisible(position)) return null;

        if (!AppInfo.isEnabled) return null;

        String bannerId = AppConfig.getAdmob().getBannerId(position);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(bannerId);
        ViewGroup viewGroup = findBannerContainer(activity);
        viewGroup.addView(adView);
        // SMART_BANNER lets the ad size itself to the screen width, unlike the fixed BANNER size
        // used by loadBanner.
        adView.setAdSize(AdSize.SMART_BANNER);
        if (AppInfo.adsEnabled) {
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice(AppInfo.signatureCopy)
                    .build();
            assert adView != null;
            adView.loadAd(request);
        } else {
            AdRequest request = new AdRequest.Builder().build();
            assert adView != null;
            adView.loadAd(request);
            Logger.logInfo("Load Smartbanner >> id : " + bannerId);
        }
        return adView;
    }

    /**
     * Show smart banner ad in the activity's banner container
     * @param activity
     * @param position
     */
    public static void showSmartBanner(Activity activity, int position) {
        // The AdView returned by loadSmartBanner is discarded here.
        if (!AppConfig.isAdmobEnabled()) return;
        // check is ads visible
        if (!AppConfig.getAdmob().isVisible(position)) return;

        // show banner
        if (AppConfig.getAdmob().isAdmob) {
            loadSmartBanner(activity, position);
        }
    }
}
