package com.dorvovex.gesturesidebar.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;

/**
 * One installed icon pack. Its appfilter (res/xml/appfilter.xml, else assets/appfilter.xml) maps
 * launcher components to drawable names of the pack; the map is read on the first lookup, so a
 * pack built on the main thread can be used from a background thread.
 */
public class IconPack {

    private String packageName;
    private Context context;
    private Resources packResources = null;
    /**
     * App package name -> drawable name in the pack. Null until the appfilter has been read.
     */
    private HashMap<String, String> packagesDrawables = null;

    public IconPack(String packageName, Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    /**
     * Returns the pack's icon for appPackage, or fallback when the pack cannot be read or has no
     * icon for it.
     */
    public Drawable getDrawableIconForPackage(String appPackage, Drawable fallback) {
        if (packagesDrawables == null) {
            load();
        }

        String drawableName = packagesDrawables.get(appPackage);
        if (drawableName != null) {
            int id = packResources.getIdentifier(drawableName, "drawable", packageName);
            if (id > 0) {
                return ResourcesCompat.getDrawable(packResources, id, null);
            }
        }
        return fallback;
    }

    private void load() {
        packagesDrawables = new HashMap<>();
        InputStream stream = null;
        try {
            packResources = context.getPackageManager().getResourcesForApplication(packageName);

            XmlPullParser parser;
            int appfilterId = packResources.getIdentifier("appfilter", "xml", packageName);
            if (appfilterId > 0) {
                parser = packResources.getXml(appfilterId);
            } else {
                stream = packResources.getAssets().open("appfilter.xml");
                parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(stream, "utf-8");
            }

            // <item component="ComponentInfo{pkg/cls}" drawable="name"/>; the first item of a
            // package wins.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (component != null && drawable != null) {
                        String appPackage = getPackageOfComponent(component);
                        if (!packagesDrawables.containsKey(appPackage)) {
                            packagesDrawables.put(appPackage, drawable);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The pack is not installed (any more): every lookup returns its fallback.
            e.printStackTrace();
        } catch (Exception e) {
            // No readable appfilter: the entries read so far are kept.
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * "ComponentInfo{com.app/com.app.MainActivity}" -> "com.app".
     */
    private static String getPackageOfComponent(String component) {
        int start = component.indexOf('{') + 1;
        int end = component.indexOf('/', start);
        if (end < 0) {
            end = component.indexOf('}', start);
        }
        if (end < 0) {
            end = component.length();
        }
        return component.substring(start, end).trim();
    }
}
