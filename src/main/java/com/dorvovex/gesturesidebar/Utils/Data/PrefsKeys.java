package com.dorvovex.gesturesidebar.Utils.Data;

import android.graphics.Color;
import android.view.Gravity;

import com.dorvovex.gesturesidebar.UI.GestureSidebarView;

/**
 * Set of  preference keys and default values used by PrefsHelper and
 * PreferenceActivity<br>
 *
 * Constants::<br>
 *      SERVICE_ENABLE                  : (Boolean). Enables GestureSidebar service in background from last state of launch<br>
 *      FIRST_LAUNCH                    : (Boolean). Used for checking first launch for any new update<br>
 *      SHOW_TUTORIAL                   : (Boolean). Used for checking whether the tutorial is to be shown<br>
 *      SIDEBAR_STYLE                   : (String). GESTUREVIEW_STYLE enum values<br>
 *      TRIGGER_HEIGHT                  : (Integer). (in percent)Height of trigger when in visible state. Controlled by PreferenceActivity<br>
 *      TRIGGER_WIDTH                   : (Integer). (in pixels)Width of trigger when in visible state. Controlled by PreferenceActivity<br>
 *      TRIGGER_POSITION                : (Integer). (in percent)Position with respect to the side where trigger is shown.<br><br>
 *                                        Eg,. for side `RIGHT`<br>
 *                                        100 is top of screen<br>
 *                                        0   is bottom of screen<br><br>
 *                                        for side `LEFT`<br>
 *                                        100 is top of screen<br>
 *                                        0   is bottom of screen<br><br>
 *      TRIGGER_SIDE                    : (Integer). Side of trigger when in visible state. Controlled by PreferenceActivity.<br>
 *                                        refer TRIGGER_SIDE_LEFT and TRIGGER_SIDE_RIGHT<br>
 *      TRIGGER_COLOR                   : (Integer). (in ARGB)Color of trigger when in visible state. Controlled by PreferenceActivity<br>
 *      TRIGGER_VIBRATE_ENABLE          : (Boolean). Enables vibration when trigger is hit by swipe into sidebar panel<br>
 *      TRIGGER_VIBRATE_INTENSITY       : (Integer). Controls the intensity of vibration<br>
 *      AUTO_HIDE_TIMER                 : (Integer). (in seconds)Time in seconds to wait before hiding the trigger button. (0 == Infinite)<br>
 *      DIM_AMOUNT                      : (Integer). (in percent)Opacity of sidebar panel's dim amount.<br>
 *      LOCKSCREEN_ENABLE               : (Boolean). Enables the access of trigger button when device is in locked state.<br>
 *      NOTIFICATION_ENABLE             : (Boolean). Enables the accessibility service for tracking foregroung activity.<br>
 *      FAV_LIST_ENABLE                 : (Boolean). Controls the visibility of favourites list.<br>
 *      ICON_SIZE                       : (Integer). Sets the size of the app icon.(in dp)<br>
 *      ICON_PACK                       : (String). Loads app icon from given icon pack package id<br>
 *      GESTURE_STROKE_ENABLE           : (Boolean). Controls the visibility of sidebar panel's gesture stroke.<br>
 *      GESTURE_STROKE_WIDTH            : (Integer). Controls the width of sidebar panel's gesture stroke.(in dp)<br>
 *      GESTURE_STROKE_COLOR            : (Integer). Controls the color of sidebar panel's gesture stroke.(in ARGB)<br>
 *      CIRCLE_STROKE_ENABLE            : (Boolean). Controls the visibility of sidebar panel's circle stroke.<br>
 *      CIRCLE_STROKE_WIDTH             : (Integer). Controls the width of sidebar panel's circle stroke.(in dp)<br>
 *      CIRCLE_STROKE_COLOR             : (Integer). Controls the color of sidebar panel's circle stroke.(in ARGB)
 *
 * @see PrefsHelper
 */

public class PrefsKeys {

    public static String SERVICE_ENABLE = "serviceEnable";
    public static boolean SERVICE_ENABLE_DEFAULT = false;

    public static String SERVICE_ON_BOOT = "serviceOnBoot";
    public static boolean SERVICE_ON_BOOT_DEFAULT = true;

    public static String FIRST_LAUNCH = "firstLaunch";
    public static boolean FIRST_LAUNCH_DEFUALT = true;

    public static String SHOW_TUTORIAL = "showTutorial";
    public static boolean SHOW_TUTORIAL_DEFAULT = true;

    public static String SHOW_SHOWCASE_MAIN_ACTIVITY = "showCaseMainActivity";
    /**
     * Same key as SHOW_SHOWCASE_MAIN_ACTIVITY, so setting one flag sets the other.
     */
    public static String SHOW_SHOWCASE_PICK_LIST_ACTIVITY = "showCaseMainActivity";

    public static String SAVE_DEFAULT_APPS = "saveDefaultApps";
    public static boolean SAVE_DEFAULT_APPS_DEFAULT = true;

