/*
 * Stand-in for the "lee" Android-PullToRefresh (com.lee.pullrefresh.ui), a source module that no
 * registry serves: a small working replacement with only the members the app calls. A header
 * above the refreshable view shows the state and the last-updated label; pulling down at the top
 * refreshes, pulling up at the bottom loads more, each through the listener, until the matching
 * complete call.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView mHeader;
    private final TextView mFooter;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final float mDistance;
    private OnRefreshListener<T> mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled;
    private boolean mScrollLoadEnabled;
    private boolean mRefreshing;
    private boolean mLoading;
    private CharSequence mLastUpdated = "";
    private float mDownY;
    private float mPull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDistance = 60 * context.getResources().getDisplayMetrics().density;
        // Header and footer are plain TextViews that are only switched between GONE and VISIBLE.
        // The library instead uses loading layouts with an arrow and progress indicator, scrolled
        // into view together with the content.
        mHeader = bar(context);
        mFooter = bar(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView bar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(0, padding, 0, padding);
        bar.setVisibility(GONE);
        return bar;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /** Loads more as soon as the view is scrolled to its end, without a pull. */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdated = label;
        if (!mRefreshing) {
            mHeader.setText(mLastUpdated);
        }
    }

    /**
     * smoothScroll is ignored here, and the header simply appears after the delay. The library
     * scrolls the header into view after the delay, and does so smoothly only when smoothScroll is
     * true.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        mRefreshing = false;
        mHeader.setText(mLastUpdated);
        mHeader.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        mLoading = false;
        mFooter.setVisibility(GONE);
    }

    private void startRefreshing() {
        if (mRefreshing || !mPullRefreshEnabled) {
            return;
        }
        mRefreshing = true;
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        if (mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        mFooter.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                return (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown())
                        || (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp());
            case MotionEvent.ACTION_UP:
                if (mScrollLoadEnabled && isReadyForPullUp()) {
                    startLoading();
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mPull = ev.getY() - mDownY;
                if (mPull > 0 ? !mPullRefreshEnabled : !mPullLoadEnabled) {
                    mPull = 0;
                    return true;
                }
                TextView bar = mPull > 0 ? mHeader : mFooter;
                bar.setText(mPull > mDistance ? "松开刷新" : mPull > 0 ? "下拉刷新"
                        : mPull < -mDistance ? "松开加载更多" : "上拉加载更多");
                bar.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && mPull > mDistance) {
                    startRefreshing();
                } else if (up && mPull < -mDistance) {
                    startLoading();
                }
                if (!mRefreshing) {
                    onPullDownRefreshComplete();
                }
                if (!mLoading) {
                    onPullUpRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }
}
