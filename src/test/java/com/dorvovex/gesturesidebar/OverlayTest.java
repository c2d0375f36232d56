/*
 * Starts GestureService under Robolectric, takes the one view it adds to the window manager, and
 * drives that view with synthetic touches and key events. It checks which activity gets launched
 * and how the view's width, height and visibility change. Apps are installed and stored through
 * saveApp, either before start() or while the service runs. A test can also change preferences or
 * database rows under the running overlay. Each action is followed by an idle of the main looper
 * so that posted animations and reloads finish before the asserts. resetLibraries runs both before
 * and after every test.
 */
package com.dorvovex.gesturesidebar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.Services.GestureService;
import com.dorvovex.gesturesidebar.UI.GestureSidebarView;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dorvovex.gesturesidebar.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The overlay GestureService adds to the window manager. Default display 320x470 px, portrait:
 * the CIRCLE style's gesture circle spans x 40-280, y 57.5-297.5; gestures are drawn at
 * (110, 127.5) + their points, slightly sheared from the saved ones.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    /**
     * Point sets in gesture units. saveApp stores them with an app, and draw replays them,
     * sheared, inside the gesture circle.
     */
    private static final float[][] ZIGZAG = {{0, 0}, {100, 0}, {0, 100}, {100, 100}};
    private static final float[][] LINE = {{0, 0}, {10, 100}, {100, 90}};
    private static final float[][] VEE = {{0, 0}, {50, 100}, {100, 0}};

    /**
     * Set by start() and kept so that a test can destroy the running service.
     */
    private ServiceController<GestureService> service;

    /** A test that ends mid-animation or just after a click must not stop later ones. */
    @Before
    @After
    public void resetLibraries() throws Exception {
        TestApps.resetLibraries();
    }

    @Test
    public void triggerOpensAndMatchingGestureLaunchesItsApp() {
        // A second gesture app is saved so that the LINE drawing has to pick Maps over another
        // candidate.
        saveApp("com.example.mail", "Mail", App.APP_TYPE.GESTURE_APP, ZIGZAG);
        ComponentName maps = saveApp("com.example.maps", "Maps", App.APP_TYPE.GESTURE_APP, LINE);
        GestureSidebarView overlay = start();
        // The closed trigger width, read before opening, which the overlay must return to after a
        // launch.
        int triggerWidth = overlay.getLayoutParams().width;

        open(overlay);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.gesture).getVisibility());

        draw(overlay, LINE);
        // No idle is needed before this check: the launch intent is already recorded by the time
        // the ACTION_UP dispatched inside draw returns.
        assertEquals(maps, nextStarted().getComponent());
        // Gives the closing animation time to end before the width is compared.
        idle(1000);
        // closed back to the trigger strip
        assertEquals(triggerWidth, overlay.getLayoutParams().width);
        assertEquals(View.GONE, overlay.findViewById(R.id.gesture).getVisibility());
    }

    @Test
    public void favouriteLaunchesMusicKeysDispatchAndBackCloses() {
        // A NORMAL app with no gesture shows up as a favourite, and clickFavourite clicks the
        // first one.
        ComponentName maps = saveApp("com.example.maps", "Maps", App.APP_TYPE.NORMAL, null);
        GestureSidebarView overlay = start();
        int triggerWidth = overlay.getLayoutParams().width;
        open(overlay);

        assertEquals(View.VISIBLE, overlay.findViewById(R.id.sliding_layout).getVisibility());
        clickFavourite(overlay);
        assertEquals(maps, nextStarted().getComponent());
        idle(1000);
        assertEquals(triggerWidth, overlay.getLayoutParams().width);

        open(overlay);
        // Each click is followed by 10 ms of looper time so that the click debounce flag comes
        // back on; without this the second and third clicks would be dropped.
        for (int id : new int[]{R.id.prev, R.id.play, R.id.next}) {
            overlay.findViewById(id).performClick();
            idle(10);
        }
        ShadowAudioManager audio = shadowOf((AudioManager) TestApps.context().getSystemService(Context.AUDIO_SERVICE));
        List<Integer> keys = new ArrayList<>();
        // Only ACTION_DOWN events are kept, so each button counts once whatever else is dispatched
        // for it.
        for (KeyEvent event : audio.getDispatchedMediaKeyEvents()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) keys.add(event.getKeyCode());
        }
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_NEXT), keys);

        // True means the overlay consumed BACK; the idle that follows lets it close.
        assertTrue(overlay.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(1000);
        assertEquals(triggerWidth, overlay.getLayoutParams().width);
        assertEquals(View.GONE, overlay.findViewById(R.id.gesture).getVisibility());
    }

    @Test
    public void changedSettingsTakeEffectWhileRunningAndStopRemovesIt() {
        GestureSidebarView overlay = start();
        View gesture = overlay.findViewById(R.id.gesture);
        // In the CIRCLE style the gesture area is the circle's width: 280 - 40 = 240 px.
        assertEquals(240, gesture.getLayoutParams().width);

        // The overlay picks up these edits while it runs, within the idle(100). FULLSCREEN widens
        // the gesture area to the 320 px display width. The trigger becomes 40 px wide, and its
        // height of 20 % of 470 px gives 94 px.
        TestApps.prefs().edit().putString(PrefsKeys.SIDEBAR_STYLE, PrefsKeys.SIDEBAR_STYLE_FULLSCREEN)
                .putInt(PrefsKeys.TRIGGER_WIDTH, 40).putInt(PrefsKeys.TRIGGER_HEIGHT, 20)
                .putInt(PrefsKeys.TRIGGER_COLOR, Color.RED).apply();
        idle(100);
        assertEquals(320, gesture.getLayoutParams().width);
        assertEquals(40, overlay.getWidth());
        assertEquals(94, overlay.getHeight());
        assertEquals(Color.RED, ((GradientDrawable) overlay.getBackground()).getColor().getDefaultColor());

        // Destroying the service must take the overlay off the window manager.
        service.destroy();
        assertTrue(windowViews().isEmpty());
    }

    /** Each removal must reload the gestures, also the second in a row. */
    @Test
    public void removedGesturesStopMatchingAndOthersStillDo() {
        saveApp("com.example.mail", "Mail", App.APP_TYPE.GESTURE_APP, ZIGZAG);
        saveApp("com.example.maps", "Maps", App.APP_TYPE.GESTURE_APP, LINE);
        ComponentName notes = saveApp("com.example.notes", "Notes", App.APP_TYPE.GESTURE_APP, VEE);
        GestureSidebarView overlay = start();
        // Rows are removed straight through DatabaseHelper while the service runs. The loop makes
        // two removals in a row (Mail, then Maps) and leaves only Notes.
        DatabaseHelper db = new DatabaseHelper(TestApps.context());
        for (App app : db.getAllGestureApps()) {
            if (!app.packageName.equals(notes.getPackageName())) db.removeApp(app);
        }
        idle(100);
        open(overlay);
        draw(overlay, ZIGZAG);
        draw(overlay, LINE);
        // Neither removed shape launches anything, and the overlay stays open after a drawing that
        // does not match.
        assertNull(nextStarted());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        draw(overlay, VEE);
        assertEquals(notes, nextStarted().getComponent());
    }

    /** A second gesture for an app that has one reaches the running overlay too. */
    @Test
    public void gestureAddedWhileRunningLaunchesItsApp() {
        ComponentName maps = saveApp("com.example.maps", "Maps", App.APP_TYPE.GESTURE_APP, VEE);
        GestureSidebarView overlay = start();
        // The same package is saved a second time with a new shape, while the overlay is running.
        saveApp("com.example.maps", "Maps", App.APP_TYPE.GESTURE_APP, LINE);
        idle(100);
        open(overlay);
        draw(overlay, LINE);
        assertEquals(maps, nextStarted().getComponent());
    }

    @Test
    public void favouriteAddedWhileRunningShowsAndLaunches() {
        GestureSidebarView overlay = start();
        ComponentName maps = saveApp("com.example.maps", "Maps", App.APP_TYPE.NORMAL, null);
        // The favourite list gets 2500 ms of looper time to take up the new app, far longer than
        // the 100 ms used for gestures.
        idle(2500);
        open(overlay);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.sliding_layout).getVisibility());
        clickFavourite(overlay);
        assertEquals(maps, nextStarted().getComponent());
    }

    /** The favourites switch holds from the start and when changed while running. */
    @Test
    public void favouritesSwitchHidesAndShowsThem() {
        saveApp("com.example.maps", "Maps", App.APP_TYPE.NORMAL, null);
        TestApps.prefs().edit().putBoolean(PrefsKeys.FAV_LIST_ENABLE, false).apply();
        GestureSidebarView overlay = start();
        View favs = overlay.findViewById(R.id.sliding_layout);
        open(overlay);
        // assertNotEquals accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, favs.getVisibility());
        close(overlay);

        TestApps.prefs().edit().putBoolean(PrefsKeys.FAV_LIST_ENABLE, true).apply();
        idle(2500);
        open(overlay);
        assertEquals(View.VISIBLE, favs.getVisibility());
        close(overlay);

        // Switching favourites back off needs no extra idle; the 1000 ms inside open() is enough.
        TestApps.prefs().edit().putBoolean(PrefsKeys.FAV_LIST_ENABLE, false).apply();
        open(overlay);
        assertNotEquals(View.VISIBLE, favs.getVisibility());
    }

    /**
     * Landscape: the whole display takes gestures (the circle's stroke settings must not break it).
     * Turning to portrait refits the strip to the new display height.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeStartTakesGesturesAndTurningRefitsTheTrigger() {
        ComponentName maps = saveApp("com.example.maps", "Maps", App.APP_TYPE.GESTURE_APP, LINE);
        GestureSidebarView overlay = start();
        open(overlay);
        draw(overlay, LINE);
        assertEquals(maps, nextStarted().getComponent());
        idle(1000);

        // The overlay is handed the new portrait configuration directly, and then given 100 ms to
        // refit.
        RuntimeEnvironment.setQualifiers("port");
        overlay.dispatchConfigurationChanged(TestApps.context().getResources().getConfiguration());
        idle(100);
        int height = TestApps.context().getResources().getDisplayMetrics().heightPixels;
        assertEquals(470, height);
        // The trigger height is a percentage of the display height, rounded down by integer
        // division: a setting of 20 would give 470 * 20 / 100 = 94 px.
        assertEquals(height * PrefsKeys.TRIGGER_HEIGHT_DEFAULT / 100, overlay.getLayoutParams().height);
    }

    /**
     * Installs a launcher activity for pkg and stores an App row pointing at it, with
     * type.getValue() as the stored type. A null points value stores no gesture. The returned
     * component is what launch intents are compared with. Saving a package again adds another row,
     * which is how a second gesture is given to the same app.
     */
    private ComponentName saveApp(String pkg, String label, App.APP_TYPE type, float[][] points) {
        ComponentName component = TestApps.install(pkg, label);
        App app = new App();
        app.name = label;
        app.packageName = pkg;
        app.className = component.getClassName();
        app.type = type.getValue();
        if (points != null) app.setGesture(gesture(points));
        new DatabaseHelper(TestApps.context()).addApp(app);
        return component;
    }

    private GestureSidebarView start() {
        // The service is created and then sent a start command with flags 0 and startId 1. The
        // idle lets it add its view, and exactly one window view is expected.
        service = Robolectric.buildService(GestureService.class).create().startCommand(0, 1);
        idle(100);
        List<View> views = windowViews();
        assertEquals(1, views.size());
        return (GestureSidebarView) views.get(0);
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest recorded activity start, or null when there is none;
        // removedGesturesStopMatching relies on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<View> windowViews() {
        ShadowWindowManagerImpl wm = Shadow.extract(TestApps.context().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private static void clickFavourite(View overlay) {
        ((RecyclerView) overlay.findViewById(R.id.horizontal_recycler)).getChildAt(0).performClick();
    }

    /** A touch on the trigger strip, then the opening animation. */
    private static void open(View overlay) {
        // A tap at (5, 50) falls inside the trigger strip near its top left. The 1000 ms idle lets
        // the opening animation finish.
        touch(overlay, MotionEvent.ACTION_DOWN, 5, 50);
        touch(overlay, MotionEvent.ACTION_UP, 5, 50);
        idle(1000);
    }

    /**
     * BACK closes the overlay the same way a user would, then waits out the animation.
     */
    private static void close(View overlay) {
        overlay.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);
    }

    /** Draws the points, shifted into the gesture circle. */
    private static void draw(View overlay, float[][] points) {
        // The first point is sent as ACTION_DOWN, the last as ACTION_UP and the rest as
        // ACTION_MOVE, so LINE gives DOWN, MOVE, UP. Each point is shifted by (110, 127.5), and x
        // gains a tenth of y. For example LINE's (10, 100) lands at (130, 227.5), still inside the
        // circle's y range of 57.5-297.5.
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // A slight shear: a hand never draws an exact copy.
            touch(overlay, action, 110 + points[i][0] + points[i][1] * 0.1f, 127.5f + points[i][1]);
        }
    }

    private static Gesture gesture(float[][] points) {
        ArrayList<GesturePoint> list = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            // Points are stamped 10 ms apart: 0, 10, 20 and so on.
            list.add(new GesturePoint(points[i][0], points[i][1], i * 10));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(list));
        return gesture;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both "now", and the meta state is 0. The event goes back to
        // the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
