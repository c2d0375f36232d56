// Stand-in for io.codetail.widget.RevealFrameLayout (the CircularReveal library).
package io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout: the platform reveal clips any view, so no clipping of its own is needed.
 */
public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
