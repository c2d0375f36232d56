/*
 * RecyclerView adapter for App rows that filters by name and lets each app be marked as saved in a
 * database. The constructor's list is stored by reference and changed in place by removeItem,
 * addItem and moveItem, each of which notifies the adapter of that one change. doSearch collects
 * the case-insensitive substring matches from a full data list, and animateTo reshapes the current
 * list into them. ViewHolder.build reads each row's checked state from DatabaseHelper and, only
 * while checkboxes are enabled, writes checkbox changes back.
 */
package com.dorvovex.gesturesidebar.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hanks.library.AnimateCheckBox;
import com.dorvovex.gesturesidebar.DataTypes.App;
import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.Listeners.RecyclerItemClick;
import com.dorvovex.gesturesidebar.Utils.Data.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * Controls both whether checkboxes are visible and whether toggling them changes the database.
     */
    private boolean isCheckBoxEnabled = false;

    private List<App> mList;
    Context context;
    RecyclerItemClick listener;
    DatabaseHelper dbHelper;

    /**
     * Row layout used when new holders are inflated; setLayout replaces it.
     */
    int layout = R.layout.app_pick_list_item;
    public SearchAdapter(Context context, List<App> list, RecyclerItemClick listener){
        this.context = context;
        mList = list;
        this.listener = listener;
        dbHelper = new DatabaseHelper(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.build(position);
    }

    public void setCheckbox(boolean enable){
        isCheckBoxEnabled = enable;
        // Rebinds every visible row so visibility and listeners follow the new flag.
        notifyDataSetChanged();
    }

    public void setLayout(int lay){
        layout = lay;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        View itemView;
        ImageView icon;
        TextView name;
        AnimateCheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        public void build(final int position){
            final App app = mList.get(position);
            icon.setImageDrawable(app.icon);
            name.setText(app.name);
            //drop the old row's listener, reset the checkbox, then show whether the app is saved
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            // Both setChecked calls run with no listener attached, so showing the saved state
            // never writes to the database.
            checkBox.setChecked(dbHelper.exists(app));
            if(isCheckBoxEnabled){
                checkBox.setVisibility(View.VISIBLE);
            }
            else{
                // INVISIBLE rather than GONE keeps the checkbox's space, so row layout does not
                // shift when the flag changes.
                checkBox.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, row taps are ignored.
                    if (listener != null)
                        listener.onItemClick(v, position, app);
                }
            });


            // When disabled, the listener stays null from the reset above, so the checkbox cannot
            // change stored data.
            if(isCheckBoxEnabled) {
                checkBox.setOnCheckedChangeListener(new AnimateCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The exists check prevents a second insert of an app already stored.
                            if (!dbHelper.exists(app))
                                dbHelper.addApp(app);
                        } else {
                            dbHelper.removeApp(app);
                        }
                    }
                });
            }
        }

        public void startAnimation (int position){
            // Picks up_from_bottom when the position is greater than the last animated one,
            // otherwise down_from_top. lastPosition starts at -1, so the first call slides up.
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    public void animateTo(List<App> models) {
        // The order matters. For a current list [A,B,C] and new list [C,A], removal drops B,
        // giving [A,C]. No additions follow. The moves pass sees A at 0 for position 1 and moves
        // it there, giving [C,A].
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<App> newModels) {
        // Walking backwards means removing index i never shifts the indices still to be visited.
        for (int i = mList.size() - 1; i >= 0; i--) {
            final App model = mList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<App> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final App model = newModels.get(i);
            if (!mList.contains(model)) {
                // Removals already ran, so inserting at i places the model at its final index.
                // Membership relies on App.equals.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<App> newModels) {
        // A result of -1 means the model is absent and is skipped. After removals and additions
        // that should not happen, but the check keeps moveItem from getting a bad index.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final App model = newModels.get(toPosition);
            final int fromPosition = mList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public App removeItem(int position) {
        final App model = mList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, App model) {
        mList.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final App model = mList.remove(fromPosition);
        mList.add(toPosition, model);
        // Reports the move as a single change so RecyclerView animates the row rather than
        // rebinding everything.
        notifyItemMoved(fromPosition, toPosition);
    }

    public void doSearch(String query, List<App>data) {
        List<App> newList = new ArrayList<>();
        for(App app : data){
            final String text = app.name.toLowerCase();
            // Lowercases with the default locale. An empty query matches every app, because every
            // string contains "".
            if(text.contains(query.toLowerCase())){
                newList.add(app);
            }
        }
        animateTo(newList);
    }

    /**
     * Shared by all holders and written only by startAnimation; it records the last animated
     * position to choose the slide direction.
     */
    int lastPosition = -1;
}
