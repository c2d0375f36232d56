/*
 * Robolectric tests for the style selector, advanced options and more-styling screens. Each test
 * starts an activity, works its controls with clicks, seek-bar touches and the colour picker
 * dialog, then reads back shared preferences and the text shown. Clicks on switches are spaced by
 * idle(100) so that the click debounce lets each one through. The helpers start, dragToEnd and
 * pickColor are package-visible statics.
 */
package com.dorvovex.gesturesidebar;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvovex.gesturesidebar.Activities.AdvancedOptions;
import com.dorvovex.gesturesidebar.Activities.MoreStyling;
import com.dorvovex.gesturesidebar.Activities.ReportActivity;
import com.dorvovex.gesturesidebar.Activities.StyleSelectorActivity;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Keys;
import com.jrummyapps.android.colorpicker.ColorPanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorvovex.gesturesidebar.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StylingTest {

    /**
     * setup() takes the activity through create, start, resume and visible. The 2000 ms idle then
     * runs the work and animations posted during that.
     */
    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle(2000);
        return activity;
    }

    /** A finger put down at the right end of a seek bar and lifted. */
    static void dragToEnd(View seekBar) {
        // Down and up land at the same point, x equal to the bar's width, which puts the bar at
        // its maximum. No move events are needed.
        long now = SystemClock.uptimeMillis();
        float x = seekBar.getWidth(), y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens a colour picker with a click, picks the third swatch, Select; returns its colour. */
    static int pickColor(Activity activity, int id) {
        // The click opens the picker, which is then looked up by its fragment tag.
        activity.findViewById(id).performClick();
        idle(500);
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("color-picker-dialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ViewGroup grid = (ViewGroup) dialog.findViewById(R.id.gridView);
        // Child 2 of the swatch grid is the third swatch.
        ColorPanelView swatch = (ColorPanelView) grid.getChildAt(2).findViewById(R.id.cpv_color_panel_view);
        // Makes sure the chosen colour differs from white.
        assertNotEquals(Color.WHITE, swatch.getColor());
        swatch.performClick();
        idle(100);
        // The positive button confirms the choice, and the 500 ms idle lets the dialog close and
        // the colour be stored.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        return swatch.getColor();
    }

    @Test
    public void styleSelectorSavesTheShownPageWithDone() {
        // commit() writes synchronously, so FULLSCREEN is stored before the activity reads it;
        // that style opens on page 0.
        TestApps.prefs().edit().putString(PrefsKeys.SIDEBAR_STYLE, PrefsKeys.SIDEBAR_STYLE_FULLSCREEN).commit();
        StyleSelectorActivity activity = start(StyleSelectorActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        TextView title = (TextView) activity.findViewById(R.id.title);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("FULLSCREEN", title.getText().toString());

        // Page 2 is HALFSCREEN. Done (the fab) stores the style of the page that is shown and
        // finishes the activity.
        pager.setCurrentItem(2);
        idle(1000);
        assertEquals("HALFSCREEN", title.getText().toString());
        activity.findViewById(R.id.fab).performClick();
        idle(1500);
        assertEquals(PrefsKeys.SIDEBAR_STYLE_HALFSCREEN, TestApps.prefs().getString(PrefsKeys.SIDEBAR_STYLE, null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void styleSelectorOpensOnCircleAndBackSavesNothing() {
        // With no style stored, the pager opens on page 1.
        StyleSelectorActivity activity = start(StyleSelectorActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle(1000);
        // Back finishes the activity without writing the style key, even after the page was
        // changed.
        activity.findViewById(R.id.back).performClick();
        idle(1500);
        assertTrue(activity.isFinishing());
        assertFalse(TestApps.prefs().contains(PrefsKeys.SIDEBAR_STYLE));
    }

    @Test
    public void advancedControlsSaveTheirPreferences() {
        AdvancedOptions activity = start(AdvancedOptions.class);
        // A click per frame: the bindings drop a second click before the next one.
        for (int id : new int[]{R.id.trigger_vibrate, R.id.lockscreen_enable, R.id.notification_enable}) {
            activity.findViewById(id).performClick();
            idle(100);
        }
        // One click on each switch stores the opposite of its default.
        assertEquals(!PrefsKeys.TRIGGER_VIBRATE_ENABLE_DEFAULT,
                TestApps.prefs().getBoolean(PrefsKeys.TRIGGER_VIBRATE_ENABLE, PrefsKeys.TRIGGER_VIBRATE_ENABLE_DEFAULT));
        assertEquals(!PrefsKeys.LOCKSCREEN_ENABLE_DEFAULT,
                TestApps.prefs().getBoolean(PrefsKeys.LOCKSCREEN_ENABLE, PrefsKeys.LOCKSCREEN_ENABLE_DEFAULT));
        assertEquals(!PrefsKeys.NOTIFICATION_ENABLE_DEFAULT,
                TestApps.prefs().getBoolean(PrefsKeys.NOTIFICATION_ENABLE, PrefsKeys.NOTIFICATION_ENABLE_DEFAULT));

        // The right end stores each bar's maximum: 100 for intensity, 120 for auto-hide and 100
        // for dim.
        dragToEnd(activity.findViewById(R.id.trigger_vibrate_intensity_seekbar));
        dragToEnd(activity.findViewById(R.id.auto_hide_seekbar));
        dragToEnd(activity.findViewById(R.id.background_dim_seekbar));
        assertEquals(100, TestApps.prefs().getInt(PrefsKeys.TRIGGER_VIBRATE_INTENSITY, -1));
        assertEquals(120, TestApps.prefs().getInt(PrefsKeys.AUTO_HIDE_TIMER, -1));
        assertEquals(100, TestApps.prefs().getInt(PrefsKeys.DIM_AMOUNT, -1));
        assertEquals("100ms", ((TextView) activity.findViewById(R.id.trigger_vibrate_intensity_text)).getText().toString());
        // Auto-hide 120 is shown as "2 min ", with a trailing space.
        assertEquals("2 min ", ((TextView) activity.findViewById(R.id.auto_hide_text)).getText().toString());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.background_dim_text)).getText().toString());

        // The colour that pickColor returns must be both saved and painted on the preview
        // drawable.
        int color = pickColor(activity, R.id.trigger_color);
        assertEquals(color, TestApps.prefs().getInt(PrefsKeys.TRIGGER_COLOR, 0));
        GradientDrawable preview = (GradientDrawable) activity.findViewById(R.id.trigger_color_prev).getBackground();
        assertEquals(color, preview.getColor().getDefaultColor());
    }

    @Test
    public void moreStylingControlsSaveTheirPreferences() {
        MoreStyling activity = start(MoreStyling.class);
        // Panels page: strokes of the gesture and of the circle.
        for (int id : new int[]{R.id.gesture_stroke_enable, R.id.circle_stroke_enable}) {
            // The stroke switches start on, so one click stores false for each.
            activity.findViewById(id).performClick();
            idle(100);
        }
        dragToEnd(activity.findViewById(R.id.gesture_stroke_width_seek));
        dragToEnd(activity.findViewById(R.id.circle_stroke_width_seek));
        int gestureColor = pickColor(activity, R.id.gesture_stroke_color);
        int circleColor = pickColor(activity, R.id.circle_stroke_color);
        assertFalse(TestApps.prefs().getBoolean(PrefsKeys.GESTURE_STROKE_ENABLE, true));
        assertFalse(TestApps.prefs().getBoolean(PrefsKeys.CIRCLE_STROKE_ENABLE, true));
        // Maximum widths: 30 for the gesture stroke and 20 for the circle stroke.
        assertEquals(30, TestApps.prefs().getInt(PrefsKeys.GESTURE_STROKE_WIDTH, -1));
        assertEquals(20, TestApps.prefs().getInt(PrefsKeys.CIRCLE_STROKE_WIDTH, -1));
        assertEquals(gestureColor, TestApps.prefs().getInt(PrefsKeys.GESTURE_STROKE_COLOR, 0));
        assertEquals(circleColor, TestApps.prefs().getInt(PrefsKeys.CIRCLE_STROKE_COLOR, 0));

        // Extras page.
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle(1000);
        for (int id : new int[]{R.id.fav_list_enable, R.id.panel_close, R.id.panel_prediction}) {
            // One click turns the favourite list off and turns panel close and prediction on.
            activity.findViewById(id).performClick();
            idle(100);
        }
        dragToEnd(activity.findViewById(R.id.fav_list_icon_size_seek));
        assertFalse(TestApps.prefs().getBoolean(PrefsKeys.FAV_LIST_ENABLE, true));
        assertTrue(TestApps.prefs().getBoolean(PrefsKeys.PANEL_CLOSE_ENABLE, false));
        assertTrue(TestApps.prefs().getBoolean(PrefsKeys.PANEL_PREDICTION, false));
        // The icon size maximum is 72, shown as "72dp".
        assertEquals(72, TestApps.prefs().getInt(PrefsKeys.ICON_SIZE, -1));
        assertEquals("72dp", ((TextView) activity.findViewById(R.id.fav_list_icon_size_text)).getText().toString());

        // Suggest starts ReportActivity with REPORT_EXTRA_KEY set to SUGGESTIONS.
        activity.findViewById(R.id.suggest).performClick();
        idle(100);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(Keys.SUGGESTIONS, report.getStringExtra(Keys.REPORT_EXTRA_KEY));
    }
}
