/*
 * Draws the theme's listDivider drawable after each visible child and reserves room for it with
 * matching item offsets. onDraw and getItemOffsets share thickness(), so the space reserved and
 * the space painted are the same size. When the theme has no listDivider, both do nothing: there
 * is no drawing and the offsets are zero.
 */
package com.galvotor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the items of a RecyclerView: below each item for a
 * vertical list (orientation 1), right of each item for a horizontal one (orientation 0). The
 * optional inset, in dp, keeps the divider clear of the leading edge.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mInset;

    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, 0);
    }

    public DividerItemDecoration(Context context, int orientation, int insetDp) {
        TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
        // The inset is converted from dp to pixels once; for example, 16 dp at density 2.0 gives
        // 32 px.
        mInset = Math.round(insetDp * context.getResources().getDisplayMetrics().density);
    }

    private int thickness() {
        int size = mOrientation == VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A drawable with no intrinsic size reports -1, and the floor of 1 keeps the divider at
        // least one pixel thick.
        return Math.max(1, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL) {
                // Adding the translation keeps the divider with its item while the item animates.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                // The inset is applied only at the left edge; the right edge stops at the parent's
                // padding.
                mDivider.setBounds(parent.getPaddingLeft() + mInset, top,
                        parent.getWidth() - parent.getPaddingRight(), top + thickness());
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop() + mInset,
                        left + thickness(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            // Every item, the last one included, gets room below it.
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }
}
