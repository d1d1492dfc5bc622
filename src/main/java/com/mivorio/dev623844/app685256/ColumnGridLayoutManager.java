/*
 * Grid layout manager that may raise its column count so each column stays close to a reference
 * width taken from the screen. When attached to a RecyclerView it keeps a weak reference and
 * recomputes the span count. If the view has no width yet, it registers a one-shot global layout
 * listener that recomputes once layout is done. setSpanCount records every value, so later
 * recomputations start from the latest count.
 */
package com.mivorio.dev623844.app685256;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    protected int spanCount;

    /**
     * Removes itself before recomputing, so it runs once per registration; if the width is still
     * 0, computeSpanCount registers a new one.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView rv) {
            this.recyclerView = rv;
        }

        public final void onGlobalLayout() {
            View target = this.recyclerView;
            if (Build.VERSION.SDK_INT < 16) {
                target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int defaultColumns) {
        super(context, defaultColumns);
    }

    /**
     * defaultColumns must be above zero because it divides the screen width. Returns it unchanged
     * when detached, not yet laid out or when ScreenUtils says not to adjust.
     */
    protected final int computeSpanCount(int defaultColumns) {
        RecyclerView target = this.recyclerViewRef.get();
        if (target == null) {
            return defaultColumns;
        }
        if (target.getWidth() == 0) {
            // Not laid out yet; recompute once the width is known
            target.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(target));
            return defaultColumns;
        }
        Context context = target.getContext();
        if (ScreenUtils.shouldAdjustColumns(context)) {
            int width = target.getWidth();
            int columnWidth = ScreenUtils.getScreenWidth(context) / defaultColumns;
            int bestDiff = Integer.MAX_VALUE;
            int bestColumns = defaultColumns;
            int lastDiff = Integer.MAX_VALUE;
            // Try up to 9 column counts and keep the one whose column width is closest to the reference width
            for (int extra = 0; extra < 9; extra++) {
                int columns = defaultColumns + extra;
                int diff = Math.abs(width / columns - columnWidth);
                if (diff < bestDiff) {
                    bestColumns = columns;
                    bestDiff = diff;
                } else if (diff > lastDiff) {
                    return bestColumns;
                }
                lastDiff = diff;
            }
            return bestColumns;
        }
        return defaultColumns;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        setSpanCount(computeSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler s) {
        super.onDetachedFromWindow(recyclerView, s);
        // Cleared so computeSpanCount falls back to the given count while detached.
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
