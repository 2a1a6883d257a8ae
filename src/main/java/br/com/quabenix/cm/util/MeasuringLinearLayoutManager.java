/*
 * Lets a RecyclerView size itself to its content. onMeasure measures every adapter item through
 * the recycler, adds up their sizes along the layout orientation and takes the cross-axis size
 * from the first item. A dimension whose parent spec is EXACTLY takes the parent's size instead.
 * The measured sizes pass from measureChild to onMeasure through the shared measuredSize array.
 */
package br.com.quabenix.cm.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MeasuringLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch array reused for every child: index 0 holds width plus horizontal margins, index 1
     * height plus vertical margins. If an item's view can't be obtained, the previous item's
     * values stay in it and are added again.
     */
    private int[] measuredSize = new int[2];

    public MeasuringLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Gets the item's view from the recycler and measures it against the given specs, less this
     * manager's padding, under the child's layout params. It then returns the view to the recycler
     * so layout can reuse it.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (Exception ignore) {
            child = null;
        }

        if (child != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            child.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            dimensions[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            dimensions[1] = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            recycler.recycleView(child);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        // Example in vertical orientation: items 40, 60 and 50 pixels tall, 300, 280 and 320 wide,
        // give height 150 and width 300, the first item's width.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);

            if (getOrientation() == HORIZONTAL) {
                width += measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                height += measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }

        // Only EXACTLY replaces the content size; AT_MOST and UNSPECIFIED keep the summed size,
        // even when it is larger than the parent's limit.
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

}
