/*
 * Stand-in for PullZoomView (com.lzy.widget), which no registry serves: a small working
 * replacement with only the members the app calls. A ScrollView whose descendant tagged "zoom"
 * grows while the content is pulled down at the top and springs back on release; with parallax,
 * the descendant tagged "header" scrolls at half speed.
 */
package com.lzy.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullZoomView extends ScrollView {

    private boolean mParallax = true;
    private boolean mZoomEnable = true;
    private float mSensitive = 1.5f;
    private int mZoomTime = 500;
    private View mZoomView;
    private int mZoomHeight;
    private float mDownY = -1;

    public PullZoomView(Context context) {
        super(context);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsParallax(boolean isParallax) {
        mParallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        mZoomEnable = isZoomEnable;
    }

    /** How many pixels of pull make one pixel of zoom. */
    public void setSensitive(float sensitive) {
        mSensitive = sensitive;
    }

    public void setZoomTime(int zoomTime) {
        mZoomTime = zoomTime;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mZoomView = findViewWithTag("zoom");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View header = findViewWithTag("header");
        if (mParallax && header != null) {
            header.setTranslationY(t / 2f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mZoomEnable || mZoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    if (mDownY < 0) {
                        mDownY = ev.getY();
                        mZoomHeight = mZoomView.getHeight();
                    }
                    int grow = (int) ((ev.getY() - mDownY) / mSensitive);
                    if (grow > 0) {
                        setZoomHeight(mZoomHeight + grow);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDownY >= 0 && mZoomView.getHeight() > mZoomHeight) {
                    ValueAnimator back = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomHeight).setDuration(mZoomTime);
                    back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setZoomHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    back.start();
                }
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = mZoomView.getLayoutParams();
        params.height = height;
        mZoomView.setLayoutParams(params);
    }
}
