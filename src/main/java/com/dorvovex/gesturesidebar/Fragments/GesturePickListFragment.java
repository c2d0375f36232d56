/*
 * Shows the saved gesture apps in a list under a collapsible header, lets the user delete entries,
 * and opens a picker activity to add more. onViewCreated binds the views, then getList loads
 * entries from the database off the main thread and hands them to setupListView. The picker is
 * launched only after the page fades out, and onActivityResult fades the page back in and reloads
 * the list. Scrolling drives onScrollChanged, which moves and fades the overlay, title and main
 * text according to the list's scroll offset. After onDestroyView the bound view fields are null,
 * and the delayed and background callbacks check for this before touching views.
 */
package com.dorvovex.gesturesidebar.Fragments;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.dorvovex.gesturesidebar.Activities.GestureAppPickerList;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsHelper;
import com.dorvovex.gesturesidebar.Utils.Data.PrefsKeys;
import com.dorvovex.gesturesidebar.Utils.Utils;

import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

public class GesturePickListFragment extends Fragment implements ObservableScrollViewCallbacks{



    @BindDimen(R.dimen.gesture_pick_space_image_height)
    int mGestureSpaceImageHeight;
    @BindDimen(R.dimen.flexible_space_show_cb_offset)
    int mFlexibleSpaceShowCBOffset;
    @BindDimen(R.dimen.anim_checkbox)
    int mCheckBoxSize;
    @BindDimen(R.dimen.status_bar_height)
    int mStatusBarOffset;
    @BindDimen(R.dimen.gesture_app_view_dimen)
    int mGestureAppViewDimen;
    @BindDimen(R.dimen.gesture_inset)
    int mGestureInset;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.overlay)
    View mOverlayView;
    @BindView(R.id.parent)
    RelativeLayout mParent;
    @BindView(R.id.list)
    ObservableListView mListView;
    @BindView(R.id.add)
    FloatingActionButton mFab;
    @BindView(R.id.main_text)
    TextView mainText;

    /**
     * Request code passed to startActivityForResult in fabClick. onActivityResult restores the
     * page only when a result carries this same code.
     */
    private int ACTIVITY_REQ_CODE = 4321;
    int mActionBarSize;
    private static final float MAX_TEXT_SCROLL_SCALE = 0.3f;
    private static final float MAX_CB_SCROLL_SCALE = 1.6f;


    private Unbinder unbinder;
    DatabaseHelper dbHelper;
    /**
     * Package name that marks the placeholder row added when no gestures exist. build uses it to
     * show that row without a gesture image or delete button.
     */
    private String DUMMY_APP = "dummy_app";
    Utils utils = new Utils();
    PrefsHelper prefsHelper = new PrefsHelper();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gesture_pick_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first because setupDesign and getList read the bound views and
        // dimensions. dbHelper must exist before getList starts its background query.
        unbinder = ButterKnife.bind(this,view);
        dbHelper = new DatabaseHelper(getContext());
        setupDesign();
        getList();
        setupCallBacks();
    }

    private void setupDesign(){
        mListView.setScrollViewCallbacks(this);

        // A header as tall as the flexible space pushes the first row below the image area, so
        // scrollY counts from the top of that space.
        View paddingView = new View(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mGestureSpaceImageHeight);
        paddingView.setLayoutParams(lp);
        // This is required to disable header's list selector effect
        paddingView.setClickable(true);
        mListView.addHeaderView(paddingView);

        mTitleView.setText("Select Apps");
        mainText.setText("Apps Selected");

        // Lay out the title and main text for the initial scroll position.
        mActionBarSize = getActionBarSize();
        // onScrollChanged reads the overlay height and the title width, which are 0 until layout
        // has run. The 500 ms wait gives layout time to finish, and the width-0 branch below
        // covers the case where it has not. A view destroyed within the wait is left alone.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mOverlayView != null)
                    onScrollChanged(0, false, false);
            }
        }, 500);
    }

    private void getList(){
        // The database query runs on a worker thread. onPostExecute then runs on the main thread,
        // where the adapter can be set.
        new AsyncTask<Void,Void,List<App>>(){
            @Override
            protected List<App> doInBackground(Void... voids) {
                return dbHelper.getAllGestureApps();
            }
            @Override
            protected void onPostExecute(final List<App> list) {
                super.onPostExecute(list);
                // The view may be gone by now.
                if(mListView == null)
                    return;
                // An empty result gets one placeholder row so the list still shows a message. This
                // requires the returned list to accept add.
                if(list.isEmpty()) {
                    App app = new App();
                    app.name = "No Gestures Added";
                    app.packageName = DUMMY_APP;
                    list.add(app);
                }
                setupListView(list);
                // The flag is cleared before the tour is shown, so the tour appears only on the
                // first completed load while the stored preference stays false.
                if(prefsHelper.getBoolean(PrefsKeys.SHOW_SHOWCASE_PICK_LIST_ACTIVITY,true, getContext())){
                    prefsHelper.saveBoolean(PrefsKeys.SHOW_SHOWCASE_PICK_LIST_ACTIVITY,false, getContext());
                    showCaseView();
                }
            }
        }.execute();
    }
    private void showCaseView(){
        // Posting to the button defers the tour until the button has been laid out, so the target
        // circle is drawn around its real position.
        mFab.post(new Runnable() {
            @Override
            public void run() {
                TapTargetView.showFor(getActivity(),
                        TapTarget.forView(mFab, "Add Gestures", "Tap the icon to add new gestures")
                                .outerCircleColor(R.color.blue_grey)
                                .outerCircleAlpha(0.80f)
                                .transparentTarget(true)
                                .drawShadow(true),
                        new TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                view.dismiss(true);
                                // Tapping the target dismisses the tour and starts the same fade
                                // and picker launch as tapping the button.
                                fabClick(view);
                            }
                        });
            }
        });

    }

    private void setupListView(final List<App> list){
        mListView.setAdapter(new ArrayAdapter<App>(getContext(), R.layout.gesture_pick_list_item, list){
            // Position of the last bound row, shared by every holder. Starting at -1 means the
            // first row, at position 0, slides up from the bottom.
            int lastPosition = -1;

            @NonNull
            @Override
            public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // A fresh row view is inflated on every call and convertView is not reused. Each
                // call therefore builds a new holder and replays the entry animation.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.gesture_pick_list_item, parent,false);
                ViewHolder holder = new ViewHolder(view);
                holder.build(getItem(position));
                holder.startAnim(position);
                return view;
            }

            class ViewHolder{
                View itemView;
                ImageView mGestureView,delete;
                TextView name;
                public ViewHolder(View itemView) {
                    this.itemView = itemView;
                    mGestureView = (ImageView)itemView.findViewById(R.id.gesture);
                    name = (TextView)itemView.findViewById(R.id.name);
                    delete = (ImageView) itemView.findViewById(R.id.delete);
                }

                public void build(final App app){
                    // The placeholder is recognised only when it is the single row, which matches
                    // how getList adds it.
                    if(getCount()==1 && app.packageName.equals(DUMMY_APP)){
                        mGestureView.setVisibility(View.INVISIBLE);
                        name.setText(app.name);
                        delete.setVisibility(View.INVISIBLE);
                    }
                    else {
                        // Renders the stored gesture as a square bitmap of the view dimension,
                        // inset on each side and stroked in the blue colour.
                        Bitmap bitmap = app.gesture.toBitmap(mGestureAppViewDimen, mGestureAppViewDimen, mGestureInset, ResourcesCompat.getColor(getResources(),R.color.blue,null));
                        mGestureView.setImageBitmap(bitmap);
                        name.setText(app.name);
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removal updates the database first, then the list the adapter
                                // was built on, since ArrayAdapter keeps that list;
                                // notifyDataSetChanged then redraws. Deleting the last row leaves
                                // the list empty, because the placeholder is added only in
                                // getList.
                                dbHelper.removeApp(app);
                                list.remove(app);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }

                public void startAnim(int position){
                    // Rows at a higher position than the last bound one slide up from the bottom,
                    // and others drop from the top. For example, binding 3 then 4 slides up, then
                    // binding 2 drops down.
                    Animation animation = AnimationUtils.loadAnimation(getContext(), (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
                    itemView.startAnimation(animation);
                    lastPosition = position;
                }

            }
        });
    }
    private void setupCallBacks(){
    }

    @OnClick(R.id.add)
    public void fabClick(View v){
        // Make the main view invisible
        ValueAnimator animator = ObjectAnimator.ofFloat(mParent,"alpha",1f,0f);
        animator.setDuration(350);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The picker opens only when the 350 ms fade ends, so the page is fully transparent before
        // the new activity covers it. onActivityResult fades it back in.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                GesturePickListFragment.this.startActivityForResult(new Intent(getContext(),GestureAppPickerList.class),ACTIVITY_REQ_CODE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        // flexibleRange is the scroll distance over which the header collapses to action-bar
        // height. For example, a 240 px space with a 56 px action bar gives 184 px.
        float flexibleRange = mGestureSpaceImageHeight - mActionBarSize;
        // The overlay follows the scroll upward but stops once its bottom edge sits at the action
        // bar height plus the status bar offset.
        int minOverlayTransitionY = mActionBarSize -mOverlayView.getHeight() + mStatusBarOffset;

        // Translate overlay and title
        ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        float scalePixels = 56 * getResources().getDisplayMetrics().density;
        // The checkbox scale falls from 1.3 to 1 as the header collapses. With a range of 184,
        // scrollY 0 gives 184/184 = 1, clamped to 0.3, so the scale is 1.3; scrollY 184 gives 0,
        // so the scale is 1.
        float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, MAX_TEXT_SCROLL_SCALE);
        float backBtnSpace = getResources().getDimensionPixelSize(R.dimen.back_button_offset);
        float actionbarTitleOffset = getResources().getDimensionPixelSize(R.dimen.action_bar_title_offset);
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float titleOffset = backBtnSpace + (actionbarTitleOffset * 2);
        // offset grows linearly with scroll and reaches screenWidth / 2 - titleOffset when scrollY
        // equals the space height. For example, with width 1080, titleOffset 200 and height 240,
        // scrollY 120 gives 120 * 340 / 240 = 170.
        float offset = scrollY * ((screenWidth / 2) - titleOffset) / mGestureSpaceImageHeight;
        // The title starts centred and slides left by offset, clamped between titleOffset from the
        // left edge and the centred position.
        float titleTranslationX = ScrollUtils.getFloat(-offset + (screenWidth - mTitleView.getWidth()) / 2, titleOffset,(screenWidth - mTitleView.getWidth()) / 2);
        // Before layout the title width is 0, so the centre is estimated from a title width of 56
        // dp instead.
        if(mTitleView.getWidth()==0)
            titleTranslationX = ScrollUtils.getFloat(-offset + (screenWidth - scalePixels) / 2, titleOffset,(screenWidth - scalePixels) / 2);
        ViewHelper.setTranslationX(mTitleView, titleTranslationX);
        // The title fades from transparent at the top to opaque once the scroll reaches the full
        // space height.
        ViewHelper.setAlpha(mTitleView,ScrollUtils.getFloat(scrollY/ (float)mGestureSpaceImageHeight,0,1));

        // Translate main text
        int translateMainText = (int) (mGestureSpaceImageHeight+ mStatusBarOffset - mCheckBoxSize * scale);
        float translationY = translateMainText - (float) scrollY / 1.5f;
        ViewHelper.setTranslationY(mainText, translationY);
        // Once the header has collapsed to action-bar height, the main text is removed from layout
        // rather than only faded.
        if(scrollY > mGestureSpaceImageHeight - mActionBarSize)
            mainText.setVisibility(View.GONE);
        else
            mainText.setVisibility(View.VISIBLE);
        // The main text fades four times faster than the scroll. With a 240 px space it is fully
        // transparent at scrollY 60.
        ViewHelper.setAlpha(mainText, ScrollUtils.getFloat(1 - 4f * scrollY / (float)mGestureSpaceImageHeight,0f,1f));
    }

    @Override
    public void onDownMotionEvent() {}
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {}

    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[] { R.attr.actionBarSize };
        int indexOfAttrActionBarSize = 0;
        // Reads the action bar height attribute, returning -1 when the attribute has no dimension.
        // The array is recycled after the read.
        TypedArray a = getActivity().obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrActionBarSize, -1);
        a.recycle();
        return actionBarSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are not read, so any return from the picker restores the page
        // and reloads the list. The reload also adds or drops the placeholder row as needed.
        if(requestCode == ACTIVITY_REQ_CODE) {
            // Make main view visible again
            ValueAnimator animator = ObjectAnimator.ofFloat(mParent,"alpha",0f,1f);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setStartDelay(300);
            animator.start();

            // and redraw the list to add new app
            getList();

        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views. The posted runnable and the background load check those
        // fields before using them.
        if(unbinder!=null)
            unbinder.unbind();
    }
}
