/*
 * A Robolectric test of FavListPicker that starts with three fake apps installed and Camera
 * already stored as a favourite. It checks the listed rows, the search filter, and ticking and
 * unticking against the database. setUp runs AsyncTasks inline, so the list has loaded by the time
 * setup returns. shown renders each visible row as its name, with "+" when ticked. favourites
 * reads the stored favourite packages into a sorted set, so the comparison does not depend on
 * database order.
 */
package com.dorvovex.gesturesidebar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvovex.gesturesidebar.Activities.FavListPicker;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.hanks.library.AnimateCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static com.dorvovex.gesturesidebar.TestApps.idle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FavListPickerTest {

    private DatabaseHelper db;
    private RecyclerView list;
    private EditText search;

    @Before
    public void setUp() {
        // Runnable::run executes each AsyncTask at once on the calling thread, instead of queueing
        // it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install("com.example.mail", "Mail");
        TestApps.install("com.example.maps", "Maps");
        TestApps.install("com.example.camera", "Camera");
        db = new DatabaseHelper(TestApps.context());
        App camera = new App();
        camera.packageName = "com.example.camera";
        camera.name = "Camera";
        camera.type = App.APP_TYPE.NORMAL.getValue();
        // The pre-stored favourite is why the first listing shows Camera ticked.
        db.addApp(camera);
        FavListPicker activity = Robolectric.buildActivity(FavListPicker.class).setup().get();
        idle(2000);
        list = (RecyclerView) activity.findViewById(R.id.list);
        search = (EditText) activity.findViewById(R.id.search);
    }

    /** The shown rows as "name" or "name+" when ticked. */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText()
                    + (((AnimateCheckBox) row.findViewById(R.id.checkbox)).isChecked() ? "+" : ""));
        }
        return rows;
    }

    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name))
                return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    private String favourites() {
        // A TreeSet sorts and drops duplicates, which gives a stable string to compare.
        TreeSet<String> names = new TreeSet<>();
        for (App app : db.getAllFavApps())
            names.add(app.packageName);
        return names.toString();
    }

    @Test
    public void listsAppsSearchesTicksAndUnticks() {
        // Rows come in name order, and besides the three installed here they include a Gesture
        // Sidebar row.
        assertEquals("[Camera+, Gesture Sidebar, Mail, Maps]", shown().toString());

        search.setText("ma");
        idle(1000);
        // Lower-case "ma" keeps Mail and Maps, so the match ignores case. Camera and Gesture
        // Sidebar contain no "ma" and drop out.
        assertEquals("[Mail, Maps]", shown().toString());
        row("Mail").performClick();
        idle(100);
        assertEquals("[Mail+, Maps]", shown().toString());
        // A click on the row ticks it and stores the favourite at once.
        assertEquals("[com.example.camera, com.example.mail]", favourites());

        search.setText("");
        idle(1000);
        // Clearing the search brings all rows back, and Mail keeps its tick.
        assertEquals("[Camera+, Gesture Sidebar, Mail+, Maps]", shown().toString());
        assertEquals("[com.example.camera, com.example.mail]", favourites());
        // A click on Camera's checkbox itself unticks it and removes it from the stored
        // favourites.
        row("Camera").findViewById(R.id.checkbox).performClick();
        idle(100);
        assertEquals("[com.example.mail]", favourites());
    }
}
