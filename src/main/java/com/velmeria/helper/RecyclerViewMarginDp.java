/*
 * Adds spacing around the items of a grid RecyclerView. The spacing is given in dp and converted
 * to pixels once, in the constructor. getItemOffsets splits the horizontal spacing across columns
 * so each column loses the same total width. includeEdge chooses whether the outer edges also get
 * spacing, and includeSideEdge whether left and right offsets are set at all.
 */
package com.velmeria.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewMarginDp extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private boolean includeSideEdge;
    private Context context;

    public RecyclerViewMarginDp(Context context, int spanCount, int spacing, boolean includeEdge, boolean includeSideEdge) {
        this.context = context;
        this.spanCount = spanCount;
        // context is assigned first because dpToPx reads its resources.
        this.spacing = dpToPx(spacing);
        this.includeEdge = includeEdge;
        this.includeSideEdge = includeSideEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Assumes each item takes one cell and rows fill left to right.
        int column = position % spanCount; // item column

        if (includeEdge) {
            if (includeSideEdge) {
                // With spanCount 3 and spacing 30 px, columns 0, 1 and 2 get left 30, 20, 10 and
                // right 10, 20, 30, so each outer edge and each gap between columns totals 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            }

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            if (includeSideEdge) {
                // With spanCount 3 and spacing 30 px, left is 0, 10, 20 and right is 20, 10, 0, so
                // outer edges get nothing and inner gaps total 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            }

            // Only rows after the first get top spacing, so the first row sits flush with the top.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

    private int dpToPx(int spacing) {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, r.getDisplayMetrics()));
    }

}
