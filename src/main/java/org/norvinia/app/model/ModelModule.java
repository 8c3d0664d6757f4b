/*
 * Holds an imports text and a list of module items, kept in the app repository under one fixed
 * key. build reads the stored copy and update writes this instance back. getModuleItem picks the
 * item whose key occurs in a url, and getCodeString prepends the imports to that item's module
 * text.
 */
package org.norvinia.app.model;

import java.util.ArrayList;

import org.norvinia.app.MyApp;
import org.norvinia.app.util.ListUtils;

public class ModelModule {

    public String imports;
    public ArrayList<ModelModuleItem> modules;

    public String getImports() {
        return imports;
    }

    public ArrayList<ModelModuleItem> getModules() {
        return modules;
    }

    public ModelModuleItem getModuleItem(String url) {
        if (ListUtils.isEmpty(modules))
            return null;

        for (ModelModuleItem item : modules) {
            // The first match wins, so list order decides when several keys occur in one url.
            if (url.contains(item.key))
                return item;
        }
        return null;
    }

    public String getCodeString(ModelModuleItem model) {
        return imports + model.module;
    }

    public static ModelModule build() {
        try {
            return (ModelModule) MyApp.getRepository().get("_key_moduleorg.norvinia.app1.0.0911", ModelModule.class);
        } catch (Exception e) {
            return new ModelModule();
        }
    }

    public void update() {
        MyApp.getRepository().put("_key_moduleorg.norvinia.app1.0.0911", this);
    }
}
