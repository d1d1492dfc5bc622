/*
 * Builds a one-column list of the app's screens. onCreate turns each class name from
 * getActivityClasses into a ComponentName and a label, then fills the adapter. The component array
 * is kept so that a tap's adapter position picks the screen to start through ActivityLauncher.
 */
package com.mivorio.dev623844.app685256;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's screens, one entry per class name of getActivityClasses(),
 * labelled with that screen's title. Tapping an entry opens its screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {
    private ComponentName[] screens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate has already set the content layout, so the recycler can be found
        // below.
        super.onCreate(savedInstanceState);
        String[] classNames = getActivityClasses();
        screens = new ComponentName[classNames.length];
        String[] titles = new String[classNames.length];
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < classNames.length; i++) {
            // Class names are relative to the app's package: "Gallery203738" becomes the package
            // id followed by ".Gallery203738".
            screens[i] = new ComponentName(this, getPackageName() + "." + classNames[i]);
            try {
                // The label comes from the manifest entry. A class the manifest does not declare
                // throws NameNotFoundException and falls back to its bare name.
                titles[i] = packageManager.getActivityInfo(screens[i], 0).loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                titles[i] = classNames[i];
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new ScreenAdapter(titles, this));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    public void onItemClick(int position) {
        // getAdapterPosition gives NO_POSITION when the tapped holder no longer maps to an item,
        // and such taps are dropped.
        if (position != RecyclerView.NO_POSITION) {
            ActivityLauncher.start(this, new Intent().setComponent(screens[position]));
        }
    }

    /**
     * The adapter is static, so the listener is passed in rather than taken from the activity.
     */
    static final class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.EntryHolder> {
        private final String[] titles;
        private final ItemClickListener listener;

        ScreenAdapter(String[] titles, ItemClickListener listener) {
            this.titles = titles;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            return new EntryHolder(view);
        }

        /**
         * The entry layout's root must be a TextView, because the bound holder's item view is cast
         * to one.
         */
        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            ((TextView) holder.itemView).setText(titles[position]);
        }

        final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            EntryHolder(View view) {
                super(view);
                // The holder is its own click listener, set once when the view is made and kept
                // across bindings.
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
