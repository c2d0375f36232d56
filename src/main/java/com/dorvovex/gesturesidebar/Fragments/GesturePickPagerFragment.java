/*
 * Shows the apps that have saved gestures as swipeable cards in a ViewPager above a square gesture
 * overlay, and lets the user redraw one app's gesture. onViewCreated binds the views, sizes the
 * overlay and configures the pager, then GetListTask loads the apps off the UI thread and installs
 * the adapter once the shared list is filled. The pager callbacks show the selected app's gesture
 * and fade the overlay during swipes. The card's edit button sets editPosition and enables the
 * overlay, and onGestureEnded stores a long enough stroke on that app and writes it to the
 * database. The list, editPosition and isEditEnabled are shared by the pager callbacks, the
 * adapter's click handlers and the gesture callback.
 */
package com.dorvovex.gesturesidebar.Fragments;

import android.gesture.Gesture;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.CustomGetureOverlayView;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Keys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GesturePickPagerFragment extends Fragment implements ViewPager.PageTransformer,
        ViewPager.OnPageChangeListener, CustomGetureOverlayView.OnGestureListener {

    @BindView(R.id.gesture_view)
    public CustomGetureOverlayView mGestureView;
    @BindView(R.id.gesture_container_back)
    public RelativeLayout mGestureContainer;
    @BindView(R.id.pager)
    public ViewPager mViewPager;
    /**
     * Lower bounds for the page fade and shrink in transformPage: a page at full offset is drawn
     * at 85% size and half opacity.
     */
    private static final float MIN_ALPHA = 0.5f;
    private static final float MIN_SCALE = 0.85f;
    private static final float GESTURE_MIN_ALPHA = 0.5f;
    /**
     * Package name that marks the placeholder card added when the database has no gesture apps.
     */
    private String DUMMY_APP = "dummyApp";
    boolean isEditView = false;
    private Unbinder unbinder;
    private DatabaseHelper dbHelper;
    private Utils utils = new Utils();
    /**
     * True while edit mode is on; onPageSelected uses it to undo the edit visuals only when
     * leaving an active edit.
     */
    private boolean isEditEnabled = false;
    /**
     * Index in list of the card being edited, or -1 when nothing is being edited.
     */
    private int editPosition = -1;
    /**
     * Filled in place by GetListTask, so the adapter and all callbacks keep reading the same list
     * object.
     */
    List<App> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gesture_pick_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the setup calls, since both read the bound views; dbHelper
        // must exist before GetListTask runs.
        unbinder = ButterKnife.bind(this, getView());
        dbHelper = new DatabaseHelper(getContext());
        setupGestureView();
        setupViewPager();
    }

    private void setupGestureView() {
        // The overlay accepts strokes only while a card is in edit mode.
        mGestureView.setEnabled(false);
        // Runs after layout, by which time the async load may or may not have filled the list; the
        // placeholder card has no gesture to show, so it is skipped.
        mGestureView.post(new Runnable() {
            @Override
            public void run() {
                if (list != null && !list.isEmpty())
                    if (!list.get(0).packageName.equals(DUMMY_APP))
                        mGestureView.setGesture(list.get(0).gesture);
            }
        });
        mGestureView.addOnGestureListener(this);

        // Screen height left after the pager and the action bar, e.g. 1920 - 600 - 168 = 1152 px.
        float containerHeight = getResources().getDisplayMetrics().heightPixels
                - getResources().getDimension(R.dimen.gesture_pick_pager_height) -
                getResources().getDimension(R.dimen.actionBarSize);

        ViewGroup.LayoutParams cParams = mGestureContainer.getLayoutParams();
        ViewGroup.LayoutParams params = mGestureView.getLayoutParams();

        // Container and overlay become a square whose side is two thirds of that height, 768 px in
        // the example.
        cParams.height = (int) (containerHeight / 1.5f);
        params.height = (int) (containerHeight / 1.5f);
        cParams.width = (int) (containerHeight / 1.5f);
        params.width = (int) (containerHeight / 1.5f);
        mGestureContainer.setLayoutParams(cParams);
        mGestureView.setLayoutParams(params);
    }

    private void setupViewPager() {
        mViewPager.setPageTransformer(false, this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setClipToPadding(false);
        // A negative margin makes neighbouring pages overlap the current one so they peek in from
        // the sides.
        mViewPager.setPageMargin(-175);
        // Keeps two pages on each side alive, which is why instantiateItem also runs for cards
        // that are not shown.
        mViewPager.setOffscreenPageLimit(2);

        // The adapter is set only in onPostExecute, once the list is loaded.
        new GetListTask().execute();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        System.out.println("GESTURE : Offset = " + positionOffset + " position = " + position + " current = " + mViewPager.getCurrentItem() + " pixels = " + positionOffsetPixels);
        // Fade the gesture out towards the middle of a swipe and back in near the next page
        float alpha = Math.abs(positionOffset * 2 - 1);
        // alpha = |2 * offset - 1|: offset 0 gives 1, 0.25 gives 0.5, 0.5 gives 0 and 1 gives 1
        // again.
        mGestureView.setAlpha(alpha);
    }

    @Override
    public void onPageSelected(int position) {
        // Shows the newly selected app's gesture on the overlay.
        mGestureView.setGesture(list.get(position).gesture);
        // Returning to the edited card turns edit mode and its visuals back on; leaving it turns
        // them off, and moving between other cards changes nothing because isEditEnabled is
        // already false.
        if (editPosition == position) {
            isEditEnabled = true;
            mGestureView.setEnabled(true);
            enableEdit();
        } else if (isEditEnabled) {
            isEditEnabled = false;
            mGestureView.setEnabled(false);
            enableEdit();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Restores full opacity when a swipe settles, since the last onPageScrolled may have left
        // a partial alpha.
        if (state == ViewPager.SCROLL_STATE_IDLE)
            mGestureView.setAlpha(1.0f);
    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Space freed on each side by shrinking; the translation moves the shrunk page back
            // toward the centre. Example: position 0.1 on a 1000x600 page gives scale 0.9,
            // horzMargin 50, vertMargin 30 and translationX -50 + 15 = -35.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            // From |position| 0.15 upward the scale stays clamped at MIN_SCALE.
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }

    /**
     * Start, move and cancel need no handling; only onGestureEnded acts on a stroke.
     */
    @Override
    public void onGestureStarted(CustomGetureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGesture(CustomGetureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGestureEnded(CustomGetureOverlayView overlay, MotionEvent event) {
        Gesture gesture = overlay.getGesture();
        // Strokes shorter than the threshold are wiped from the overlay and not stored.
        if (gesture.getLength() < Keys.GESTURE_LENGTH_THRESHOLD) {
            utils.showToast("Length of the gesture is too small, Please try again!", getContext());
            overlay.clear(true);
        } else {
            // Requires editPosition to be a valid index, which holds because the overlay is
            // enabled only in branches that set editPosition to the card or match it.
            list.get(editPosition).setGesture(gesture);
            dbHelper.updateApp(list.get(editPosition));
        }
    }

    @Override
    public void onGestureCancelled(CustomGetureOverlayView overlay, MotionEvent event) {

    }

    /**
     * Reads views from the host activity: the filler background must be a TransitionDrawable,
     * which runs forward over 500 ms when editing starts and backward when it ends, and changeView
     * is hidden while editing.
     */
    private void enableEdit() {
        TransitionDrawable transition
                = (TransitionDrawable) getActivity().findViewById(R.id.filler).getBackground();
        View view = getActivity().findViewById(R.id.changeView);
        if (isEditEnabled) {
            transition.startTransition(500);
            if (view != null)
                view.setVisibility(View.INVISIBLE);
        } else {
            transition.reverseTransition(500);
            if (view != null)
                view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views once the fragment's view is gone.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Loads the gesture apps from the database off the UI thread and hands them to the pager.
     */
    private class GetListTask extends AsyncTask<Void, Void, List<App>> {

        @Override
        protected List<App> doInBackground(Void... params) {
            return dbHelper.getAllGestureApps();
        }

        @Override
        protected void onPostExecute(List<App> gestures) {
            super.onPostExecute(gestures);
            // The view may be gone by now.
            if (mViewPager == null)
                return;
            // Replaces the contents rather than the list itself, so existing references stay
            // valid.
            list.clear();
            list.addAll(gestures);
            if (list != null && !list.isEmpty())
                mGestureView.setGesture(list.get(0).gesture);
            // With no saved apps, one placeholder card carries a prompt as its name; the adapter
            // recognises it by DUMMY_APP and hides its icon and edit button.
            if (list.isEmpty()) {
                App app = new App();
                app.name = "Add Gestures before editing";
                app.packageName = DUMMY_APP;
                list.add(app);
            }
            // Set last, so the adapter counts the final list including any placeholder.
            mViewPager.setAdapter(new Adapter());
        }
    }

    /**
     * Builds one card view per list entry, and the view itself serves as the page key.
     */
    public class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View layout = inflater.inflate(R.layout.gesture_pick_app_card, container, false);
            final TextView nameBold = (TextView) layout.findViewById(R.id.title);
            final TextView nameNormal = (TextView) layout.findViewById(R.id.title1);
            ImageView icon = (ImageView) layout.findViewById(R.id.icon);
            final CardView mEdit = (CardView) layout.findViewById(R.id.edit);
            final TextView mCardText = (TextView) layout.findViewById(R.id.edit_text);

            App app = getItem(position);
            // The first word of the name goes to the bold title and the rest is appended to the
            // second title; "Maps Go App" gives "Maps" and " Go App".
            String[] titles = app.name.split(" ");
            nameBold.setText(titles[0]);
            if (titles.length > 1)
                for (int i = 1; i < titles.length; i++)
                    nameNormal.setText(nameNormal.getText() + " " + titles[i]);

            // The placeholder is recognised only when it is the sole card.
            if (getCount() == 1 && app.packageName.equals(DUMMY_APP)) {
                icon.setVisibility(View.INVISIBLE);
                mEdit.setVisibility(View.INVISIBLE);
                container.addView(layout);
            } else {
                icon.setImageDrawable(app.icon);
                // Neighbouring cards are also made off-screen; only the shown card switches the
                // overlay.
                if (editPosition == position) {
                    mCardText.setText("DONE");
                    mEdit.setCardBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_grey, null));
                    mGestureView.setEnabled(position == mViewPager.getCurrentItem());
                } else if (position == mViewPager.getCurrentItem()) {
                    mGestureView.setEnabled(false);
                }
                mEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card text toggles between EDIT and DONE. Pressing the button on a
                        // card other than the one being edited shows a toast and scrolls back to
                        // the edited card.
                        isEditEnabled = mCardText.getText().equals("EDIT");
                        mCardText.setText(isEditEnabled ? "DONE" : "EDIT");
                        // Traces: EDIT on a card with no edit active sets editPosition to it,
                        // turns the button blue-grey, enables the overlay, saves the app and
                        // starts the transition; DONE on that card resets editPosition to -1,
                        // restores orange and reverses the transition; EDIT on another card while
                        // one is edited resets its text and scrolls back.
                        if (isEditEnabled || editPosition != -1)
                            if (editPosition != -1 && editPosition != position) {
                                mCardText.setText("EDIT");
                                utils.showToast("Finish editing " + list.get(editPosition).name, getContext());
                                // The page change runs onPageSelected, which re-enables the
                                // overlay for the edited card.
                                mViewPager.setCurrentItem(editPosition, true);
                            } else {
                                editPosition = isEditEnabled ? position : -1;
                                mEdit.setCardBackgroundColor(isEditEnabled ?
                                        ResourcesCompat.getColor(getResources(), R.color.blue_grey, null) :
                                        ResourcesCompat.getColor(getResources(), R.color.deep_orange, null));
                                mGestureView.setEnabled(isEditEnabled);
                                if (isEditEnabled) {
                                    dbHelper.updateApp(list.get(editPosition));
                                }
                                enableEdit();
                            }
                    }
                });
                container.addView(layout);
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returns the app at this pager position straight from the shared list.
         */
        public App getItem(int position) {
            return list.get(position);
        }

    }
}
