/*
 * Gson-mapped message with title, text, icon and url, plus a file size, install type and interval.
 * Their defaults of -1, 0 and 1 apply when the JSON leaves those keys out.
 */
package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Used to store the information of a message.
 *
 */
public class StartupMessage {
    @SerializedName("title")
    public String title = "";

    @SerializedName("message")
    public String message = "";

    @SerializedName("icon")
    public String icon = "";

    @SerializedName("url")
    public String url = "";

    @SerializedName("file_size")
    public int fileSize = -1;

    @SerializedName("install_type")
    public int installType = 0;

    @SerializedName("interval")
    public int interval = 1;
}
