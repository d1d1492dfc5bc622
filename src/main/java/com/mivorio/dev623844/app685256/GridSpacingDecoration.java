/*
 * Converts a dp spacing into pixels once and gives every cell the same inset on all four sides.
 */
package com.mivorio.dev623844.app685256;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid's cells: half the spacing on each side of a cell, so two cells stand the whole
 * spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // At density 2, a spacing of 8dp is 16px, so each side gets 8px. Cells on the list's outer
        // edge get only that half.
        this.halfSpacing = Math.round(pixels / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
