/*
 * Callback for a tapped list item, passing its view, position and App.
 */
package com.dorvovex.gesturesidebar.UI.Listeners;

import android.view.View;

import com.dorvovex.gesturesidebar.DataTypes.App;

public interface RecyclerItemClick {
    public void onItemClick(View v, int position, App app);
}
