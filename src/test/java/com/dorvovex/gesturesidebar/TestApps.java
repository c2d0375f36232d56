package com.dorvovex.gesturesidebar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import android.os.Looper;

import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: launcher apps installed through the package manager, and the settings. */
public final class TestApps {
    private TestApps() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a package with one launcher activity, pkg + ".Main", labelled label. */
    public static ComponentName install(String pkg, String label) {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    public static SharedPreferences prefs() {
        return context().getSharedPreferences(PrefsHelper.PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Runs the main looper's work for ms of clock time, then what that posted. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears what two libraries keep between tests in one JVM: nineoldandroids' running animations
     * and ButterKnife's click debounce flag (left off, later clicks are dropped).
     */
    public static void resetLibraries() throws Exception {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
