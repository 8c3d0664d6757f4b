/*
 * Gson-mapped ad unit: its id and whether it is shown, true by default.
 */
package org.norvinia.app.model;

import com.google.gson.annotations.SerializedName;

public class ModelAdmobUnit {
    @SerializedName("id")
    public String unitId = "";

    @SerializedName("visibility")
    public boolean visibility = true;
}
