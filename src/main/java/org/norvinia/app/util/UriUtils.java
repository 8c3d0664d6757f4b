/*
 * Turns a content URI into a file path when its provider exposes one, and otherwise hands back the
 * URI's string form.
 */
package org.norvinia.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class UriUtils {

    /**
     * The file behind a content URI, from its provider's data column; the URI itself when the
     * provider names no file, as a player can open it as well.
     */
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Asks only for the DATA column of the first row. A null or empty value, an empty
            // result or any exception all fall through to the URI's string.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released on the early return and on failure
            // alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.toString();
    }
}
