/*
 * Goes from the main screen into the trigger options and turns its circular knob on each of four
 * pages: width, height, position and side. It checks the value shown and the preference saved for
 * each page, then checks that BACK finishes the screen and the main screen's reveal ends. The knob
 * is worked through turn, which taps one point on its ring.
 */
package com.dorvovex.gesturesidebar;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvovex.gesturesidebar.Activities.MainActivity;
import com.dorvovex.gesturesidebar.Activities.TriggerOptions;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorvovex.gesturesidebar.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TriggerOptionsTest {

    /** A finger put on the knob's ring at angle degrees (clockwise from 3 o'clock). */
    static void turn(View knob, double angle) {
        // The radius is a third of the width, inside the knob. At 270 degrees cos is 0 and sin is
        // -1, so the tap falls straight above the centre; at 180 it falls to the left.
        float r = knob.getWidth() / 3f;
        float x = knob.getWidth() / 2f + (float) (r * Math.cos(Math.toRadians(angle)));
        float y = knob.getHeight() / 2f + (float) (r * Math.sin(Math.toRadians(angle)));
        long now = SystemClock.uptimeMillis();
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void knobSavesTheSettingOfEachPage() {
        // With the tutorial off, the next activity main starts is the one that settings click
        // opens.
        TestApps.prefs().edit().putBoolean(PrefsKeys.SHOW_TUTORIAL, false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        main.findViewById(R.id.main_settings_layout1).performClick();
        idle(1000);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TriggerOptions.class.getName(), intent.getComponent().getClassName());

        // Built from the intent main sent, as the real launch would be.
        TriggerOptions activity = Robolectric.buildActivity(TriggerOptions.class, intent).setup().get();
        idle(2000);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        View knob = activity.findViewById(R.id.seekbar);
        TextView value = (TextView) activity.findViewById(R.id.progress_text);
        assertEquals(PrefsKeys.TRIGGER_WIDTH_DEFAULT + " px", value.getText().toString());

        // Top of the ring is the middle of each range; the left of it is near the start.
        turn(knob, 270);
        // The top of the width range gives 51 px, the value that is later saved.
        assertEquals("51 px", value.getText().toString());
        pager.setCurrentItem(1);
        idle(500);
        assertEquals(PrefsKeys.TRIGGER_HEIGHT_DEFAULT + " %", value.getText().toString());
        // The left of the height ring stores 21; the top of the position ring then stores 50.
        turn(knob, 180);
        pager.setCurrentItem(2);
        idle(500);
        turn(knob, 270);
        pager.setCurrentItem(3);
        idle(500);
        assertEquals("RIGHT", value.getText().toString());
        turn(knob, 180);
        assertEquals("LEFT", value.getText().toString());

        assertEquals(51, TestApps.prefs().getInt(PrefsKeys.TRIGGER_WIDTH, -1));
        assertEquals(21, TestApps.prefs().getInt(PrefsKeys.TRIGGER_HEIGHT, -1));
        assertEquals(50, TestApps.prefs().getInt(PrefsKeys.TRIGGER_POSITION, -1));
        assertEquals(Gravity.LEFT, TestApps.prefs().getInt(PrefsKeys.TRIGGER_SIDE, -1));

        // Paging back shows the stored value again.
        pager.setCurrentItem(0);
        idle(500);
        assertEquals("51 px", value.getText().toString());

        // Back animates out and returns to the main screen, which closes its reveal.
        activity.findViewById(R.id.back).performClick();
        idle(2000);
        assertTrue(activity.isFinishing());
        // The cancelled result is delivered by hand, since the two activities are not linked;
        // afterwards the filler must be INVISIBLE.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idle(2000);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.filler).getVisibility());
    }
}
