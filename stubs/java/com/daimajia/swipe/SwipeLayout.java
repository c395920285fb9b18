// Stand-in for AndroidSwipeLayout's SwipeLayout: its first child (bottom view) sits at the right edge under its last child (surface) and shows when the surface is dragged left or open() is called.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getChildAt(0);
        bottomView.layout(right - left - bottomView.getMeasuredWidth(), bottomView.getTop(), right - left, bottomView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    /** A horizontal drag past the touch slop opens the row (to the left) or closes it (to the right) when released. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (dx < -touchSlop) {
                open();
            } else if (dx > touchSlop) {
                close();
            }
        }
        return true;
    }

    public void open() {
        View bottomView = getChildAt(0);
        bottomView.setVisibility(VISIBLE);
        getChildAt(getChildCount() - 1).setTranslationX(-bottomView.getWidth());
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null && ((RecyclerView) parent).getAdapter() instanceof RecyclerSwipeAdapter) {
            ((RecyclerSwipeAdapter<?>) ((RecyclerView) parent).getAdapter()).onOpen((RecyclerView) parent, this);
        }
    }

    public void close() {
        getChildAt(getChildCount() - 1).setTranslationX(0);
        getChildAt(0).setVisibility(INVISIBLE);
    }
}
