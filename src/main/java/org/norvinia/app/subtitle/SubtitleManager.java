/*
 * Holds an a_2 object built with this manager as its second argument. It feeds that object the
 * stored credentials at startup and the login and search inputs later, and forwards the overridden
 * a methods to a SubtitleCallback. Credentials live in the app repository under two fixed keys and
 * are rewritten when a login is reported. requestSubtitles sets the shared request that
 * saveSubtitle and the save report both read, so it has to run first.
 */
package org.norvinia.app.subtitle;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.d.a.d_2;
import com.d.a.f;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

import org.norvinia.app.MyApp;

public class SubtitleManager implements com.d.a.a_2.c_2{

    Context context;
    /**
     * In a(int, String), codes other than these two are dropped without any callback.
     */
    private static int searchErrorCode = 1;
    private static int loginErrorCode = 0;
    private List<f> subtitleList;
    private com.d.a.a_2 client;
    private String subtitlePath = "";
    SubtitleCallback callback = null;
    Credentials credentials;
    private d_2 request;

    String loginUsername = "";
    String loginPassword = "";

    public SubtitleManager(Context context, SubtitleCallback callback)
    {
        this.context = context;
        this.callback = callback;
        credentials = new Credentials();

        try {
            // If this throws, client stays null and login does nothing.
            client = new com.d.a.a_2(context, this);
            if(!credentials.isMissing()){
                client.a(credentials.username, credentials.password);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void login(String username, String password)
    {
        loginUsername = username;
        loginPassword = password;
        if(client != null){
            client.c(username, password);
        }
    }

    public void requestSubtitles(String path, String title, String language)
    {
        String[] languages = {language};
        request = new d_2(path, title, null, languages);
        client.a(request.d());
        client.a(request);
        client.a();
    }

    public void saveSubtitle(f subtitle)
    {
        subtitlePath = request.a();
        if(TextUtils.isEmpty(subtitlePath)){
            // With no request path, the file goes to the external storage root under subtitle.b(),
            // and a toast tells the user where.
            subtitlePath = Environment.getExternalStorageDirectory() + "/" + subtitle.b();
            Toast.makeText(context, "Path not found saving subtitle to\n"+ subtitlePath, Toast.LENGTH_SHORT).show();
        }
        // Swaps the extension for .srt, so /sdcard/Movies/film.mp4 becomes
        // /sdcard/Movies/film.srt.
        String fileName = subtitlePath.substring(0, subtitlePath.lastIndexOf('.')) + ".srt";
        client.b(subtitle.a(), fileName);
    }

    public String getLoginUsername() {
        return loginUsername;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    @Override
    public void a(String username, String password, String token) {
        if(callback != null){
            callback.onLoggedIn(token);
            // Credentials are saved only when a callback is set, because this call sits inside the
            // null check.
            credentials.update(username,password);
        }
    }

    @Override
    public void a(List<f> subtitleList){
        this.subtitleList = subtitleList;
        if(callback != null){
            callback.onSubtitlesFound(subtitleList);
        }
    }

    @Override
    public void a(boolean result){
        // The result is reported only when the request path names an existing file; otherwise the
        // boolean is discarded.
        if(!TextUtils.isEmpty(request.a()) && new File(request.a()).exists() && callback != null){
            callback.onSubtitleSaved(result, request.a());
        }
    }

    @Override
    public void a(int code, String message) {
        if(callback != null){
            if(code == loginErrorCode){
                callback.onLoginError(message);
            }else if(code == searchErrorCode){
                callback.onSearchError(message);
            }
        }
    }

    public interface SubtitleCallback {

        void onSubtitlesFound(List<f> subtitleList);
        void onSubtitleSaved(boolean result, String path);
        void onLoggedIn(String token);
        void onLoginError(String message);
        void onSearchError(String message);

    }

    /**
     * Loads both values from the repository when constructed; update replaces them and writes them
     * straight back.
     */
    private class Credentials {
        String username;
        String password;

        final String usernameKey = "username_opensubtitles.org";
        final String passwordKey = "password_opensubtitles.org";

        public Credentials()
        {
            username = MyApp.getRepository().getString(usernameKey);
            password = MyApp.getRepository().getString(passwordKey);
        }

        /**
         * Only the username is checked, so a stored username with an empty password still counts
         * as present.
         */
        boolean isMissing(){
            return TextUtils.isEmpty(username);
        }

        public void save()
        {
            MyApp.getRepository().putString(usernameKey, username);
            MyApp.getRepository().putString(passwordKey, password);
        }

        public void update(String username, String password)
        {
            this.username = username;
            this.password = password;
            save();
        }
    }


}