    public static String SIDEBAR_STYLE = "sidebarStyle";
    /**
     * Stored values are the GESTUREVIEW_STYLE getValue strings. Changing those strings makes
     * previously saved styles match none of these.
     */
    public static String SIDEBAR_STYLE_FULLSCREEN = GestureSidebarView.GESTUREVIEW_STYLE.FULLSCREEN.getValue();
    public static String SIDEBAR_STYLE_CIRCLE = GestureSidebarView.GESTUREVIEW_STYLE.CIRCLE.getValue();
    public static String SIDEBAR_STYLE_HALFSCREEN = GestureSidebarView.GESTUREVIEW_STYLE.HALFSCREEN.getValue();

    /**
     * DatabaseHelper writes these after each change. addApp, updateApp and removeApp store a new
     * random marker, so that every change reaches the listeners. Gesture-type changes go to
     * GESTURE_LIST_UPDATE and all other types to FAV_LIST_UPDATE.
     */
    public static String FAV_LIST_UPDATE = "favListUpdate";
    public static String GESTURE_LIST_UPDATE = "gestureListUpdate";

    public static String TRIGGER_HEIGHT = "triggerHeight";
    /**
     * Percent of screen height.
     */
    public static int TRIGGER_HEIGHT_DEFAULT = 50;

    public static String TRIGGER_WIDTH = "triggerWidth";
    /**
     * In pixels, not dp.
     */
    public static int TRIGGER_WIDTH_DEFAULT = 25;

    public static String TRIGGER_POSITION = "triggerPosition";
    /**
     * 0 puts the trigger at the bottom of the screen on either side.
     */
    public static int TRIGGER_POSITION_DEFAULT = 0;

    public static String TRIGGER_SIDE = "triggerSide";
    /**
     * Stored as android.view.Gravity constants, not as an index or a name.
     */
    public static int TRIGGER_SIDE_RIGHT = Gravity.RIGHT;
    public static int TRIGGER_SIDE_LEFT = Gravity.LEFT;

    public static String TRIGGER_VIBRATE_ENABLE = "triggerVibrateEnable";
    public static boolean TRIGGER_VIBRATE_ENABLE_DEFAULT = true;

    public static String TRIGGER_VIBRATE_INTENSITY = "triggerVibrateIntensity";
    public static int TRIGGER_VIBRATE_INTENSITY_DEFAULT = 25;

    public static String TRIGGER_COLOR = "triggerColor";
    /**
     * A six-digit colour gets full alpha, so this is opaque white, 0xFFFFFFFF, which is -1 as an
     * int.
     */
    public static int TRIGGER_COLOR_DEFAULT = Color.parseColor("#FFFFFF");

    public static String AUTO_HIDE_TIMER = "autoHide";
    /**
     * 30 seconds before the trigger hides. 0 means it never hides.
     */
    public static int AUTO_HIDE_TIMER_DEFAULT = 30;

    public static String DIM_AMOUNT = "dimAmount";
    /**
     * Percent.
     */
    public static int DIM_AMOUNT_DEFAULT = 75;

    public static String LOCKSCREEN_ENABLE = "lockscreenEnable";
    public static boolean LOCKSCREEN_ENABLE_DEFAULT = false;

    public static String NOTIFICATION_ENABLE = "notificationEnable";
    public static boolean NOTIFICATION_ENABLE_DEFAULT = true;

    public static String PANEL_CLOSE_ENABLE = "panelCloseEnable";
    public static boolean PANEL_CLOSE_ENABLE_DEFAULT = false;

    public static String PANEL_PREDICTION = "panelPrediction";
    public static boolean PANEL_PREDICTION_DEFAULT = false;

    public static String FAV_LIST_ENABLE = "favListEnable";
    public static boolean FAV_LIST_ENABLE_DEFAULT = true;

    public static String ICON_SIZE = "iconSize";
    /**
     * In dp.
     */
    public static int ICON_SIZE_DEFAULT = 50;

    /**
     * No default value is defined for this key.
     */
    public static String ICON_PACK = "iconPack";

    public static String GESTURE_STROKE_ENABLE = "gestureStrokeEnable";
    public static boolean GESTURE_STROKE_ENABLE_DEFAULT = true;

    public static String GESTURE_STROKE_WIDTH = "gestureStrokeWidth";
    /**
     * In dp.
     */
    public static int GESTURE_STROKE_WIDTH_DEFAULT = 10;

    public static String GESTURE_STROKE_COLOR = "gestureStrokeColor";
    public static int GESTURE_STROKE_COLOR_DEFAULT = Color.parseColor("#FFFFFF");

    public static String CIRCLE_STROKE_ENABLE = "circleStrokeEnable";
    public static boolean CIRCLE_STROKE_ENABLE_DEFAULT = true;

    public static String CIRCLE_STROKE_WIDTH = "circleStrokeWidth";
    public static int CIRCLE_STROKE_WIDTH_DEFAULT = 10;

    public static String CIRCLE_STROKE_COLOR = "circleStrokeColor";
    public static int CIRCLE_STROKE_COLOR_DEFAULT = Color.parseColor("#FFFFFF");
}
