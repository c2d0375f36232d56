/*
 * A Robolectric test of the path from the gesture list's add button through GestureAppPickerList:
 * search, pick an app, draw on the pad, have strokes refused, save, close, and return to a
 * reloaded list. It borrows GestureListTest's gestureApp to store Camera's V, draw to feed
 * strokes, and rows to read the list. Toasts are counted with shownToastCount, so a count that
 * does not rise proves a step showed no new toast. The database is read directly to see what Done
 * saved.
 */
package com.dorvovex.gesturesidebar;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.dorvovex.gesturesidebar.GestureListTest.draw;
import static com.dorvovex.gesturesidebar.GestureListTest.gestureApp;
import static com.dorvovex.gesturesidebar.TestApps.idle;
import static com.dorvovex.gesturesidebar.GestureListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureAppPickerTest {

    @Before
    public void setUp() {
        // AsyncTasks run inline, so the picker's app list is loaded during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The names on the picker's shown rows. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return names;
    }

    @Test
    public void searchPickDrawRefuseAndSave() {
        TestApps.install("com.example.mail", "Mail");
        TestApps.install("com.example.maps", "Maps");
        TestApps.install("com.example.camera", "Camera");
        DatabaseHelper db = new DatabaseHelper(TestApps.context());
        // Camera's stored gesture is a V from (0,0) down to (100,200) and up to (200,0).
        db.addApp(gestureApp("com.example.camera", "Camera", 0, 0, 100, 200, 200, 0));

        // the gesture list's add button starts the picker for a result
        GesturePickActivity listActivity = Robolectric.buildActivity(GesturePickActivity.class).setup().get();
        idle(1000);
        listActivity.findViewById(R.id.add).performClick();
        idle(1000);
        Intent pickIntent = shadowOf(listActivity).getNextStartedActivity();
        // The picker is built from the intent the add button started, so it gets whatever that
        // intent carries.
        GestureAppPickerList picker = Robolectric.buildActivity(GestureAppPickerList.class, pickIntent)
                .setup().get();
        idle(3000);

        RecyclerView list = (RecyclerView) picker.findViewById(R.id.list);
        assertEquals("[Camera, Gesture Sidebar, Mail, Maps]", names(list).toString());
        ((EditText) picker.findViewById(R.id.search)).setText("ma");
        idle(1000);
        assertEquals("[Mail, Maps]", names(list).toString());

        // picking Mail opens the drawing pad
        list.getChildAt(0).performClick();
        idle(2000);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.gesture_pick_parent).getVisibility());
        assertEquals("Mail", ((TextView) picker.findViewById(R.id.appName)).getText().toString());
        View pad = picker.findViewById(R.id.gesture_view);

        // A 30 px horizontal stroke, from (20,100) to (50,100), is refused as too short.
        draw(pad, 20, 100, 50, 100);
        assertEquals("Length of the gesture is too small, Please try again!", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.done).performClick();
        idle(0);
        // Done with no accepted stroke shows a second toast.
        assertEquals("Please draw a gesture for the App", ShadowToast.getTextOfLatestToast());
        // a V is Camera's gesture
        draw(pad, 30, 20, 100, 170, 170, 30);
        assertEquals("A very similar Gesture already exists for another app, please choose a different gesture",
                ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.done).performClick();
        idle(0);
        // Done after a refused stroke adds one more toast, the fourth, and the database still
        // holds only Camera.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(1, db.getAllGestureApps().size());

        // an upturned V is taken and Done saves it
        draw(pad, 20, 180, 100, 20, 180, 180);
        picker.findViewById(R.id.done).performClick();
        idle(0);
        // The count stays at 4, so neither the accepted stroke nor the save showed a toast.
        assertEquals(4, ShadowToast.shownToastCount());
        // Index 1 is Mail, saved after Camera.
        App saved = db.getAllGestureApps().get(1);
        assertEquals("com.example.mail", saved.packageName);
        assertEquals("Mail", saved.name);
        assertEquals(App.APP_TYPE.GESTURE_APP.getValue(), saved.type);
        assertNotNull(saved.gesture);
        // The drawn stroke spans y from 20 to 180, so the saved bounding box is taller than 100.
        assertTrue(saved.gesture.getBoundingBox().height() > 100);

        idle(2000);
        assertEquals(View.GONE, picker.findViewById(R.id.gesture_pick_parent).getVisibility());

        // Mail's new gesture is now taken for the next pick; close leaves without saving
        list.getChildAt(1).performClick();
        idle(2000);
        assertEquals("Maps", ((TextView) picker.findViewById(R.id.appName)).getText().toString());
        draw(pad, 20, 180, 100, 20, 180, 180);
        // The same upturned V now belongs to Mail, so a similarity toast raises the count to 5.
        assertEquals(5, ShadowToast.shownToastCount());
        picker.findViewById(R.id.close).performClick();
        // a stroke while the pad fades out is dropped
        draw(pad, 20, 20, 180, 180);
        idle(2000);
        // Neither close nor a stroke drawn during the fade saved anything, so two gestures remain.
        assertEquals(2, db.getAllGestureApps().size());

        // back out of the picker; the gesture list reloads and shows Mail
        picker.onBackPressed();
        idle(3000);
        assertTrue(picker.isFinishing());
        // The CANCELED result goes back to the list screen, which still reloads and now shows
        // Mail.
        shadowOf(listActivity).receiveResult(pickIntent, Activity.RESULT_CANCELED, null);
        idle(1000);
        assertEquals("[Camera, Mail]", rows((ListView) listActivity.findViewById(R.id.list)).toString());
    }
}
