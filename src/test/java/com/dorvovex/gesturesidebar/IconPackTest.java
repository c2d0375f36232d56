/*
 * Robolectric tests of the icon pack dialog opened from CustomizeSidebar. A package that registers
 * the themes intent filter appears in the dialog's list; choosing it stores the package under
 * ICON_PACK and rewrites the stored icons of apps the pack covers. The default_pack button clears
 * that preference and restores the launcher's own icons. setUp stores two NORMAL rows with blue
 * icons, so a red centre pixel means the pack's icon was applied and blue means the row was left
 * alone. installPack builds a real APK with aapt and maps its Resources to the pack's package in
 * ShadowPackageManager, so the pack's resources can be looked up by package name.
 */
package com.dorvovex.gesturesidebar;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvovex.gesturesidebar.Activities.CustomizeSidebar;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The icon pack dialog opened from Customize; pixels are read back, so graphics are native. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackTest {
    /**
     * Used as the installed package name, as the key of the resources map and as the value
     * ICON_PACK is expected to hold.
     */
    static final String PACK = "com.example.iconpack";

    @Before
    public void setUp() {
        // AsyncTask bodies run inline, so an icon rewrite has finished before the stored icons are
        // read back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install("com.example.notes", "Notes");
        TestApps.install("com.example.clock", "Clock");
        DatabaseHelper db = new DatabaseHelper(TestApps.context());
        // Each row gets className pkg + ".Main", its package as its name and a blue icon, the
        // baseline the tests compare against.
        for (String pkg : new String[]{"com.example.notes", "com.example.clock"}) {
            App app = new App();
            app.packageName = pkg;
            app.className = pkg + ".Main";
            app.name = pkg;
            app.type = App.APP_TYPE.NORMAL.getValue();
            app.icon = new ColorDrawable(Color.BLUE);
            db.addApp(app);
        }
    }

    /**
     * Installs the pack of src/test/resources/iconpack, built by aapt, with its resources; its
     * appfilter goes in res/xml or, as many packs have it, in assets.
     */
    private void installPack(boolean appfilterInAssets) throws Exception {
        // Finds the pack's source directory from the manifest's URL; toURI and File need the test
        // resources to be plain files on disk.
        File dir = new File(getClass().getResource("/iconpack/AndroidManifest.xml").toURI()).getParentFile();
        File apk = File.createTempFile("iconpack", ".apk");
        apk.deleteOnExit();
        // The filter directory is passed as assets with -A or as a second resource directory with
        // -S; --auto-add-overlay lets that second -S add resources the first one lacks. aapt must
        // be on the PATH.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "--auto-add-overlay",
                "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
                appfilterInAssets ? "-A" : "-S", dir + (appfilterInAssets ? "/filter/xml" : "/filter"),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", apk.getPath()).inheritIO().start();
        // A failed build stops the test here, before the package is installed.
        assertEquals(0, aapt.waitFor());

        ComponentName pack = TestApps.install(PACK, "Red Pack");
        shadowOf(TestApps.context().getPackageManager())
                .addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // ShadowPackageManager.resources is a static map from package name to Resources; this
        // entry points the pack's package at the APK just built.
        ShadowPackageManager.resources.put(PACK, new Resources(assets, null, null));
    }

    private Dialog openDialog() {
        // A new activity on each call, so reopening the dialog reads the current ICON_PACK and the
        // current database.
        CustomizeSidebar activity = Robolectric.buildActivity(CustomizeSidebar.class).setup().get();
        activity.findViewById(R.id.back_layout2_item2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.list);
        // Clicks with a freshly inflated row view for the position, with the row id equal to the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.list);
        // Inflates a new row view instead of reading a laid-out child, so it works even if the
        // list has not been laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    /** Centre pixel of each stored icon, by package. */
    private static Map<String, Integer> storedIcons() {
        // Keyed by package, so a later row with the same package replaces an earlier one in the
        // map.
        Map<String, Integer> icons = new HashMap<>();
        for (App app : new DatabaseHelper(TestApps.context()).getAllAppsInDB()) {
            // Relies on every stored icon being read back as a BitmapDrawable; any other drawable
            // makes the cast throw.
            Bitmap bitmap = ((BitmapDrawable) app.icon).getBitmap();
            icons.put(app.packageName, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
        return icons;
    }

    /** The favourites' folder shortcut, as read back: its intent and folder, or null. */
    private static String folderShortcut() {
        // Joining the intent and the folder into one string lets a single equality check both
        // fields.
        for (App app : new DatabaseHelper(TestApps.context()).getAllFavApps())
            if (app.type.equals(App.APP_TYPE.FOLDER_SHORTCUT.getValue()))
                return app.intent + " in " + app.belongsTo;
        return null;
    }

    @Test
    public void choosingPackOrDefaultRewritesStoredIcons() throws Exception {
        // A folder shortcut keeps its intent and folder through each rewrite.
        App shortcut = new App();
        shortcut.packageName = "com.example.clock";
        shortcut.className = "com.example.clock.Main";
        shortcut.name = "Alarm";
        shortcut.type = App.APP_TYPE.FOLDER_SHORTCUT.getValue();
        shortcut.intent = "#Intent;action=com.example.clock.ALARM;end";
        shortcut.belongsTo = "Tools";
        shortcut.icon = new ColorDrawable(Color.BLUE);
        new DatabaseHelper(TestApps.context()).addApp(shortcut);
        // Built the same way folderShortcut builds its result, so the equality checks below
        // compare like with like.
        String kept = shortcut.intent + " in Tools";
        installPack(false);
        Dialog dialog = openDialog();
        // Only the pack installed above answers the filter, so the list has exactly one row.
        assertEquals(1, ((ListView) dialog.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Red Pack", label(dialog, 0));

        choose(dialog, 0);
        assertFalse(dialog.isShowing());
        assertEquals(PACK, TestApps.prefs().getString(PrefsKeys.ICON_PACK, null));
        // The pack has an icon for Notes only; Clock keeps the stored one.
        assertEquals(Color.RED, (int) storedIcons().get("com.example.notes"));
        assertEquals(Color.BLUE, (int) storedIcons().get("com.example.clock"));
        assertEquals(kept, folderShortcut());

        dialog = openDialog();
        // Reopened so that the default button is pressed in a fresh dialog after the pack was
        // applied.
        dialog.findViewById(R.id.default_pack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(TestApps.prefs().getString(PrefsKeys.ICON_PACK, null));
        // Both icons are the launcher's own again.
        for (int pixel : storedIcons().values()) {
            assertNotEquals(Color.RED, pixel);
            assertNotEquals(Color.BLUE, pixel);
        }
        assertEquals(kept, folderShortcut());
    }

    @Test
    public void appfilterInAssetsIsReadToo() throws Exception {
        // Only the filter's location differs from the first test, so a red Notes icon shows that
        // the appfilter was found in assets.
        installPack(true);
        choose(openDialog(), 0);
        assertEquals(Color.RED, (int) storedIcons().get("com.example.notes"));
    }

    @Test
    public void noPackShowsPlaceholderThatChangesNothing() {
        // With no pack installed the list holds only a placeholder row; choosing it dismisses the
        // dialog, leaves ICON_PACK unset and leaves the icons blue.
        Dialog dialog = openDialog();
        assertEquals("No IconPacks Installed", label(dialog, 0));
        choose(dialog, 0);
        assertFalse(dialog.isShowing());
        assertNull(TestApps.prefs().getString(PrefsKeys.ICON_PACK, null));
        assertEquals(Color.BLUE, (int) storedIcons().get("com.example.notes"));
    }
}
