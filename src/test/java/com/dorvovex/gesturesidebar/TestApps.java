package com.dorvovex.gesturesidebar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;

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
}
