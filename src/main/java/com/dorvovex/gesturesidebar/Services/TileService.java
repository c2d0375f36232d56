/*
 * Drives a quick settings tile that turns the gesture service on and off and keeps the tile state
 * in step with the stored SERVICE_ENABLE preference. A click flips the tile, starts or stops
 * GestureService and saves the new value. The preference listener registered in onCreate then sets
 * the tile from the stored value, so changes saved elsewhere also reach the tile.
 */
package com.dorvovex.gesturesidebar.Services;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.quicksettings.Tile;

import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;

@SuppressLint("NewApi")
public class TileService extends android.service.quicksettings.TileService {
    SharedPreferences prefs;
    PrefsHelper prefsHelper = new PrefsHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        // Quick settings tiles exist only from API 24 (N), so the listener is registered only
        // there; onDestroy applies the same check before unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            prefs = getSharedPreferences(PrefsHelper.PREF_NAME, MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        if (!isLocked()) {
            updateTile();
        } else {
            // On a locked device the user is asked to unlock first, and the toggle runs only after
            // that succeeds.
            unlockAndRun(new Runnable() {
                @Override
                public void run() {
                    updateTile();
                }
            });
        }
    }

    private void updateTile() {
        Intent intent = new Intent(this, GestureService.class);
        // Only the active and inactive states toggle; a tile in another state, such as
        // unavailable, keeps it, though updateTile is still pushed.
        if (getQsTile().getState() == Tile.STATE_ACTIVE) {
            getQsTile().setState(Tile.STATE_INACTIVE);
            stopService(intent);
            prefsHelper.saveBoolean(PrefsKeys.SERVICE_ENABLE,
                    false,
                    getApplicationContext());
        } else if (getQsTile().getState() == Tile.STATE_INACTIVE) {
            getQsTile().setState(Tile.STATE_ACTIVE);
            startService(intent);
            prefsHelper.saveBoolean(PrefsKeys.SERVICE_ENABLE,
                    true,
                    getApplicationContext());
        }
        getQsTile().updateTile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
            }
        }
    }

    SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Saving from updateTile also lands here and sets the same state again, so the click
            // path and outside changes end in one consistent tile state.
            if (key.equals(PrefsKeys.SERVICE_ENABLE)) {
                getQsTile().setState(
                        prefsHelper.getBoolean(PrefsKeys.SERVICE_ENABLE,
                                PrefsKeys.SERVICE_ENABLE_DEFAULT,
                                getApplicationContext())
                                ? Tile.STATE_ACTIVE
                                : Tile.STATE_INACTIVE);
                getQsTile().updateTile();
            }
        }
    };
}
