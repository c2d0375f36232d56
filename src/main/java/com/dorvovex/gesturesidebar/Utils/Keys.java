/*
 * Holds app-wide values: a gesture length threshold, default package names, request and
 * notification ids, and string keys.
 */
package com.dorvovex.gesturesidebar.Utils;

public class Keys {
    /**
     * Not final, so any code can reassign this threshold at run time; DEFAULT_PACKAGES is final
     * but its elements can still be replaced.
     */
    public static float GESTURE_LENGTH_THRESHOLD = 60.f;

    public static final String[] DEFAULT_PACKAGES = new String[]{"com.android.settings", "com.dorvovex.gesturesidebar","com.dorvovex.circlesidebarpro","com.dorvovex.circlesidebar","com.android.phone","com.android.contacts","com.android.mms","com.android.dialer","com.android.chrome","com.android.camera2","com.facebook.katana","com.google.android.gm","com.android.vending","com.whatsapp","com.google.android.youtube"};





    public static int OVERLAY_PERM_REQCODE = 142;
    public static int NOTIFICATION_ID = 159753;
    public static String REPORT_EXTRA_KEY = "reports";


    public static String QUESTIONS = "Questions";
    public static String ISSUES = "Issues";
    public static String SUGGESTIONS = "Suggestions";

}
