package com.galvotor.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from an adapter, the first item on top. The top card follows the finger; let go
 * past a quarter of the width it flies out to that side and the listener hears of a left or right
 * swipe, otherwise it springs back. A tap on the card is a click. swipeLeft and swipeRight do the
 * same from code. The listener is expected to drop the item from the adapter.
 */
public class SwipeAdapterView extends FrameLayout {

    public interface onFlingListener {
        void onLeftSwipe();

        void onRightSwipe();

        /** How far the top card is dragged: -1 fully left to 1 fully right. */
        void onScroll(float scrollProgressPercent);

        void onClick();
    }

    /**
     * Only the first three items get views; deeper cards appear as the top ones are removed.
     */
    private static final int MAX_VISIBLE = 3;

    private final int mTouchSlop;
    private Adapter mAdapter;
    private onFlingListener mListener;
    private View mTopCard;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mFlinging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public SwipeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unregistered so its changes no longer rebuild this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        refresh();
    }

    public void setFlingListener(onFlingListener listener) {
        mListener = listener;
    }

    /** Rebuilds the card stack from the adapter. */
    private void refresh() {
        removeAllViews();
        mTopCard = null;
        // A rebuild ends any fling, so touches and swipes work again on the new top card.
        mFlinging = false;
        if (mAdapter == null) {
            return;
        }
        int count = Math.min(MAX_VISIBLE, mAdapter.getCount());
        // the first item is added last so it is drawn on top
        for (int position = count - 1; position >= 0; position--) {
            // Every rebuild asks the adapter for fresh cards, passing a null convertView.
            View card = mAdapter.getView(position, null, this);
            addView(card);
            mTopCard = card;
        }
    }

    public void swipeLeft() {
        fling(false);
    }

    public void swipeRight() {
        fling(true);
    }

    private void fling(final boolean right) {
        // Ignored while a fling runs, so a second swipe cannot report the same card twice.
        if (mTopCard == null || mFlinging) {
            return;
        }
        mFlinging = true;
        // 1.5 widths moves the rotated card fully off screen from wherever the drag left it.
        float distance = getWidth() * 1.5f;
        mTopCard.animate()
                .translationX(right ? distance : -distance)
                .rotation(right ? 15 : -15)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            if (right) {
                                mListener.onRightSwipe();
                            } else {
                                mListener.onLeftSwipe();
                            }
                        }
                        // The rebuild comes after the listener has had its chance to drop the
                        // item; if the item stays, the same card returns on top.
                        refresh();
                    }
                });
    }

    private void springBack() {
        mTopCard.animate().translationX(0).rotation(0).setDuration(150);
        if (mListener != null) {
            // Reports 0 so the listener can undo any drag feedback.
            mListener.onScroll(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mTopCard == null || mFlinging) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                // Down is not taken, so the card's own views keep getting touches until a drag
                // starts.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - mDownX);
                // Only a mostly horizontal move past the touch slop is taken; vertical moves stay
                // with the card's content. From then on onTouchEvent gets the gesture, with mDownX
                // and mDragging already set here.
                mDragging = dx > mTouchSlop && dx > Math.abs(event.getY() - mDownY);
                return mDragging;
            case MotionEvent.ACTION_UP:
                // The card's content (a scrolling list) keeps the touch, so a tap on it that no
                // clickable view of the card takes is a click on the card.
                if (!mDragging && mListener != null && !clickableAt(this, event.getX(), event.getY())) {
                    mListener.onClick();
                }
                return false;
            default:
                return false;
        }
    }

    /** Whether a clickable child of the group lies under (x, y), given in the group's coordinates. */
    private static boolean clickableAt(ViewGroup group, float x, float y) {
        // Children are checked from the last added, which is drawn on top, and the first one under
        // the point decides.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                // Into the child's coordinates, allowing for its scroll.
                float cx = x - child.getLeft() + child.getScrollX();
                float cy = y - child.getTop() + child.getScrollY();
                return child.isClickable() || (child instanceof ViewGroup && clickableAt((ViewGroup) child, cx, cy));
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTopCard == null || mFlinging) {
            return false;
        }
        // Taken before the switch; for ACTION_DOWN it uses the old mDownX and goes unused.
        float dx = event.getX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mTopCard.setTranslationX(dx);
                    // Rotation and progress divide by at least 1 so they stay finite before
                    // layout. E.g. width 1080, dx 270: 3.75 degrees and progress 0.5.
                    mTopCard.setRotation(15 * dx / Math.max(1, getWidth()));
                    if (mListener != null) {
                        mListener.onScroll(Math.max(-1f, Math.min(1f, dx / Math.max(1, getWidth() / 2f))));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release without a drag is a click. Past a quarter of the width, e.g. 270 px of
                // 1080 (progress 0.5), the card flies out to the drag's side; otherwise it springs
                // back.
                if (!mDragging) {
                    if (mListener != null) {
                        mListener.onClick();
                    }
                } else if (Math.abs(dx) > getWidth() / 4f) {
                    fling(dx > 0);
                } else {
                    springBack();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag springs back and never counts as a click or a swipe.
                if (mDragging) {
                    springBack();
                }
                mDragging = false;
                return true;
            default:
                return false;
        }
    }
}
