/*
 * Connects the CustomizeSidebar activity to its layout by filling fields for a toolbar, title,
 * filler and parent view and for four repeated card groups, then reading two pixel sizes from
 * resources. Each group has a clickable card, an image, a text block with main and sub text, and a
 * back layout holding two items. All four cards share one click handler, while each of the eight
 * back-layout items has its own click handler and all eight share one touch handler. unbind clears
 * every field and listener and may be called only once.
 */
package com.dorvovex.gesturesidebar.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvovex.gesturesidebar.R;

public class CustomizeSidebar_ViewBinding implements Unbinder {
    /**
     * Target whose fields are set; null after unbind, which makes a repeated unbind throw.
     */
    private CustomizeSidebar target;

    /**
     * Saved references to the thirteen views that got listeners, used only by unbind to detach
     * them: the four cards, the eight back-layout items and the back view.
     */
    private View card1View;
    private View backLayout1Item1View;
    private View backLayout1Item2View;
    private View card2View;
    private View backLayout2Item1View;
    private View backLayout2Item2View;
    private View card3View;
    private View backLayout3Item1View;
    private View backLayout3Item2View;
    private View card4View;
    private View backLayout4Item1View;
    private View backLayout4Item2View;
    private View backView;

    @UiThread
    public CustomizeSidebar_ViewBinding(CustomizeSidebar target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lint suppression covers the touch listeners set below on views that also take clicks.
     */
    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public CustomizeSidebar_ViewBinding(final CustomizeSidebar target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing under source or the view is not of
        // the given class, naming the field from the quoted text.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", CardView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // mFiller is bound with no type check, so any View at that id is accepted.
        target.mFiller = Utils.findRequiredView(source, R.id.filler, "field 'mFiller'");
        target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", RelativeLayout.class);
        // All four cards route to cardClick, so that method must tell them apart by the view it
        // receives; this view is cast for mCard1 and saved for unbind.
        view = Utils.findRequiredView(source, R.id.card1, "field 'mCard1' and method 'cardClick'");
        target.mCard1 = Utils.castView(view, R.id.card1, "field 'mCard1'", RelativeLayout.class);
        card1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardClick(p0);
            }
        });
        target.mImage1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'mImage1'", ImageView.class);
        target.mTextParent1 = Utils.findRequiredViewAsType(source, R.id.text_parent1, "field 'mTextParent1'", RelativeLayout.class);
        target.mMainText1 = Utils.findRequiredViewAsType(source, R.id.main_text1, "field 'mMainText1'", TextView.class);
        target.mSubText1 = Utils.findRequiredViewAsType(source, R.id.sub_text1, "field 'mSubText1'", TextView.class);
        target.mBack1 = Utils.findRequiredViewAsType(source, R.id.back_layout1, "field 'mBack1'", RelativeLayout.class);
        // Each back-layout item gets two listeners on the same view: a debounced click going to
        // its own handler and a touch listener going to the shared touchEvent.
        view = Utils.findRequiredView(source, R.id.back_layout1_item1, "field 'mBack1item1', method 'layout1Item1Click', and method 'touchEvent'");
        target.mBack1item1 = Utils.castView(view, R.id.back_layout1_item1, "field 'mBack1item1'", RelativeLayout.class);
        backLayout1Item1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layout1Item1Click(p0);
            }
        });
        // The boolean from touchEvent goes back to the framework: true consumes the event, and a
        // consumed touch skips the view's own touch handling, so the click listener above does not
        // fire for that gesture; false lets the click through.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.touchEvent(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_layout1_item2, "field 'mBack1item2', method 'layout1Item2Click', and method 'touchEvent'");
        target.mBack1item2 = Utils.castView(view, R.id.back_layout1_item2, "field 'mBack1item2'", RelativeLayout.class);
        backLayout1Item2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layout1Item2Click(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.touchEvent(p0, p1);
            }
        });
        // Second group, bound like the first; only the ids, fields and item click handlers differ,
        // and cardClick again receives this card as its argument.
        view = Utils.findRequiredView(source, R.id.card2, "field 'mCard2' and method 'cardClick'");
        target.mCard2 = Utils.castView(view, R.id.card2, "field 'mCard2'", RelativeLayout.class);
        card2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardClick(p0);
            }
        });
        target.mImage2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'mImage2'", ImageView.class);
        target.mTextParent2 = Utils.findRequiredViewAsType(source, R.id.text_parent2, "field 'mTextParent2'", RelativeLayout.class);
        target.mMainText2 = Utils.findRequiredViewAsType(source, R.id.main_text2, "field 'mMainText2'", TextView.class);
        target.mSubText2 = Utils.findRequiredViewAsType(source, R.id.sub_text2, "field 'mSubText2'", TextView.class);
        target.mBack2 = Utils.findRequiredViewAsType(source, R.id.back_layout2, "field 'mBack2'", RelativeLayout.class);
        // Item handlers are per item (layout2Item1Click here), while touch handling stays shared,
        // so touchEvent must distinguish items by the view passed in.
        view = Utils.findRequiredView(source, R.id.back_layout2_item1, "field 'mBack2item1', method 'layout2Item1Click', and method 'touchEvent'");
        target.mBack2item1 = Utils.castView(view, R.id.back_layout2_item1, "field 'mBack2item1'", RelativeLayout.class);
        backLayout2Item1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layout2Item1Click(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.touchEvent(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_layout2_item2, "field 'mBack2item2', method 'layout2Item2Click', and method 'touchEvent'");
        target.mBack2item2 = Utils.castView(view, R.id.back_layout2_item2, "field 'mBack2item2'", RelativeLayout.class);
        backLayout2Item2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layout2Item2Click(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.touchEvent(p0, p1);
            }
        });
        // Third card group, wired the same way as the first two.
        view = Utils.findRequiredView(source, R.id.card3, "field 'mCard3' and method 'cardClick'");
        target.mCard3 = Utils.castView(view, R.id.card3, "field 'mCard3'", RelativeLayout.class);
        card3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardClick(p0);
            }
        });
        target.mImage3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'mImage3'", ImageView.class);
        target.mTextParent3 = Utils.findRequiredViewAsType(source, R.id.text_parent3, "field 'mTextParent3'", RelativeLayout.class);
        target.mMainText3 = Utils.findRequiredViewAsType(source, R.id.main_text3, "field 'mMainText3'", TextView.class);
        target.mSubText3 = Utils.findRequiredViewAsType(source, R.id.sub_text3, "field 'mSubText3'", TextView.class);
        target.mBack3 = Utils.findRequiredViewAsType(source, R.id.back_layout3, "field 'mBack3'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.back_layout3_item1, "field 'mBack3item1', method 'layout3Item1Click', and method 'touchEvent'");
        target.mBack3item1 = Utils.castView(view, R.id.back_layout3_item1, "field 'mBack3item1'", RelativeLayout.class);
        backLayout3Item1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layout3Item1Click(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.touchEvent(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_layout3_item2, "field 'mBack3item2', method 'layout3Item2Click', and method 'touchEvent'");
        target.mBack3item2 = Utils.castView(view, R.id.back_layout3_item2, "field 'mBack3item2'", RelativeLayout.class);
        backLayout3Item2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layout3Item2Click(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.touchEvent(p0, p1);
            }
        });
        // Fourth and last card group; its two items complete the eight that share touchEvent.
        view = Utils.findRequiredView(source, R.id.card4, "field 'mCard4' and method 'cardClick'");
        target.mCard4 = Utils.castView(view, R.id.card4, "field 'mCard4'", RelativeLayout.class);
        card4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardClick(p0);
            }
        });
        target.mImage4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'mImage4'", ImageView.class);
        target.mTextParent4 = Utils.findRequiredViewAsType(source, R.id.text_parent4, "field 'mTextParent4'", RelativeLayout.class);
        target.mMainText4 = Utils.findRequiredViewAsType(source, R.id.main_text4, "field 'mMainText4'", TextView.class);
        target.mSubText4 = Utils.findRequiredViewAsType(source, R.id.sub_text4, "field 'mSubText4'", TextView.class);
        target.mBack4 = Utils.findRequiredViewAsType(source, R.id.back_layout4, "field 'mBack4'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.back_layout4_item1, "field 'mBack4item1', method 'layout4Item1Click', and method 'touchEvent'");
        target.mBack4item1 = Utils.castView(view, R.id.back_layout4_item1, "field 'mBack4item1'", RelativeLayout.class);
        backLayout4Item1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layout4Item1Click(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.touchEvent(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_layout4_item2, "field 'mBack4item2', method 'layout4Item2Click', and method 'touchEvent'");
        target.mBack4item2 = Utils.castView(view, R.id.back_layout4_item2, "field 'mBack4item2'", RelativeLayout.class);
        backLayout4Item2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layout4Item2Click(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.touchEvent(p0, p1);
            }
        });
        // The back control is handler-only, with no field on the target, and goes to onBackClick.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });

        // Both sizes are read after all views are bound, using the resources of the source view's
        // context.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mStatusBarHeight = res.getDimensionPixelSize(R.dimen.status_bar_height);
        // Pixel values are rounded to int at the current density; these are plain numbers rather
        // than views, so unbind leaves them as they are.
        target.mTabHeight = res.getDimensionPixelSize(R.dimen.cust_activity_tab_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets this.target be cleared at once; null here means this binding was
        // already unbound.
        CustomizeSidebar target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Thirty-six view fields are nulled in the order they were assigned; the two int sizes are
        // not reset.
        target.mToolBar = null;
        target.mTitle = null;
        target.mFiller = null;
        target.mParent = null;
        target.mCard1 = null;
        target.mImage1 = null;
        target.mTextParent1 = null;
        target.mMainText1 = null;
        target.mSubText1 = null;
        target.mBack1 = null;
        target.mBack1item1 = null;
        target.mBack1item2 = null;
        target.mCard2 = null;
        target.mImage2 = null;
        target.mTextParent2 = null;
        target.mMainText2 = null;
        target.mSubText2 = null;
        target.mBack2 = null;
        target.mBack2item1 = null;
        target.mBack2item2 = null;
        target.mCard3 = null;
        target.mImage3 = null;
        target.mTextParent3 = null;
        target.mMainText3 = null;
        target.mSubText3 = null;
        target.mBack3 = null;
        target.mBack3item1 = null;
        target.mBack3item2 = null;
        target.mCard4 = null;
        target.mImage4 = null;
        target.mTextParent4 = null;
        target.mMainText4 = null;
        target.mSubText4 = null;
        target.mBack4 = null;
        target.mBack4item1 = null;
        target.mBack4item2 = null;

        // Cards carry only a click listener, so only that is removed; each listener captures the
        // activity, so detaching it breaks the path from the view back to the activity.
        card1View.setOnClickListener(null);
        card1View = null;
        // Back-layout items had both a click and a touch listener, and both are removed, since
        // either one left in place would still hold the activity.
        backLayout1Item1View.setOnClickListener(null);
        backLayout1Item1View.setOnTouchListener(null);
        backLayout1Item1View = null;
        backLayout1Item2View.setOnClickListener(null);
        backLayout1Item2View.setOnTouchListener(null);
        backLayout1Item2View = null;
        card2View.setOnClickListener(null);
        card2View = null;
        backLayout2Item1View.setOnClickListener(null);
        backLayout2Item1View.setOnTouchListener(null);
        backLayout2Item1View = null;
        backLayout2Item2View.setOnClickListener(null);
        backLayout2Item2View.setOnTouchListener(null);
        backLayout2Item2View = null;
        card3View.setOnClickListener(null);
        card3View = null;
        backLayout3Item1View.setOnClickListener(null);
        backLayout3Item1View.setOnTouchListener(null);
        backLayout3Item1View = null;
        backLayout3Item2View.setOnClickListener(null);
        backLayout3Item2View.setOnTouchListener(null);
        backLayout3Item2View = null;
        card4View.setOnClickListener(null);
        card4View = null;
        backLayout4Item1View.setOnClickListener(null);
        backLayout4Item1View.setOnTouchListener(null);
        backLayout4Item1View = null;
        backLayout4Item2View.setOnClickListener(null);
        backLayout4Item2View.setOnTouchListener(null);
        backLayout4Item2View = null;
        // The back view is detached last; after this every saved view reference is null.
        backView.setOnClickListener(null);
        backView = null;
    }
}
