/*
 * Runs the tutorial that the main screen starts on first launch, from end to end. It swipes
 * through the four onboarding pages and checks that SHOW_TUTORIAL is cleared only when swiping
 * past the last page. It then returns the result to the main screen and steps through the
 * tap-target tour found in its view tree: the tour's first step starts GestureService and its
 * second expands the settings panel.
 */
package com.dorvovex.gesturesidebar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvovex.gesturesidebar.Activities.MainActivity;
import com.dorvovex.gesturesidebar.Activities.Tutorial;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Services.GestureService;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tutorial: its four pages, its end, and the main screen's return and feature tour. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Two seconds of looper time follow each step, enough for page changes and reveals.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A horizontal swipe across the onboarding view; dx < 0 moves to the next page. */
    private static void swipe(View root, float dx) {
        long now = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        // The finger moves from x - dx/2 to x + dx/2. With dx = -200 that is from x+100 to x-100,
        // right to left.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - dx / 2, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx / 2, y, 0));
        idle();
    }

    private static String title(Activity tutorial) {
        return ((TextView) tutorial.findViewById(R.id.onboarding_title)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for the first TapTargetView; null when no tour is shown.
     */
    private static TapTargetView tour(View view) {
        if (view instanceof TapTargetView) return (TapTargetView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TapTargetView found = tour(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the tour where the target view is. */
    private static void tapTarget(Activity activity, View target) {
        // The target's centre in window coordinates is computed, but the touch goes to the tour
        // view that covers the target.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        View tour = tour(activity.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        tour.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tour.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void fourPagesThenSavedAndClosedThenMainScreenTour() {
        // The shadow reports the overlay permission as granted for this test.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The main screen started the tutorial for a result; that same intent builds the tutorial.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, intent).setup().get();
        idle();
        // Swipes go to the first child of the filler.
        View root = ((ViewGroup) tutorial.findViewById(R.id.filler)).getChildAt(0);
        assertEquals(4, ((ViewGroup) tutorial.findViewById(R.id.onboardingPagerIconsContainer))
                .getChildCount());

        assertEquals("Gestures", title(tutorial));
        // A 50 px swipe is too short to change the page.
        swipe(root, 50);
        assertEquals("Gestures", title(tutorial));
        swipe(root, -200);
        assertEquals("Favorites", title(tutorial));
        swipe(root, 200);
        assertEquals("Gestures", title(tutorial));
        swipe(root, -200);
        swipe(root, -200);
        assertEquals("Customize", title(tutorial));
        swipe(root, -200);
        assertEquals("Final Step", title(tutorial));
        assertFalse(tutorial.isFinishing());
        // On the last page the flag is still true and the tutorial is still open.
        assertTrue(TestApps.prefs().getBoolean(PrefsKeys.SHOW_TUTORIAL, true));

        // Swiping past Final Step stores false and finishes the tutorial.
        swipe(root, -200);
        assertFalse(TestApps.prefs().getBoolean(PrefsKeys.SHOW_TUTORIAL, true));
        assertTrue(tutorial.isFinishing());

        // Back on the main screen: the blue-grey reveal shrinks away, then the tour shows.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        View filler = main.findViewById(R.id.filler);
        // Right after the result arrives, the reveal is still visible and there is no tour yet;
        // both change only after the idle.
        assertEquals(View.VISIBLE, filler.getVisibility());
        assertNull(tour(main.getWindow().getDecorView()));
        idle();
        assertEquals(View.INVISIBLE, filler.getVisibility());

        // The tour's first step switches the service on, its second opens the settings panel.
        tapTarget(main, main.findViewById(R.id.checkbox));
        // Tapping the checkbox target starts GestureService and stores SERVICE_ENABLE as true.
        assertEquals(GestureService.class.getName(), shadowOf(main.getApplication())
                .getNextStartedService().getComponent().getClassName());
        assertTrue(TestApps.prefs().getBoolean(PrefsKeys.SERVICE_ENABLE, false));
        tapTarget(main, main.findViewById(R.id.indicator));
        // The panel slides on drawn frames, which the host only makes when asked.
        for (int i = 0; i < 2; i++) {
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            idle();
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED,
                ((SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout)).getPanelState());
        // After its second step the tour has left the view tree.
        assertNull(tour(main.getWindow().getDecorView()));
    }
}
