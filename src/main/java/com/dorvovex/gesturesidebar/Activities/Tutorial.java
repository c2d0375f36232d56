/*
 * Shows a four-page onboarding sequence in the activity's filler container and records that it has
 * been seen. onCreate sets the layout and adds a PaperOnboardingFragment built from getAllCards.
 * The activity registers itself as that fragment's right-out listener. When the user swipes past
 * the last page, onRightOut stores SHOW_TUTORIAL as false and leaves the activity. Entry and pause
 * both use the no_animation resource, so the activity appears and leaves without a visible
 * transition.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;

import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.TutorialView.PaperOnboardingFragment;
import com.dorvovex.gesturesidebar.UI.TutorialView.PaperOnboardingPage;
import com.dorvovex.gesturesidebar.UI.TutorialView.listeners.PaperOnboardingOnRightOutListener;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import java.util.ArrayList;

public class Tutorial extends AppCompatActivity implements PaperOnboardingOnRightOutListener {
    Utils utils = new Utils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the opening transition is replaced before the activity is
        // laid out.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        showTutorial();
    }

    private void showTutorial(){
        PaperOnboardingFragment onBoardingFragment = PaperOnboardingFragment.newInstance(getAllCards());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // R.id.filler must exist in activity_tutorial. The fragment is not added to the back
        // stack, so a single back press closes the activity rather than removing the fragment.
        fragmentTransaction.add(R.id.filler, onBoardingFragment);
        fragmentTransaction.commit();
        // The commit runs asynchronously, but the listener is set on the same fragment instance
        // before any swipe can happen.
        onBoardingFragment.setOnRightOutListener(this);
    }


    /**
     * Builds the pages in list order. Each page gets a title, body text, a colour resolved with no
     * theme, and two drawable resource ids.
     */
    private ArrayList<PaperOnboardingPage> getAllCards() {

        PaperOnboardingPage scr1 = new PaperOnboardingPage("Gestures", "Launch apps with simple gestures. " +
                "Save gestures for the apps you like and open them from any screen and any time",
                ResourcesCompat.getColor(getResources(), R.color.blue, null), R.drawable.tutorial_gestures_icon, R.drawable.tutorial_gesture_small);

        PaperOnboardingPage scr2 = new PaperOnboardingPage("Favorites", "You can add apps, shortcuts and folders to the favorites list for quick access.",
                ResourcesCompat.getColor(getResources(), R.color.teal, null), R.drawable.tutorial_fav_icon, R.drawable.tutorial_fav_small);

        PaperOnboardingPage scr3 = new PaperOnboardingPage("Customize", "Gesture Sidebar comes with a ton of customizations. Choose how the" +
                " sidebar looks from a set of 3 styles (and more to be added). Explore more options in the app",
                ResourcesCompat.getColor(getResources(), R.color.orange, null), R.drawable.tutorial_style_icon, R.drawable.tutorial_style_small);

        PaperOnboardingPage scr4 = new PaperOnboardingPage("Final Step", "The app is always open to suggestions and feature request. " +
                "Feel free to drop your suggestions, feature requests or any issues and queries that you have, directly through the app.",
                ResourcesCompat.getColor(getResources(), R.color.blue_grey, null), R.drawable.tutorial_settings_icon, R.drawable.tutorial_settings_small);

        ArrayList<PaperOnboardingPage> elements = new ArrayList<>();
        elements.add(scr1);
        elements.add(scr2);
        elements.add(scr3);
        elements.add(scr4);
        return elements;
    }


    @Override
    public void onRightOut() {
        // The flag is written before leaving, so it is saved even if the activity is then
        // destroyed. The application context is used so the write is not tied to this activity.
        new PrefsHelper().saveBoolean(PrefsKeys.SHOW_TUTORIAL, false, getApplicationContext());
        // With no fragment back stack, the default back handling finishes the activity.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Called on pause, this replaces the exit transition as the activity leaves.
        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
        super.onPause();
    }
}
