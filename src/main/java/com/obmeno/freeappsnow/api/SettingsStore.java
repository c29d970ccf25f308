/*
 * Keeps two user settings, the sort order and whether installed apps are hidden, in the private
 * SharedPreferences file "SETTINGS".
 */
package com.obmeno.freeappsnow.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmeno.freeappsnow.api.sort.SortOrder;

public class SettingsStore {
    private SharedPreferences preferences;

    private static String orderByKey = "ORDER_BY";
    private static String hideInstalledKey = "HIDE_INSTALLED_APPS";

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("SETTINGS",Context.MODE_PRIVATE);
    }

    public void setSortOrder(SortOrder sortOrder) {
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the enum position, so reordering the SortOrder constants changes what saved
        // values mean.
        editor.putInt(orderByKey,sortOrder.ordinal());
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // getters see the change immediately.
        editor.apply();
    }

    public void setHideInstalled(boolean hide) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(hideInstalledKey, hide);
        editor.apply();
    }

    public boolean isHideInstalled() {
        return preferences.getBoolean(hideInstalledKey, false);
    }

    public SortOrder getSortOrder() {
        // An absent key gives 0, the first constant; a saved number outside SortOrder.values()
        // throws ArrayIndexOutOfBoundsException.
        return SortOrder.values()[preferences.getInt(orderByKey,0)];
    }
}
