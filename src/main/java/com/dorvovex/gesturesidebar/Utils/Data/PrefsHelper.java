package com.dorvovex.gesturesidebar.Utils.Data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in the one SharedPreferences file named PREF_NAME. The
 * screens, GestureService, TileService and GestureSidebarView listen to that file for changes.
 *
 * @see PrefsKeys
 */

public class PrefsHelper {

    public static final String PREF_NAME = "gesture_sidebar_prefs";

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue, Context context) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue, Context context) {
        return getPrefs(context).getInt(key, defValue);
    }

    public String getString(String key, String defValue, Context context) {
        return getPrefs(context).getString(key, defValue);
    }

    public void saveBoolean(String key, boolean value, Context context) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value, Context context) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A null value removes the key, so getString returns the caller's default again (null for
     * ICON_PACK means no icon pack).
     */
    public void saveString(String key, String value, Context context) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
