/*
 * Gson-mapped pair of a domain and a script text for it.
 */
package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

public class ModelSiteCleanItem {
    @SerializedName("domain")
    public String domain;

    @SerializedName("script")
    public String script;
}
