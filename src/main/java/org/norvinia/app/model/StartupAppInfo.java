/*
 * Gson-mapped update info: package, version number, update type, message, url, file size and a
 * player package name. The file size is -1 when the JSON leaves it out.
 */
package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

public class StartupAppInfo {
    @SerializedName("package_name")
    public String packageName = "";

    @SerializedName("app_version")
    public int appVersion = 100911;

    @SerializedName("update_type")
    public int updateType = 0;

    @SerializedName("update_message")
    public String updateMessage = "";

    @SerializedName("update_url")
    public String updateUrl = "";

    @SerializedName("file_size")
    public int fileSize = -1;

    @SerializedName("player")
    public String playerPackage = "";
}
