/*
 * Finds installed icon packs by asking the PackageManager which activities answer a fixed list of
 * launcher theme intent actions, and caches the result as a map from display label to App. The map
 * is rebuilt only when nothing is cached yet or force is true; otherwise the same map is returned
 * and the Context goes unused.
 */
package com.dorvovex.gesturesidebar.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dorvovex.gesturesidebar.DataTypes.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IconPackManager {

    private HashMap<String, App> iconPacks = null;

    public HashMap<String, App> getAvailableIconPacks(boolean force, Context c) {
        if (iconPacks == null || force) {
            iconPacks = new HashMap<String, App>();
            PackageManager pm = c.getPackageManager();
            List<ResolveInfo> rinfo = new ArrayList<ResolveInfo>();
            List<String> filter = getFilters();
            for (int i = 0; i < filter.size(); i++) {
                // A package answering several actions, or an action listed twice, adds its
                // ResolveInfo more than once; the label check below keeps only the first.
                List<ResolveInfo> pack = pm.queryIntentActivities(new Intent(filter.get(i)), PackageManager.GET_META_DATA);
                rinfo.addAll(pack);
            }

            for (ResolveInfo ri : rinfo) {
                App app = new App();
                app.packageName = ri.activityInfo.packageName;
                IconPack ip = new IconPack(app.packageName, c);
                // If loading the label or icon throws, the trace is printed and that entry is left
                // out rather than ending the scan.
                try {
                    app.name = ri.loadLabel(pm).toString();
                    app.icon = ip.getDrawableIconForPackage(app.packageName, ri.loadIcon(pm));
                    // Keyed by label, not package name, so two packs sharing a label collapse into
                    // one entry.
                    if (!iconPacks.containsKey(app.name)) iconPacks.put(app.name, app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return iconPacks;
    }

    private static List<String> getFilters() {
        List<String> filters = new ArrayList<String>();
        filters.add("org.adw.launcher.THEMES");
        filters.add("org.adw.launcher.icons.ACTION_PICK_ICON");
        filters.add("com.gau.go.launcherex.theme");
        filters.add("com.teslacoilsw.launcher.THEME");
        filters.add("com.novalauncher.THEME");        // Nova Launcher
        filters.add("com.tsf.shell.themes");
        filters.add("com.teslacoilsw.launcher.THEME");
        filters.add("home.solo.launcher.free.THEMES");  // Solo Launcher
        filters.add("home.solo.launcher.free.ACTION_ICON");
        filters.add("ginlemon.smartlauncher.THEMES");
        filters.add("mobi.bbase.ahome.THEME");
        filters.add("com.rogro.GDE.THEME.1");
        filters.add("com.android.dxtop.launcher.THEME");
        filters.add("cdproductions.crazyicons.TWO");
        filters.add("com.bam.android.inspirelauncher.action.THEME");
        filters.add("com.lge.launcher2.THEME");
        filters.add("com.sonymobile.home.ICON_PACK");
        return filters;
    }
}
