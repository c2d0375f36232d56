/*
 * A Robolectric test of CustomizeSidebar, opened the way the app opens it, from MainActivity's
 * settings row. open() turns the tutorial pref off, builds MainActivity, and replays the intent it
 * starts into a new CustomizeSidebar. The test then checks card heights as cards expand and
 * collapse, that a tap on a collapsed card's lower part only expands it, and that each back-panel
 * item starts its screen. The one exception is the second item of card2, which opens a dialog.
 * Heights depend on the screen size, so the test pins a tall phone size with @Config qualifiers.
 */
package com.dorvovex.gesturesidebar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorvovex.gesturesidebar.Activities.AdvancedOptions;
import com.dorvovex.gesturesidebar.Activities.CustomizeSidebar;
import com.dorvovex.gesturesidebar.Activities.FavListPicker;
import com.dorvovex.gesturesidebar.Activities.GesturePickActivity;
import com.dorvovex.gesturesidebar.Activities.GesturesEditActivity;
import com.dorvovex.gesturesidebar.Activities.MainActivity;
import com.dorvovex.gesturesidebar.Activities.MoreStyling;
import com.dorvovex.gesturesidebar.Activities.StyleSelectorActivity;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.dorvovex.gesturesidebar.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomizeSidebarTest {

    /** Opens Customize from the main screen's row, as the app does. */
    static CustomizeSidebar open() {
        // commit() writes the pref synchronously, so the value is stored before MainActivity is
        // built and reads it.
        TestApps.prefs().edit().putBoolean(PrefsKeys.SHOW_TUTORIAL, false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        main.findViewById(R.id.main_settings_layout2).performClick();
        // Building CustomizeSidebar from this exact intent passes on whatever extras the main
        // screen put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomizeSidebar.class.getName(), intent.getComponent().getClassName());
        CustomizeSidebar activity = Robolectric.buildActivity(CustomizeSidebar.class, intent).setup().get();
        idle(3000);
        return activity;
    }

    /** A phone's tall screen, where an expanded card's panel reaches into its collapsed card. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void cardExpandsAndEachItemOpensItsScreen() {
        CustomizeSidebar activity = open();
        View card1 = activity.findViewById(R.id.card1);
        View card2 = activity.findViewById(R.id.card2);
        // The normal height is measured before any expansion, and the check that it is positive
        // proves layout has run.
        int normal = card1.getHeight();
        assertTrue(normal > 0);

        card1.performClick();
        idle(2000);
        // The expanded card is twice the normal height, within 2 px: for a normal height of 300
        // the result must lie between 598 and 602.
        assertEquals(2 * normal, card1.getHeight(), 2);
        // The neighbouring card shrinks to make room for the expanded one.
        assertTrue(card2.getHeight() < normal);
        View back1 = activity.findViewById(R.id.back_layout1);
        assertEquals(View.VISIBLE, back1.getVisibility());
        assertEquals(1f, back1.getAlpha(), 0f);

        // A second click on the expanded card puts all four back to the normal height.
        card1.performClick();
        idle(2000);
        assertEquals(normal, card1.getHeight(), 1);
        assertEquals(normal, card2.getHeight(), 1);
        // A tap on the collapsed card's lower part expands it; its faded panel takes no taps.
        int[] at = new int[2];
        // Window coordinates are used because the tap is dispatched to the decor view, which
        // routes it by hit-testing.
        card1.getLocationInWindow(at);
        // The tap lands at the card's horizontal centre, 5 px above its bottom edge, where the
        // expanded card's back panel would sit.
        tap(activity, at[0] + card1.getWidth() / 2, at[1] + card1.getHeight() - 5);
        idle(2000);
        // No started activity proves that the faded panel's item under the tap took no click.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2 * normal, card1.getHeight(), 2);

        // Each row lists the card to expand, the back-panel item to click, and the activity that
        // item must start.
        Object[][] items = {
                {R.id.card1, R.id.back_layout1_item1, GesturePickActivity.class},
                {R.id.card1, R.id.back_layout1_item2, GesturesEditActivity.class},
                {R.id.card2, R.id.back_layout2_item1, FavListPicker.class},
                {R.id.card3, R.id.back_layout3_item1, StyleSelectorActivity.class},
                {R.id.card3, R.id.back_layout3_item2, MoreStyling.class},
                {R.id.card4, R.id.back_layout4_item1, AdvancedOptions.class},
        };
        // card1 is already expanded by the tap above.
        int expanded = R.id.card1;
        for (Object[] item : items) {
            // A card is clicked only when the item lies on a different card, because clicking the
            // card that is already expanded collapses it.
            if ((int) item[0] != expanded) {
                activity.findViewById((int) item[0]).performClick();
                idle(2000);
                expanded = (int) item[0];
            }
            activity.findViewById((int) item[1]).performClick();
            idle(1000);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The class name is the failure message, so a missing start names the item that
            // failed.
            assertNotNull(((Class<?>) item[2]).getSimpleName(), started);
            assertEquals(((Class<?>) item[2]).getName(), started.getComponent().getClassName());
            // No result is fed back for GesturePickActivity, so the loop moves straight to the
            // next item.
            if (item[2] == GesturePickActivity.class) continue;
            // A child opened for a result returns through the closing reveal.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
            idle(1500);
            assertEquals(View.GONE, activity.findViewById(R.id.filler).getVisibility());
        }

        // card2's second item opens a dialog holding default_pack instead of starting an activity.
        activity.findViewById(R.id.card2).performClick();
        idle(2000);
        activity.findViewById(R.id.back_layout2_item2).performClick();
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.default_pack));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void tap(Activity activity, float x, float y) {
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP are 50 ms apart on the decor view, so the touch is routed through the view
        // tree like a real tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
