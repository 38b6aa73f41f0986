/*
 * A ViewPager whose user swiping can be switched off. While swipeLocked is true, touch
 * interception, touch handling and horizontal-scroll checks all return false without running the
 * pager's own logic.
 */
package com.ixtefen.android.ocha.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class OcViewPager extends ViewPager {
    private boolean swipeLocked;

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !this.swipeLocked && super.canScrollHorizontally(direction);
    }

    public boolean getSwipeLocked() {
        return this.swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !this.swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so it goes back to the parent views.
        return !this.swipeLocked && super.onTouchEvent(event);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    protected OcViewPager() {
        super(null);
    }

    public OcViewPager(Context context) {
        super(context);
    }

    public OcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
