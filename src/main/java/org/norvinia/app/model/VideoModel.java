/*
 * Parcelable value object for a resolved video, so it can travel in intents and bundles: a label,
 * a URL, a play mode and request headers. writeToParcel and the Parcel constructor must handle the
 * same four fields in the same order, or every field read after the first mismatch comes back
 * wrong.
 */
package org.norvinia.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * One playable video that a module script resolved: a quality label (key), the URL (value), how
 * to play it (0 native player, 1 web player with headers, 2 web player with Google WebView only)
 * and the HTTP headers to send.
 */
public class VideoModel implements Parcelable {

    /**
     * The platform uses this to rebuild instances from a parcel; newArray only allocates empty
     * slots.
     */
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    private String key;
    private String value;
    private int playType = 0;
    /**
     * Starts empty, so the two-argument constructor gives no headers rather than null.
     */
    private HashMap<String, String> headerMap = new HashMap<>();

    public VideoModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public VideoModel(String key, String value, int playType, HashMap<String, String> headerMap) {
        this(key, value);
        this.playType = playType;
        // Stores the caller's map itself. A null map replaces the empty default and is parcelled
        // and read back as null.
        this.headerMap = headerMap;
    }

    protected VideoModel(Parcel in) {
        key = in.readString();
        value = in.readString();
        playType = in.readInt();
        // Reads what writeSerializable wrote. The parcel yields only a Serializable, hence the
        // unchecked cast.
        headerMap = (HashMap<String, String>) in.readSerializable();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getPlayType() {
        return playType;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeInt(playType);
        dest.writeSerializable(headerMap);
    }
}
