/*
 * Splash screen that subscribes to the "message" topic and reads one snapshot of the Firebase
 * Realtime Database root. That snapshot fills static server URLs, share links, the Facebook page
 * id and the home ad interval. When the snapshot arrives, the read is cancelled, or 3 seconds
 * pass, proceed starts a single ServerInfoLoader, whose completion sets configLoaded. The end of
 * the splash animation sets splashFinished. tryProceed acts only once both flags are true: it
 * shows a connection error if config is still empty, otherwise it finishes and opens MainActivity.
 */
package org.norvinia.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.daimajia.androidanimations.library.Techniques;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import org.norvinia.app.AppInfo;
import org.norvinia.app.R;
import org.norvinia.app.UrlConfig;
import org.norvinia.app.activity.main.MainActivity;
import org.norvinia.app.custom.View.ToastHelper;
import org.norvinia.app.firebase.AppDatabase;
import org.norvinia.app.firebase.TopicSubscriber;
import org.norvinia.app.startup.AppConfig;
import org.norvinia.app.util.Logger;

import wail.splacher.com.splasher.activity.BaseSplashActivity;
import wail.splacher.com.splasher.config.SplashConfig;

/**
 * Opens MainActivity only after both the superclass callback onSplashFinished() and the server config have
 * completed.
 */
public class Splash extends BaseSplashActivity {

    /**
     * Both flags must be true before tryProceed leaves the splash; they can be set in either
     * order.
     */
    boolean splashFinished = false;
    boolean configLoaded = false;

    // deferred
    Handler handler = new Handler();

    /**
     * Firebase callbacks and the timeout all run on the main thread, so this flag makes only the
     * first of them start the loader.
     */
    boolean proceeded = false;

    @Override protected void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // subscribe to messaging service anyway
        TopicSubscriber.subscribe("message");

        initDatabase();
        fetchConfig();

        // when loading takes a long time
        // load the app anyway
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                proceed();
            }
        }, 3000);
    }

    @Override protected void onDestroy() {
        // A splash that the user left starts no loading later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //=================== Firebase =============================//

    // parse config from firebase Realtime Database
    DatabaseReference databaseRef;

    private void initDatabase() {
        databaseRef = AppDatabase.getRootReference();
    }

    private void fetchConfig() {

        // A single-value listener fires once and then detaches.
        databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot dataSnapshot) {
                // If any read throws, the fields after it keep their previous values while earlier
                // assignments stand; proceed still runs.
                try {
                    UrlConfig.cachedBaseUrl =
                            dataSnapshot.child("default_server").getValue(String.class);

                    UrlConfig.alternateBaseUrl =
                            dataSnapshot.child("second_server").getValue(String.class);

                    UrlConfig.cachedSecondaryUrl =
                            dataSnapshot.child("proxy_server").getValue(String.class);

                    AppInfo.homeAdInterval =
                            dataSnapshot.child("home_ad_interval").getValue(Integer.class);

                    UrlConfig.shareUrl = dataSnapshot.child("link_deep_google").getValue(String.class);

                    UrlConfig.facebookPageId =
                            dataSnapshot.child("link_fb_page").getValue(String.class);

                    UrlConfig.shareImageUrl =
                            dataSnapshot.child("link_install_image").getValue(String.class);

                    // UrlConfig.facebookPageId is later appended to the Facebook links in
                    // DrawerActivity.
                    Logger.logInfo("-->"+AppInfo.homeAdInterval);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the assignments so ServerInfoLoader sees the freshly read server
                // URLs.
                proceed();
            }

            @Override public void onCancelled(DatabaseError error) {
                // On cancellation, loading continues with the previously held UrlConfig values.
                proceed();
            }
        });
    }

    //===================== Splash Handler ==========================//

    @Override public void onConfigure(SplashConfig config) {
        // logo, label and footer settings of the splash screen
        config.setAnimationType(5)
                .setTransitionDuration(3000)
                .setFlagResource(R.drawable.icon_512)
                .setFlagAnimation(Techniques.FadeIn)
                .setAnimationDuration(2000)
                .setFlagSize(200)

                .setAppName(getString(R.string.app_name))
                .setAppNameColor(Color.parseColor("#f44336"))
                .setAppNameAnimation(Techniques.Bounce)
                .setAppNameTextSize(24)
                .setByName(getString(R.string.copyright))
                .setByNameColor(Color.parseColor("#a0a0a0"))
                .setByNameAnimation(Techniques.FadeIn)
                .setByNameTextSize(14)
                .setByNameTypeface(Typeface.createFromAsset(getAssets(), "diana.otf"))
                .setAppNameTypeface(Typeface.createFromAsset(getAssets(), "diana.otf"));
    }

    /**
     * The base splash class calls this when its animation ends.
     */
    @Override public void onSplashFinished() {
        splashFinished = true;

        tryProceed();
    }

    private void proceed() {
        if (proceeded) return;

        proceeded = true;
        // start loading config from web service
        ServerInfoLoader loader = new ServerInfoLoader(this);
        loader.start();
    }

    public void onConfigLoaded() {
        configLoaded = true;

        tryProceed();
    }

    public void tryProceed() {
        // Example: config loads at 1 s and the animation ends at 3 s; the first call returns early
        // and the second proceeds.
        if (!configLoaded || !splashFinished) return;

        if (AppConfig.isConfigEmpty()) {
            // The activity then stays on the splash; nothing in this class starts another load.
            showError(getString(R.string.error_connect_server));
        } else {
            // Finishing before navigating keeps the splash out of the back stack, so Back from
            // MainActivity does not return here.
            finish();
            navigateTo(MainActivity.class);
        }
    }

    public void showError(String error) {
        // Empty or null messages show nothing.
        if (TextUtils.isEmpty(error)) return;

        ToastHelper.showToast(this, error);
    }

    public void navigateTo(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }
}
