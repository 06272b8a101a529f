/*
 * Draws a divider drawable under each visible RecyclerView row and reserves a gap of 30 pixels
 * below every row. The drawable comes from a resource id passed to the constructor; onDraw places
 * it across the list's inner width, starting just below each row's bottom margin.
 */
package ssc.math.hindi.ChatModule.Controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    public DividerItemDecoration(Context context, int resId) {
        // The drawable is loaded once and reused for every row.
        divider = android.support.v4.content.ContextCompat.getDrawable(context, resId);
    }

    // Draws the divider below each child
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        // The divider spans the list's width minus its left and right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Starts below the row's bottom margin and is as tall as the drawable's intrinsic
            // height.
            final int top = child.getBottom() + params.bottomMargin ;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    // Leaves a fixed gap below each item
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The gap is 30 pixels for every row, whatever the divider height.
            outRect.bottom = 30;
    }
}
