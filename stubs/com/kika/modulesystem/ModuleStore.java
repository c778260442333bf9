// Stand-in for the key-value store under the services of the vendor's unpublished module system
// (com.kika.modulesystem): kept in the preferences file named first by setFileNames, of the module
// system's context.
package com.kika.modulesystem;

import android.content.Context;
import android.content.SharedPreferences;

public class ModuleStore {

    private String fileName;

    protected ModuleStore(String fileName) {
        this.fileName = fileName;
    }

    public void setFileNames(String[] fileNames) {
        fileName = fileNames[0];
    }

    private SharedPreferences prefs() {
        return SystemContext.getInstance().getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
