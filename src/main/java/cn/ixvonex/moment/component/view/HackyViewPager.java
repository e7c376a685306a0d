/*
 * One flag gates both touch paths and is read on each event, so a change through setIsScrollable
 * applies from the next touch onward.
 */
package cn.ixvonex.moment.component.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager whose scrolling can be switched off and which catches and logs
 * IllegalArgumentException and ArrayIndexOutOfBoundsException thrown while
 * intercepting touch events, instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    /**
     * Starts as true, so the pager acts like a plain ViewPager until scrolling is switched off.
     */
    private boolean isScrollable = true;
    private static final String TAG = "HackyViewPager";
    public HackyViewPager(Context context) {
        super(context);
    }
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      // Returning false leaves the event unconsumed, so it goes back to the parent instead of
      // paging.
      if (!isScrollable) return false;
      return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false when scrolling is off or an exception was caught, so the pager never steals
        // the gesture from its children in those cases.
        boolean result = false;
        try {
            if(isScrollable)result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "hacky viewpager error2");
        }
        return result;
    }

    public void setIsScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }
}
