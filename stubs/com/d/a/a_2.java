/*
 * Stand-in for the subtitle client library whose names are obfuscated here (com.d.a.*), which
 * searches and downloads subtitles from an online service that can't be reached here; it keeps
 * the names its callers use. It searches a folder of .srt files named
 * "<Title_with_underscores>.<language code>.srt" (the setting subtitles.folder, default
 * stubs/subtitles) for the files of the request's languages whose title holds every word
 * searched for, and downloads by copying the chosen file to the given path. Sign-in is a plain
 * stand-in: it accepts any non-empty name and password and refuses an empty one. The work is
 * done off the main thread and the listener hears the result on it.
 */
package com.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class a_2 {

    public interface c_2 {
        /** Signed in. */
        void a(String username, String password, String token);

        /** The search's results. */
        void a(List<f> subtitles);

        /** The download finished, saved or not. */
        void a(boolean saved);

        /** Failed: code 0 on sign-in, 1 on search. */
        void a(int code, String message);
    }

    private final c_2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String query = "";
    private d_2 request;

    public a_2(Context context, c_2 listener) throws MalformedURLException {
        this.listener = listener;
    }

    /**
     * Signs in quietly with stored credentials: nothing here keeps a session, so nothing is done.
     */
    public void a(String username, String password) {
    }

    public void c(final String username, final String password) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    listener.a(0, "Empty user name or password");
                } else {
                    listener.a(username, password, UUID.randomUUID().toString());
                }
            }
        });
    }

    public void a(String query) {
        this.query = query;
    }

    public void a(d_2 request) {
        this.request = request;
    }

    public void a() {
        final String[] words = query.toLowerCase(Locale.US).split("[\\s_]+");
        final List<String> languages = Arrays.asList(request.languages);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = new File(System.getProperty("subtitles.folder", "stubs/subtitles")).listFiles();
                if (files == null) {
                    post(1, "No subtitles folder");
                    return;
                }
                Arrays.sort(files);
                final List<f> found = new ArrayList<>();
                for (File file : files) {
                    String[] parts = file.getName().split("\\.");
                    if (parts.length != 3 || !parts[2].equals("srt") || !languages.contains(parts[1])) {
                        continue;
                    }
                    String title = " " + parts[0].toLowerCase(Locale.US).replace('_', ' ') + " ";
                    boolean all = true;
                    for (String word : words) {
                        all &= title.contains(" " + word + " ");
                    }
                    if (all) {
                        found.add(new f(file.getAbsolutePath(), file.getName(), parts[1], "UTF-8"));
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(found);
                    }
                });
            }
        }).start();
    }

    public void b(final String link, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = true;
                try {
                    Files.copy(new File(link).toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    saved = false;
                }
                final boolean result = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(result);
                    }
                });
            }
        }).start();
    }

    private void post(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(code, message);
            }
        });
    }
}
