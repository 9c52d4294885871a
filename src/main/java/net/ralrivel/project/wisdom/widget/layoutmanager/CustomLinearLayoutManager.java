/*
 * Measures a RecyclerView so that it wraps its items. onMeasure fetches each item through
 * measureScrapChild and adds up the item sizes along the orientation. The cross-axis size comes
 * from the first item only, and an EXACTLY spec replaces the computed value. mMeasuredDimension is
 * scratch space that measureScrapChild fills and onMeasure reads straight after each call.
 */
package net.ralrivel.project.wisdom.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Holds width then height, margins included, of the item measured last; it is reused for every
     * item.
     */
    private int[] mMeasuredDimension = new int[2];

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
        int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int itemCount = getItemCount();
        if (itemCount > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                // The adapter count and the layout state count can differ while the data is
                // changing, so the loop stops at the smaller of the two.
                if (i >= state.getItemCount()) {
                    break;
                }
                measureScrapChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);

                // Example: a vertical list of three items, each 48px tall with 1px top and bottom
                // margins, sums to a height of 150. Its width is the first item's width.
                if (getOrientation() == HORIZONTAL) {
                    width = width + mMeasuredDimension[0];
                    if (i == 0) {
                        height = mMeasuredDimension[1];
                    }
                } else {
                    height = height + mMeasuredDimension[1];
                    if (i == 0) {
                        width = mMeasuredDimension[0];
                    }
                }
            }
        }
        // EXACTLY falls through into empty cases. AT_MOST and UNSPECIFIED keep the summed size,
        // even when that size is larger than widthSize.
        switch (widthMode) {
        case View.MeasureSpec.EXACTLY:
            width = widthSize;
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
        case View.MeasureSpec.EXACTLY:
            height = heightSize;
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
        int[] measuredDimension) {
        // With no items the array is left unchanged, so onMeasure keeps whatever values it already
        // had.
        if (getItemCount() == 0) {
            return;
        }
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Vertical padding is taken out of the height spec, while the width spec goes to the
            // child unchanged.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Returns the view to the recycler so the real layout pass can reuse it instead of
            // keeping a second instance.
            recycler.recycleView(view);
        }
    }
}
