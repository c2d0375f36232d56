/*
 * Robolectric tests of GesturesEditActivity, which shows one ViewPager card per stored gesture app
 * and shares a single drawing pad, gesture_view, among all cards. The pad is enabled only while
 * the edited card is the one shown; pressing the card's edit button again stores the new gesture,
 * and a stroke that is too short is refused with a toast. launch seeds the database, starts the
 * activity and advances time so the cards load. The helpers find a card by its title, read its
 * button text and read the stored gesture's height back from the database.
 */
package com.dorvovex.gesturesidebar;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorvovex.gesturesidebar.Activities.GesturesEditActivity;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dorvovex.gesturesidebar.GestureListTest.draw;
import static com.dorvovex.gesturesidebar.GestureListTest.gestureApp;
import static com.dorvovex.gesturesidebar.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GesturesEditTest {

    /**
     * Fresh for each test; the activity reads rows from the same database file.
     */
    private DatabaseHelper db;
    private GesturesEditActivity activity;
    /**
     * pager and pad are set only by launch, so helpers that use them need launch to have run.
     */
    private ViewPager pager;
    private View pad;

    @Before
    public void setUp() {
        // Runs each AsyncTask body on the calling thread, so the card load and any save finish
        // before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = new DatabaseHelper(TestApps.context());
    }

    private void launch(boolean withGestures) {
        if (withGestures) {
            // Both seeded gestures have a bounding-box height of 200, the value later assertions
            // treat as unchanged.
            db.addApp(gestureApp("com.example.mail", "Mail", 0, 0, 100, 200, 200, 0));
            db.addApp(gestureApp("com.example.maps", "Maps", 0, 0, 200, 0, 200, 200));
        }
        // setup runs create, start and resume; the idle that follows lets the load and the pager's
        // first layout complete.
        activity = Robolectric.buildActivity(GesturesEditActivity.class).setup().get();
        idle(2000);
        pager = (ViewPager) activity.findViewById(R.id.pager);
        pad = activity.findViewById(R.id.gesture_view);
    }

    /** The card of the app named name. */
    private View card(String name) {
        // Only the pages the pager currently holds as children are searched, so a card the pager
        // has dropped cannot be found and the call throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.title)).getText().toString().equals(name))
                return page;
        }
        throw new AssertionError("no card " + name);
    }

    private static String editText(View card) {
        return ((TextView) card.findViewById(R.id.edit_text)).getText().toString();
    }

    /** Height of the bounding box of the stored gesture of the app named name. */
    private float storedHeight(String name) {
        // Reads the database on every call, so the result shows what the activity has saved, not
        // what it holds in memory.
        for (App app : db.getAllGestureApps())
            if (app.name.equals(name))
                return app.gesture.getBoundingBox().height();
        throw new AssertionError("no row " + name);
    }

    @Test
    public void editRedrawDoneUpdatesTheRow() {
        launch(true);
        assertEquals(2, pager.getAdapter().getCount());
        View mail = card("Mail");
        card("Maps");
        assertEquals(200f, storedHeight("Mail"), 0.01f);

        // Entering edit mode switches the button to DONE and enables the pad.
        mail.findViewById(R.id.edit).performClick();
        assertEquals("DONE", editText(mail));
        assertTrue(pad.isEnabled());
        draw(pad, 20, 20, 100, 60, 140, 20);
        // Pressing the button again leaves edit mode, which saves the drawing and disables the
        // pad.
        mail.findViewById(R.id.edit).performClick();
        assertEquals("EDIT", editText(mail));
        assertFalse(pad.isEnabled());

        // Only the edited row changes: Mail's height becomes 40 from the new stroke, and Maps
        // keeps 200.
        assertEquals(40f, storedHeight("Mail"), 0.01f);
        assertEquals(200f, storedHeight("Maps"), 0.01f);
        List<App> rows = db.getAllGestureApps();
        assertEquals(2, rows.size());
        // The count of 2 and the unchanged package and GESTURE_APP type show that the row was
        // updated in place and no new row was added.
        assertEquals("com.example.mail", rows.get(0).packageName);
        assertEquals(App.APP_TYPE.GESTURE_APP.getValue(), rows.get(0).type);
    }

    @Test
    public void drawingOnlyWhileItsCardIsEditedAndLongEnough() {
        launch(true);
        // not editing: a drawing is ignored
        draw(pad, 20, 20, 100, 60, 140, 20);
        assertEquals(200f, storedHeight("Mail"), 0.01f);

        View mail = card("Mail");
        mail.findViewById(R.id.edit).performClick();
        // This stroke is below the minimum length: a toast shows and nothing is stored.
        draw(pad, 20, 20, 40, 20);
        assertEquals("Length of the gesture is too small, Please try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(200f, storedHeight("Mail"), 0.01f);

        // leaving the edited card stops drawing; coming back to it resumes
        pager.setCurrentItem(1, false);
        idle(100);
        // The pad is disabled while another card is shown, even though Mail is still in edit mode.
        assertFalse(pad.isEnabled());
        pager.setCurrentItem(0, false);
        idle(100);
        assertTrue(pad.isEnabled());
        // Once the edited card is shown again, a drawing saves to Mail and not to the card just
        // visited.
        draw(pad, 20, 20, 100, 60, 140, 20);
        assertEquals(40f, storedHeight("Mail"), 0.01f);
        assertEquals(200f, storedHeight("Maps"), 0.01f);
    }

    /** A card made again off-screen leaves drawing to the shown card. */
    @Test
    public void cardsMadeAgainOffScreenLeaveDrawingToTheEditedCard() {
        // With the two rows launch adds there are four cards, so the page walk below can push
        // Camera's card out of the pager and bring it back.
        db.addApp(gestureApp("com.example.camera", "Camera", 0, 0, 100, 200, 200, 0));
        db.addApp(gestureApp("com.example.clock", "Clock", 0, 0, 200, 0, 0, 200));
        launch(true);
        card("Camera").findViewById(R.id.edit).performClick();
        // Camera's card is dropped on the fourth card and made again on the third.
        for (int page : new int[]{1, 2, 3, 2}) {
            pager.setCurrentItem(page, false);
            idle(100);
        }
        // The recreated card is not the one shown, so it must not re-enable the pad, and a drawing
        // made now must leave Camera's stored gesture alone.
        assertFalse(pad.isEnabled());
        draw(pad, 20, 20, 100, 60, 140, 20);
        assertEquals(200f, storedHeight("Camera"), 0.01f);
    }

    /** Leaving before the cards have loaded crashes nothing. */
    @Test
    public void leavingBeforeTheCardsLoadCrashesNothing() {
        GestureListTest.leaveBeforeTheLoad(GesturesEditActivity.class);
    }

    @Test
    public void noGesturesShowsOnePlaceholderCardWithoutEdit() {
        // With an empty database the adapter holds a single placeholder card titled Add, its edit
        // button is hidden and the pad stays disabled.
        launch(false);
        assertEquals(1, pager.getAdapter().getCount());
        View card = card("Add");
        assertEquals(" Gestures before editing", ((TextView) card.findViewById(R.id.title1)).getText().toString());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.edit).getVisibility());
        assertFalse(pad.isEnabled());
    }
}
