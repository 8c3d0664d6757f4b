/*
 * Splash screen that shows its progress bar at 50 while SplashServerLoader fetches server info,
 * then sets it to 100 once loading ends, moving on to MainActivity only if a configuration is
 * available.
 */
package org.norvinia.app.activity.splash;

import android.os.Bundle;
import android.view.WindowManager;

import org.norvinia.app.R;
import org.norvinia.app.activity.main.MainActivity;
import org.norvinia.app.activity.web.progress.KProgressBar;
import org.norvinia.app.custom.InterstitialActivity;
import org.norvinia.app.startup.AppConfig;

public class SplashActivity extends InterstitialActivity {

    private KProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        loadServerInfo();
        initProgressBar();
    }

    private void initProgressBar() {
        progressBar = (KProgressBar) findViewById(R.id.progress);
        progressBar.setProgress(50);
    }

    private void loadServerInfo() {
        new SplashServerLoader(this).start();
    }

    /**
     * Called back by SplashServerLoader when loading ends, whether or not the fetch worked; if
     * AppConfig is still empty, the user stays on the splash screen with an error toast.
     */
    public void finishLoading() {
        progressBar.setProgress(100);
        if (AppConfig.isConfigEmpty()) {
            showToast(getString(R.string.error_connect_server));
        } else {
            startActivityAndFinish(MainActivity.class);
        }
    }

}
