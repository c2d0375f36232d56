/*
 * Robolectric tests that drive AboutDeveloper and ReportActivity through their views and check the
 * intents they start. Each test builds its screen, idles so start-up work can run, then acts
 * through small helpers: slide moves the sliding panel and steps frames, tapStrip taps one third
 * of the title strip, page finds a pager page by its header text, and click performs a click and
 * idles. Every started intent is read back with nextStarted, which takes one intent off a queue
 * per call. For that reason each assertion reads the intent started by the step just before it.
 */
package com.dorvovex.gesturesidebar;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvovex.gesturesidebar.Activities.AboutDeveloper;
import com.dorvovex.gesturesidebar.Activities.ReportActivity;
import com.dorvovex.gesturesidebar.Utils.Keys;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dorvovex.gesturesidebar.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AboutDeveloper (its panel, pager of three lists, share and rate) and ReportActivity. */
@RunWith(RobolectricTestRunner.class)
public class AboutDeveloperTest {

    @Before
    @After
    public void resetLibraries() throws Exception {
        TestApps.resetLibraries();
    }

    @Test
    public void expandedPanelShowsThreeListsWhoseItemsSendTheirIntents() {
        // setup() runs the activity through create, start and resume, and the idle that follows
        // lets the work it posts run.
        AboutDeveloper about = Robolectric.buildActivity(AboutDeveloper.class).setup().get();
        idle(2000);
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) about.findViewById(R.id.sliding_panel);
        ViewPager pager = (ViewPager) about.findViewById(R.id.pager);
        // While the panel is collapsed the pager is not shown.
        assertFalse(pager.isShown());

