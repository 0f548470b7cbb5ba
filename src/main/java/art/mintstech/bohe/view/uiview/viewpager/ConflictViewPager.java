/*
 * A single flag gates both the interception and the handling of touches. When the flag is false
 * the pager neither takes gestures from its pages nor scrolls by touch, while setCurrentItem still
 * turns pages.
 */
package art.mintstech.bohe.view.uiview.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off, leaving the touches to the pages' own views.
 */
public class ConflictViewPager extends ViewPager {

    private boolean canScroll = true;

    public ConflictViewPager(Context context) {
        super(context);
    }

    public ConflictViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll false the && short-circuits, so ViewPager sees no part of the gesture and
        // cannot start a drag.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
