/*
 * Keeps a gesture sidebar overlay on screen as a sticky background service. Each start command
 * fetches the window manager and adds the sidebar view if none is attached. It then registers a
 * preference listener and, when the notification preference is on, moves the service into the
 * foreground. The listener and onDestroy share mGestureView and sharedPreferences with the start
 * path: toggling the notification preference moves the service into or out of the foreground,
 * toggling the lockscreen preference rebuilds the overlay, and destruction removes both the view
 * and the listener. Removing the app's task schedules a restart one second later.
 */
package com.dorvovex.gesturesidebar.Services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.dorvovex.gesturesidebar.Activities.MainActivity;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.GestureSidebarView;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Keys;
import com.dorvovex.gesturesidebar.Utils.Utils;

public class GestureService extends Service {
    WindowManager mWM;
    /**
     * Null until the first start and after removal; the null check in setupGestureView keeps
     * repeated start commands from adding a second overlay.
     */
    GestureSidebarView mGestureView;

    Utils utils = new Utils();
    SharedPreferences sharedPreferences;
    PrefsHelper prefsHelper = new PrefsHelper();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        mWM = (WindowManager) getSystemService(WINDOW_SERVICE);
        setupGestureView();
        setupSharedPrefs();
        startNotification();
        // START_STICKY asks the system to recreate the service after killing it, and that reruns
        // this method, which restores the overlay.
        return START_STICKY;
    }

    private void setupGestureView() {
        if (mGestureView == null) {
            mGestureView = (GestureSidebarView) LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.gesture_view, null, false);
            // The layout is inflated with no parent and attached straight to the window manager as
            // its own window, using the parameters from utils.getParams.
            mWM.addView(mGestureView, utils.getParams(getApplicationContext()));
        }
    }

    private void setupSharedPrefs() {
        sharedPreferences = getSharedPreferences(PrefsHelper.PREF_NAME, MODE_PRIVATE);
        // The same listener instance must be passed to the unregister call in onDestroy, so the
        // field is never replaced.
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }
    private void startNotification(){
        if (prefsHelper.getBoolean(PrefsKeys.NOTIFICATION_ENABLE,
                PrefsKeys.NOTIFICATION_ENABLE_DEFAULT,
                getApplicationContext())) {
            // Foreground mode shows the ongoing notification under Keys.NOTIFICATION_ID; when the
            // preference is off the service stays in the background.
            startForeground(Keys.NOTIFICATION_ID, getNotification());
        }
    }
    private Notification getNotification() {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(getString(R.string.app_name) + " is Running!");
        mBuilder.setContentText("Tap to open Settings");
        mBuilder.setOngoing(true);
        mBuilder.setPriority(Notification.PRIORITY_MIN);
        mBuilder.setCategory(Notification.CATEGORY_SERVICE);

        Intent notifyIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses an existing
        // pending intent with request code 0 and replaces its extras.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(notifyPendingIntent);
        return mBuilder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGestureView != null) {
            // Removing the view and clearing the reference keeps the overlay window from outliving
            // the service.
            mWM.removeView(mGestureView);
            mGestureView = null;
        }
        if (sharedPreferences != null)
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());

        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the restart one second after task removal
        // may be delayed until the device is awake.
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Notification changes take effect without a restart: enabling re-enters the
            // foreground with the same id, and stopForeground(true) also removes the notification.
            if (key.equals(PrefsKeys.NOTIFICATION_ENABLE)) {
                if (prefsHelper.getBoolean(PrefsKeys.NOTIFICATION_ENABLE,
                        PrefsKeys.NOTIFICATION_ENABLE_DEFAULT,
                        getApplicationContext())) {
                    startForeground(Keys.NOTIFICATION_ID, getNotification());
                } else {
                    stopForeground(true);
                }
            } else if (key.equals(PrefsKeys.LOCKSCREEN_ENABLE)) {
                // Toggling lockscreen support rebuilds the overlay so its window parameters are
                // read again; nothing happens if the overlay is not attached.
                if (mWM != null && mGestureView != null) {
                    mWM.removeView(mGestureView);
                    mGestureView = null;
                    setupGestureView();
                }
            }
        }
    };
}
