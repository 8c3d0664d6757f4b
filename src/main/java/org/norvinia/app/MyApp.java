/*
 * Application subclass that publishes itself as a static context, owns a shared cached thread pool
 * and a lazily built Preferences. At startup it fills ApiClient's host, key, token, user id and
 * language from string-resource templates. Before each template is handed over, its placeholders
 * are replaced by two other resource strings.
 */
package org.norvinia.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.norvinia.app.api.ApiClient;
import org.norvinia.app.constants.StatusCodes;
import org.norvinia.app.util.Preferences;

public class MyApp extends Application {

    private static final Executor executor = Executors.newCachedThreadPool();
    private static MyApp instance;
    private static Preferences repository;

    /**
     * Set in the constructor so getContext works even before onCreate runs; every static helper in
     * this class depends on it.
     */
    public MyApp() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        initConfigStrings();
    }

    public static Preferences getRepository() {
        // Built on the first call and reused afterwards; it needs getContext to be non-null, so
        // call it only once the Application exists.
        if (repository == null) {
            repository = new Preferences(getContext());
        }
        return repository;
    }

    public static Context getContext() {
        return instance;
    }

    public static Executor getExecutor() {
        return executor;
    }

    public static void initConfigStrings() {
        // These two values fill the placeholders in all five templates below.
        String textValue = getContext().getString(R.string.string_key1);
        String labelValue = getContext().getString(R.string.string_key2);

        ApiClient.setHost(getConfigString(getContext().getString(R.string.string_key11), textValue, labelValue));
        ApiClient.setApiKey(getConfigString(getContext().getString(R.string.string_key12), textValue, labelValue));
        ApiClient.setToken(getConfigString(getContext().getString(R.string.string_key13), textValue, labelValue));
        ApiClient.setUserId(getConfigString(getContext().getString(R.string.string_key14), textValue, labelValue));
        ApiClient.setLanguage(getConfigString(getContext().getString(R.string.string_key15), textValue, labelValue));
    }

    /**
     * Two passes: every DEFAULT_TEXT becomes textValue, then every DEFAULT_LABEL becomes
     * labelValue. A textValue containing DEFAULT_LABEL is therefore replaced again in the second
     * pass.
     */
    private static String getConfigString(String format, String textValue, String labelValue) {
        return format.replace(StatusCodes.DEFAULT_TEXT, textValue).replace(StatusCodes.DEFAULT_LABEL, labelValue);
    }
}
