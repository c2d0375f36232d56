/*
 * Robolectric tests of MainActivity. A first launch opens Tutorial and saves the service as off.
 * The service circle asks for the overlay permission through a dialog that opens the system
 * settings, and once the permission is granted it starts or stops GestureService and saves
 * SERVICE_ENABLE. A later launch restores the service only while the permission holds. The
 * enable-on-boot checkbox saves SERVICE_ON_BOOT, which decides whether a BOOT_COMPLETED broadcast
 * starts the service, and the first run stores the installed default packages as favourites once.
 * Each test seeds preferences and ShadowSettings.setCanDrawOverlays before launching.
 */
package com.dorvovex.gesturesidebar;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorvovex.gesturesidebar.Activities.MainActivity;
import com.dorvovex.gesturesidebar.Activities.Tutorial;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.Services.GestureService;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.hanks.library.AnimateCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its start, service circle, enable on boot and first run. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Records the service intents the app starts and stops; it is cleared where a test needs to
     * see only the next start.
     */
    private final ShadowApplication app = shadowOf((Application) TestApps.context());

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper after setup so work posted during create and resume has run
        // before assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AnimCheckBox circle(Activity activity) {
        return (AnimCheckBox) activity.findViewById(R.id.checkbox);
    }

    private static boolean serviceEnabled() {
        // Defaults to false, so an unset key reads as off.
        return TestApps.prefs().getBoolean(PrefsKeys.SERVICE_ENABLE, false);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchStartsTutorialAndLeavesServiceOff() {
        // The permission is granted so the only thing under test is first-run behaviour.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tutorial.class.getName(), started.getComponent().getClassName());
        assertFalse(circle(activity).isChecked());
        // The key is written as false, not merely left unset.
        assertTrue(TestApps.prefs().contains(PrefsKeys.SERVICE_ENABLE));
        assertFalse(serviceEnabled());
        assertFalse(TestApps.prefs().getBoolean(PrefsKeys.FIRST_LAUNCH, true));
        assertNull(app.getNextStartedService());
    }

    @Test
    public void serviceCircleAsksPermissionThenStartsAndStopsService() {
        // The tutorial is turned off, so the null check below shows that the launch itself started
        // no activity.
        TestApps.prefs().edit().putBoolean(PrefsKeys.SHOW_TUTORIAL, false).commit();
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = launch();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without the permission: the dialog shows, the circle stays off, nothing starts.
        click(circle(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(circle(activity).isChecked());
        assertFalse(serviceEnabled());
        assertNull(app.getNextStartedService());
        click(dialog.findViewById(R.id.grant));
        assertFalse(dialog.isShowing());
        // The grant button starts the overlay settings for a result, with a package: URI naming
        // this app.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Granted: the circle starts the service and saves it; unchecking stops it.
        ShadowSettings.setCanDrawOverlays(true);
        // Delivers the settings result after granting, as returning from the system screen would.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        click(circle(activity));
        assertEquals(GestureService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
        assertTrue(serviceEnabled());
        click(circle(activity));
        assertEquals(GestureService.class.getName(),
                app.getNextStoppedService().getComponent().getClassName());
        assertFalse(serviceEnabled());
    }

    private static int screenColour(Activity activity) {
        View parent = activity.findViewById(R.id.parent);
        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The first draw starts the background's transition, the second shows where it ended.
        parent.draw(new Canvas(bitmap));
        TestApps.idle(600);
        parent.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void laterLaunchRestoresServiceOnlyWhilePermitted() {
        TestApps.prefs().edit().putBoolean(PrefsKeys.SHOW_TUTORIAL, false)
                .putBoolean(PrefsKeys.FIRST_LAUNCH, false)
                .putBoolean(PrefsKeys.SERVICE_ENABLE, true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch();
        assertTrue(circle(activity).isChecked());
        // With SERVICE_ENABLE saved and the permission held, a launch checks the circle and starts
        // the service without a click.
        assertEquals(GestureService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
        // Once its 500 ms transition has run, the screen shows teal, the colour a tap on gives.
        assertEquals(ContextCompat.getColor(activity, R.color.teal), screenColour(activity));

        // Permission withdrawn since: restored as off and saved so.
        app.clearStartedServices();
        ShadowSettings.setCanDrawOverlays(false);
        // SERVICE_ENABLE is still true here; the launch turns it off because the permission is
        // gone.
        activity = launch();
        assertFalse(circle(activity).isChecked());
        assertFalse(serviceEnabled());
        assertNull(app.getNextStartedService());
    }

    private Intent bootStartedService() {
        // Clears earlier starts, broadcasts BOOT_COMPLETED and idles so the receiver runs; returns
        // the started service intent, or null if nothing started.
        app.clearStartedServices();
        TestApps.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return app.getNextStartedService();
    }

    @Test
    public void bootCheckboxDecidesWhetherBootStartsService() {
        TestApps.prefs().edit().putBoolean(PrefsKeys.SHOW_TUTORIAL, false)
                .putBoolean(PrefsKeys.FIRST_LAUNCH, false)
                .putBoolean(PrefsKeys.SERVICE_ENABLE, true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = launch();
        AnimateCheckBox boot = (AnimateCheckBox) activity.findViewById(R.id.enableOnBootCB);
        assertTrue(boot.isChecked());

        // A click on the row toggles the checkbox; the service setting is left alone.
        click((View) boot.getParent());
        assertFalse(boot.isChecked());
        assertFalse(TestApps.prefs().getBoolean(PrefsKeys.SERVICE_ON_BOOT, true));
        assertTrue(serviceEnabled());
        assertTrue(circle(activity).isChecked());
        // With the boot option off, the broadcast starts nothing even though SERVICE_ENABLE stays
        // true.
        assertNull(bootStartedService());
        click(boot);
        // Clicking the checkbox itself also toggles the choice, and with it back on the broadcast
        // starts GestureService.
        assertTrue(TestApps.prefs().getBoolean(PrefsKeys.SERVICE_ON_BOOT, false));
        assertEquals(GestureService.class.getName(),
                bootStartedService().getComponent().getClassName());

        // The next launch shows the saved choice.
        click(boot);
        // A fresh launch reads SERVICE_ON_BOOT, now false, back into the checkbox.
        assertFalse(((AnimateCheckBox) launch().findViewById(R.id.enableOnBootCB)).isChecked());
    }

    @Test
    public void firstRunSavesInstalledDefaultPackagesOnce() {
        TestApps.prefs().edit().putBoolean(PrefsKeys.SHOW_TUTORIAL, false).commit();
        TestApps.install("com.whatsapp", "WhatsApp");
        TestApps.install("com.android.settings", "Settings");
        // Notes is installed but is missing from the saved list, so only packages in the default
        // list are stored.
        TestApps.install("com.example.notes", "Notes");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // A second launch must not add the defaults again; the list below would show any
        // duplicates.
        launch();
        launch();
        List<String> saved = new ArrayList<>();
        for (App app : new DatabaseHelper(TestApps.context()).getAllFavApps()) {
            saved.add(app.packageName);
        }
        // In Keys.DEFAULT_PACKAGES order; the app itself is a launcher app too.
        assertEquals(Arrays.asList("com.android.settings", "com.dorvovex.gesturesidebar",
                "com.whatsapp"), saved);
        // The flag is saved as false after the first run, which is what keeps later launches from
        // saving again.
        assertFalse(TestApps.prefs().getBoolean(PrefsKeys.SAVE_DEFAULT_APPS, true));
    }
}
