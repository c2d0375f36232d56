/*
 * Robolectric tests of GesturePickActivity's list of saved gestures, plus helpers the picker test
 * imports. gestureApp builds a stored app with a synthetic one-stroke gesture, draw replays the
 * same polyline as touch events, and rows reads row texts through the adapter. Both gestureApp and
 * draw split each segment of the polyline into five equal steps 16 ms apart, so a stored gesture
 * and a drawn one over the same points share a shape. leaveBeforeTheLoad queues the background
 * load instead of running it, and runs it only after the activity is destroyed.
 */
package com.dorvovex.gesturesidebar;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvovex.gesturesidebar.Activities.GestureAppPickerList;
import com.dorvovex.gesturesidebar.Activities.GesturePickActivity;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static com.dorvovex.gesturesidebar.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureListTest {

    @Before
    public void setUp() {
        // AsyncTasks run inline, so each list has loaded by the time setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A GESTURE_APP row for pkg whose gesture is one stroke along the polyline xy. */
    static App gestureApp(String pkg, String name, float... xy) {
        App app = new App();
        app.packageName = pkg;
        app.className = pkg + ".Main";
        app.name = name;
        app.type = App.APP_TYPE.GESTURE_APP.getValue();
        ArrayList<GesturePoint> points = new ArrayList<>();
        // The points list starts at the first vertex, then each segment adds five points. For
        // example, 0,0,100,200 gives (0,0), (20,40), (40,80), (60,120), (80,160) and (100,200). xy
        // must hold an even count of at least two values.
        points.add(new GesturePoint(xy[0], xy[1], 0));
        for (int k = 2; k < xy.length; k += 2)
            for (int i = 1; i <= 5; i++)
                points.add(new GesturePoint(xy[k - 2] + (xy[k] - xy[k - 2]) * i / 5,
                        xy[k - 1] + (xy[k + 1] - xy[k - 1]) * i / 5, points.size() * 16));
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        app.setGesture(gesture);
        return app;
    }

    /** Draws one stroke along the polyline xy on the gesture overlay v. */
    static void draw(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        // n counts the MOVE events, so each event is 16 ms after the one before it.
        int n = 0;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int k = 2; k < xy.length; k += 2)
            for (int i = 1; i <= 5; i++)
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + ++n * 16, MotionEvent.ACTION_MOVE,
                        xy[k - 2] + (xy[k] - xy[k - 2]) * i / 5, xy[k - 1] + (xy[k + 1] - xy[k - 1]) * i / 5, 0));
        // UP comes at the last vertex, one step after the final MOVE. Three vertices give 10
        // MOVEs, with UP at t + 176 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ++n * 16, MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** Texts of the list's rows, the header row left out. */
    static ArrayList<String> rows(ListView list) {
        ArrayList<String> names = new ArrayList<>();
        // getView is called with a null convertView for each position from the header count to
        // getCount, so rows that are not laid out are read as well.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.name)).getText().toString());
        return names;
    }

    @Test
    public void listShowsSavedGesturesDeletesAndAdds() {
        // no gestures: the placeholder row
        GesturePickActivity empty = Robolectric.buildActivity(GesturePickActivity.class).setup().get();
        idle(1000);
        ListView list = (ListView) empty.findViewById(R.id.list);
        // With no gestures stored, the list shows a single placeholder row.
        assertEquals("[No Gestures Added]", rows(list).toString());

        DatabaseHelper db = new DatabaseHelper(TestApps.context());
        App favourite = new App();
        favourite.packageName = "com.example.mail";
        favourite.type = App.APP_TYPE.NORMAL.getValue();
        // Mail is stored both as a NORMAL favourite and as a gesture app, so the delete below can
        // be checked against its favourite.
        db.addApp(favourite);
        db.addApp(gestureApp("com.example.mail", "Mail", 0, 0, 100, 200, 200, 0));
        db.addApp(gestureApp("com.example.maps", "Maps", 0, 200, 100, 0, 200, 200));
        GesturePickActivity activity = Robolectric.buildActivity(GesturePickActivity.class).setup().get();
        idle(1000);
        list = (ListView) activity.findViewById(R.id.list);
        assertEquals("[Mail, Maps]", rows(list).toString());

        // delete on the first row removes Mail's gesture, not its favourite, and its row
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.delete).performClick();
        idle(100);
        assertEquals(1, db.getAllGestureApps().size());
        assertEquals("Maps", db.getAllGestureApps().get(0).name);
        // Mail's favourite survives the delete of its gesture.
        assertEquals("com.example.mail", db.getAllFavApps().get(0).packageName);
        assertEquals("[Maps]", rows(list).toString());

        // the add button opens the app picker once its fade-out ends
        activity.findViewById(R.id.add).performClick();
        // The picker is started only after the fade-out, so the idle comes before the read.
        idle(1000);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GestureAppPickerList.class.getName(), started.getComponent().getClassName());

        // the second view shows the gestures saved now: Maps alone
        activity.findViewById(R.id.changeView).performClick();
        idle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container2).getVisibility());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The pager has one page per saved gesture, and only Maps remains.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Maps", ((TextView) pager.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /** Opens and leaves screen before its one background load has run, then runs that load. */
    static void leaveBeforeTheLoad(Class<? extends Activity> screen) {
        List<Runnable> loads = new ArrayList<>();
        // loads::add queues every AsyncTask instead of running it, so the load can run after the
        // activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Robolectric.buildActivity(screen).setup().pause().stop().destroy();
        // Exactly one background load was queued.
        assertEquals(1, loads.size());
        loads.get(0).run();
        // The idle lets the work the finished load posted run on the destroyed activity.
        idle(1000);
    }

    /** Leaving before the list has loaded and settled its header crashes nothing. */
    @Test
    public void leavingBeforeTheListLoadsCrashesNothing() {
        // The test passes when that late load throws nothing.
        leaveBeforeTheLoad(GesturePickActivity.class);
    }
}
