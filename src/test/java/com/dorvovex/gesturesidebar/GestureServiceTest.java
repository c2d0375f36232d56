/*
 * Robolectric tests that GestureService adds a single GestureSidebarView overlay and a foreground
 * notification when started, and that it follows the notification preference while it is alive.
 * They also check that it schedules its own restart when its task is removed and takes the overlay
 * down on destroy. A further test covers the quick-settings TileService, which toggles the
 * service, the SERVICE_ENABLE preference and its own tile state, and also follows that preference
 * when it is changed elsewhere. Preference changes go through save, which drains the main looper
 * before the test asserts.
 */
package com.dorvovex.gesturesidebar;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.view.View;
import android.view.WindowManager;

import com.dorvovex.gesturesidebar.Services.GestureService;
import com.dorvovex.gesturesidebar.Services.TileService;
import com.dorvovex.gesturesidebar.UI.GestureSidebarView;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowTileService;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick-settings tile, and GestureService's overlay and notification. */
@RunWith(RobolectricTestRunner.class)
public class GestureServiceTest {
    /**
     * Shadow of the test application; it records service start and stop intents so the tile test
     * can check which component was started or stopped.
     */
    private final ShadowApplication app = shadowOf((Application) TestApps.context());

    /**
     * Counts only GestureSidebarView instances among the views the shadow window manager holds, so
     * other windows added during a test do not change the overlay count.
     */
    private static List<View> sidebars() {
        WindowManager wm = (WindowManager) TestApps.context().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof GestureSidebarView) views.add(view);
        }
        return views;
    }

    private static void save(String key, boolean value) {
        // commit writes synchronously, so the value is readable at once; idling the main looper
        // afterwards lets any work posted in response to the change run before the caller asserts.
        TestApps.prefs().edit().putBoolean(key, value).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceShowsOverlayAndNotificationAndRestartsAfterTaskRemoval() {
        // create followed by startCommand with flags 0 and start id 1 drives the service through
        // the same calls the system would make on a first start.
        ServiceController<GestureService> controller =
                Robolectric.buildService(GestureService.class).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        assertEquals(1, sidebars().size());
        Notification notification = service.getLastForegroundNotification();
        // Only the suffix of the title is checked, so the text in front of it may change without
        // breaking this test.
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).endsWith(" is Running!"));
        assertEquals("com.dorvovex.gesturesidebar.Activities.MainActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // A second start command adds no second overlay.
        controller.startCommand(0, 2);
        assertEquals(1, sidebars().size());

        // The service is running here, so turning the setting off must drop foreground state and
        // remove the notification without a restart.
        save(PrefsKeys.NOTIFICATION_ENABLE, false);
        assertTrue(service.isForegroundStopped());
        assertTrue(service.getNotificationShouldRemoved());

        // onTaskRemoved is expected to schedule an ELAPSED_REALTIME alarm whose PendingIntent is a
        // service intent aimed back at GestureService.
        controller.get().onTaskRemoved(new Intent());
        ShadowAlarmManager alarms = shadowOf((AlarmManager)
                TestApps.context().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(GestureService.class.getName(), shadowOf(alarm.operation)
                .getSavedIntent().getComponent().getClassName());

        controller.destroy();
        assertTrue(sidebars().isEmpty());
    }

    @Test
    public void notificationFollowsItsSetting() {
        // Saved before create, so the service starts with the notification already disabled and
        // posts none.
        save(PrefsKeys.NOTIFICATION_ENABLE, false);
        ServiceController<GestureService> controller =
                Robolectric.buildService(GestureService.class).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        assertNull(service.getLastForegroundNotification());
        assertEquals(1, sidebars().size());

        save(PrefsKeys.NOTIFICATION_ENABLE, true);
        // Enabling the setting while the service runs must bring it to the foreground under this
        // id.
        assertEquals(159753, service.getLastForegroundNotificationId());
        // Once destroyed, the service no longer hears the setting.
        controller.destroy();
        save(PrefsKeys.NOTIFICATION_ENABLE, false);
        // If the service still listened after destroy, this change would have stopped foreground
        // state.
        assertFalse(service.isForegroundStopped());
    }

    @Test
    public void tileTogglesServiceAndFollowsPreference() {
        // setupService creates the tile service; its tile starts inactive, so the first click
        // below switches it on.
        TileService tile = Robolectric.setupService(TileService.class);
        tile.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals(GestureService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
        assertTrue(TestApps.prefs().getBoolean(PrefsKeys.SERVICE_ENABLE, false));

        // From the lock screen the toggle runs after unlocking.
        ((ShadowTileService) Shadow.extract(tile)).setLocked(true);
        // The second click switches everything off again: the tile becomes inactive, the service
        // is stopped and the preference is saved as false.
        tile.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals(GestureService.class.getName(),
                app.getNextStoppedService().getComponent().getClassName());
        assertFalse(TestApps.prefs().getBoolean(PrefsKeys.SERVICE_ENABLE, true));

        // Switched elsewhere (the main screen's circle): the tile follows.
        save(PrefsKeys.SERVICE_ENABLE, true);
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        save(PrefsKeys.SERVICE_ENABLE, false);
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }
}