        slide(panel, SlidingUpPanelLayout.PanelState.EXPANDED);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.isShown());

        // page both finds the Contact list and asserts that the pager's current item is 0.
        ListView contact = page(pager, 0, "Contact");
        assertEquals("Email", ((TextView) contact.getChildAt(0).findViewById(R.id.name)).getText());
        // getChildCount counts only the rows the ListView has laid out, so this checks the four
        // visible rows.
        assertEquals(4, contact.getChildCount());
        contact.getChildAt(0).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, so the rfc822 SEND intent
        // sits one level down.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        // Index 1 is a tap at the centre of the strip's middle third, which moves the pager to its
        // second page.
        tapStrip(about, pager, 1);
        ListView reports = page(pager, 1, "Report");
        assertEquals(3, reports.getChildCount());
        reports.getChildAt(1).performClick();
        Intent report = nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The Report row at position 1 hands ReportActivity the ISSUES kind, the same extra the
        // report test below builds by hand.
        assertEquals(Keys.ISSUES, report.getStringExtra(Keys.REPORT_EXTRA_KEY));

        tapStrip(about, pager, 2);
        ListView apps = page(pager, 2, "Other");
        assertEquals(4, apps.getChildCount());
        apps.getChildAt(0).performClick();
        // A row in the third list opens a market URI for another package.
        assertEquals("market://details?id=com.example.circlesidebar", nextStarted().getDataString());

        // collapsed again: the pager hides and the buttons come back
        slide(panel, SlidingUpPanelLayout.PanelState.COLLAPSED);
        assertFalse(pager.isShown());
        // The share button is shown again once the panel collapses.
        assertTrue(about.findViewById(R.id.share_icon).isShown());
    }

    @Test
    public void shareAndRateSendTheirIntents() {
        AboutDeveloper about = Robolectric.buildActivity(AboutDeveloper.class).setup().get();
        idle(2000);
        // The 400 ms idle after each click gives the button time to start its intent before
        // nextStarted is read.
        click(about.findViewById(R.id.share_icon));
        idle(400);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with this app's own store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.dorvovex.gesturesidebar"));

        click(about.findViewById(R.id.rate_icon));
        idle(400);
        assertEquals("market://details?id=com.dorvovex.gesturesidebar", nextStarted().getDataString());
    }

    /** Close (as back) plays the exit animation, and only its end finishes the screen. */
    @Test
    public void closePlaysTheExitThenFinishes() {
        AboutDeveloper about = Robolectric.buildActivity(AboutDeveloper.class).setup().get();
        idle(2000);
        // The click only starts the exit, so the activity is not yet finishing right after it.
        about.findViewById(R.id.close).performClick();
        assertFalse(about.isFinishing());
        idle(1000);
        // Only after 1000 ms, once the exit animation has ended, is the activity finishing.
        assertTrue(about.isFinishing());
    }

    @Test
    public void reportNeedsADescriptionThenSendsTheMail() {
        // The ISSUES extra picks the report kind that appears later in the mail's subject and
        // body.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent().putExtra(Keys.REPORT_EXTRA_KEY, Keys.ISSUES)).setup().get();
        idle(1000);
        EditText title = (EditText) report.findViewById(R.id.title);
        EditText body = (EditText) report.findViewById(R.id.body);
        View submit = report.findViewById(R.id.submit);

        // Submit with both fields empty shows a toast, and the assertNull that follows proves that
        // no intent was started.
        click(submit);
        assertEquals("Can't leave description empty", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        title.setText("Crash");
        body.setText("It stops");
        assertTrue(submit.isEnabled());
        click(submit);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The subject is the app name, " : ", the kind and " - " and the title, so with title
        // Crash it reads "<app> : Issues - Crash".
        assertEquals(report.getString(R.string.app_name) + " : Issues - Crash", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the kind, a blank line, then the description.
        assertEquals("Issues\n\nIt stops", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }

    /** Without a kind it is a suggestion; a title alone enables submit but sends nothing. */
    @Test
    public void titleAloneIsRefusedAndKindDefaultsToSuggestions() {
        // Built with no REPORT_EXTRA_KEY extra, the kind falls back to Suggestions, as the body
        // assertion at the end shows.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        idle(1000);
        EditText body = (EditText) report.findViewById(R.id.body);
        View submit = report.findViewById(R.id.submit);
        // Typing a body and then clearing it leaves submit disabled, because the title is still
        // empty at this point.
        body.setText("x");
        body.setText("");
        assertFalse(submit.isEnabled());
        ((EditText) report.findViewById(R.id.title)).setText("Idea");
        // A title alone enables submit, yet the click below is refused with the empty-description
        // toast.
        assertTrue(submit.isEnabled());
        click(submit);
        assertEquals("Can't leave description empty", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        body.setText("More colours");
        click(submit);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // With the default kind the body begins with "Suggestions" and a blank line.
        assertEquals("Suggestions\n\nMore colours", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The search covers only the pages the pager currently holds as children. It matches on each
     * page's main_text header and returns that page's list. It also asserts that the pager is at
     * position, so a successful find proves the pager scrolled there. It throws an AssertionError
     * when no held page has the title.
     */
    private static ListView page(ViewPager pager, int position, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.main_text)).getText().toString().equals(title)) {
                assertEquals(position, pager.getCurrentItem());
                return (ListView) page.findViewById(R.id.list);
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** A tap on the strip's title number index, then the pager's scroll. */
    private static void tapStrip(Activity activity, ViewPager pager, int index) {
        View strip = activity.findViewById(R.id.strip);
        // x is the centre of the index-th third of the strip: for a width of 300 and index 1 it is
        // 300 * 1.5 / 3 = 150. y = 10 keeps the tap near the strip's top.
        float x = strip.getWidth() * (index + 0.5f) / 3f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and place make a tap.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        // The strip's tap only starts the pager's scroll, and frames lets that scroll settle.
        frames(pager);
    }

    private static void slide(SlidingUpPanelLayout panel, SlidingUpPanelLayout.PanelState state) {
        panel.setPanelState(state);
        frames(panel);
        // the circular reveal
        idle(1000);
    }

    /** The panel and the pager settle in computeScroll, which a drawn frame calls. */
    private static void frames(View view) {
        // 100 frames of 16 ms cover about 1.6 s, and each one calls computeScroll as a drawn frame
        // would.
        for (int i = 0; i < 100; i++) {
            idle(16);
            view.computeScroll();
        }
    }

    /** A click, then the main looper runs what it posts (ButterKnife re-enables clicks). */
    private static void click(View view) {
        view.performClick();
        idle(10);
    }

    private static Intent nextStarted() {
        // Takes the next recorded started intent off the queue, and returns null when the queue is
        // empty, as the assertNull checks rely on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
