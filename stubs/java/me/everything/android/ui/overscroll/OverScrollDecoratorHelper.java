/*
 * Stand-in for overscroll-decor (me.everything), which no registry serves: a small working
 * replacement with only the members the app calls. Dragging a RecyclerView past its first or
 * last item moves it along with the finger, damped, and it slides back on release.
 */
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Any value other than ORIENTATION_HORIZONTAL is taken as vertical, where the library throws
     * for an unknown orientation; nothing is returned, where the library returns the decorator it
     * attaches.
     */
    public static void setUpOverScroll(final RecyclerView recyclerView, final int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float mLast = Float.NaN;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean horizontal = orientation == ORIENTATION_HORIZONTAL;
                float position = horizontal ? event.getRawX() : event.getRawY();
                float offset = horizontal ? v.getTranslationX() : v.getTranslationY();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        float delta = Float.isNaN(mLast) ? 0 : position - mLast;
                        mLast = position;
                        boolean atStart = horizontal ? !v.canScrollHorizontally(-1) : !v.canScrollVertically(-1);
                        boolean atEnd = horizontal ? !v.canScrollHorizontally(1) : !v.canScrollVertically(1);
                        if (offset != 0 || (atStart && delta > 0) || (atEnd && delta < 0)) {
                            float next = offset + delta / 3;
                            if (offset != 0 && Math.signum(next) != Math.signum(offset)) {
                                next = 0;
                            }
                            if (horizontal) v.setTranslationX(next); else v.setTranslationY(next);
                            return next != 0;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mLast = Float.NaN;
                        if (offset != 0) {
                            v.animate().translationX(0).translationY(0).setDuration(200).start();
                        }
                        return false;
                    default:
                        mLast = position;
                        return false;
                }
            }
        });
    }
}
