// Stand-in for com.github.florent37.materialviewpager.MaterialViewPagerHelper (MaterialViewPager).
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;

/**
 * The library ties a page's scroll view to a MaterialViewPager header in the activity. This app
 * has no MaterialViewPager, so there is nothing to tie it to: registering is a no-op and the
 * scroll view scrolls on its own.
 */
public class MaterialViewPagerHelper {

    public static void registerScrollView(Activity activity, NestedScrollView scrollView) {
    }
}
