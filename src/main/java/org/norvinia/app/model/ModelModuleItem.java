/*
 * Module entry matched by key; type 0 counts as a normal API.
 */
package org.norvinia.app.model;

public class ModelModuleItem {
    public String key;
    public String script;
    public String module;

    public int type = 0;

    public boolean isNormalApi() {
        return type == 0;
    }
}
