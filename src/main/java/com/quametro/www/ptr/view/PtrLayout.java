/*
 * Combines a pull-to-refresh frame and a RecyclerView from one layout, and turns their events into
 * two listener calls. A pull is allowed only when refresh is enabled and the list is scrolled
 * flush to the top; the frame then reports the start of the refresh, which is passed on as
 * onRefresh. A scroll listener measures how far the last visible item is from the end, and calls
 * onLoadingMore on each downward scroll within mPreLoadItemCount items of it. Both checks support
 * only linear, grid and staggered grid layout managers.
 */
package com.quametro.www.ptr.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quametro.www.ptr.R;
import com.quametro.www.ptr.RecyclerViewAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrLayout extends AbstractBaseView {

    private PtrFrameLayout mPtrFrameLayout;// pulltorefresh Layout
    public RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Kept so getAdapter can return it; setAdapter also passes it to the RecyclerView once that
     * exists.
     */
    private RecyclerViewAdapter mAdapter;

    private PtrRecyclerListener mPtrRecyclerListener;

    /**
     * Load-more threshold in items. Its initializer runs after the constructor's init, so the
     * value is 15 by the time any scroll happens; change it with setPreLoadItemCount after
     * construction.
     */
    private int mPreLoadItemCount = 15;// 预留item数量，触发加载更多

    /**
     * Also assigned after init; it is read only when a pull starts, through canDoRefresh.
     */
    private boolean isRefresh = true;//是否允许下拉刷新

    public PtrLayout(Context context) {
        super(context);
    }

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ptr_recycler;
    }

    @CallSuper
    @Override
    protected void initView() {
        mPtrFrameLayout = $(R.id.fragment_layout);
        mRecyclerView = $(R.id.recyclerView);
        // initLayoutManager can be overridden, but its result must be an instance of one of the
        // three manager types handled in onScrolled and isContentAtTop, or those methods throw.
        mLayoutManager = initLayoutManager(mRecyclerView);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (null != mAdapter) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }
    public View findViewByID(int id) {
        View view = $(id);
        return view;
    }
    protected RecyclerView.LayoutManager initLayoutManager(RecyclerView recyclerView) {
        return new LinearLayoutManager(getContext());
    }

    @CallSuper
    @Override
    protected void initData() {

    }

    /**
     * Posted 150 ms later on the frame's message queue instead of being called directly.
     * autoRefresh makes the frame begin a refresh, which reaches onRefreshBegin and so the
     * listener's onRefresh.
     */
    public void manuallyRefresh() {
        getPtrFrameLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPtrFrameLayout().autoRefresh(true);
            }
        }, 150);
    }

    /**
     * @description 当NoContent页面被点击时触发刷新操作
     */
    private void onNoContentClicked() {
        manuallyRefresh();
    }

    /**
     * @description 当网络错误页面被点击时触发刷新操作
     */
    public void onNetworkErrorClicked() {
        manuallyRefresh();
    }

    @CallSuper
    @Override
    protected void initEvent() {
        // checkCanDoRefresh decides whether a pull may start; if no listener is set,
        // onRefreshBegin does nothing.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mPtrRecyclerListener != null) {
                    mPtrRecyclerListener.onRefresh(PtrLayout.this);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItem = 0;
                if (mLayoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                } else if (mLayoutManager instanceof GridLayoutManager) {
                    lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager sgl = (StaggeredGridLayoutManager) mLayoutManager;
                    int[] arr = new int[sgl.getSpanCount()];
                    sgl.findLastVisibleItemPositions(arr);
                    // Staggered grids use span 0's last visible position, which can be smaller
                    // than the position in other spans.
                    lastVisibleItem = arr[0];
                } else {
                    throw new RuntimeException("mLayoutManager must be instance of " +
                            "LinearLayoutManager,GridLayoutManager or StaggeredGridLayoutManager");
                }

                // An adapter must be set on the RecyclerView whenever it scrolls.
                int total = recyclerView.getAdapter().getItemCount();
                Log.i("onInterceptTouchEvent", " ======  ===  total  " + total + "  lastVisibleItem :   " + lastVisibleItem + "    mPreLoadItemCount :   " + mPreLoadItemCount + "   dy:  " + dy);
                // Example: with 40 items, last visible position 30 and threshold 15, 40 - 30 = 10
                // < 15, so a downward scroll (dy > 0) fires onLoadingMore. It fires again on each
                // later scroll event while this holds, so repeats reach the listener, which can
                // filter them with PtrPager's load-more flag.
                if (total - lastVisibleItem < mPreLoadItemCount && dy > 0) {
                    if (mPtrRecyclerListener != null) {
                        mPtrRecyclerListener.onLoadingMore(PtrLayout.this);
                    }
                }
            }
        });
    }

    public void setCanRefresh(boolean canRefresh) {
        this.isRefresh = canRefresh;
    }

    /**
     * Override point for the pull check; by default it needs both isRefresh and isContentAtTop.
     */
    protected boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        return isRefresh && isContentAtTop();
    }

    /**
     * @description 判断内容是否处于顶部
     */
    public boolean isContentAtTop() {
        // With no child views the list counts as being at the top, so an empty list can always be
        // pulled.
        if (mRecyclerView.getChildCount() == 0) {
            return true;
        }
        int firstPos = 0;
        if (mLayoutManager instanceof LinearLayoutManager) {
            firstPos = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            firstPos = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgl = (StaggeredGridLayoutManager) mLayoutManager;
            int[] arr = new int[sgl.getSpanCount()];
            sgl.findFirstVisibleItemPositions(arr);
            firstPos = arr[0];
        } else {
            throw new RuntimeException("mLayoutManager must be instance of " +
                    "LinearLayoutManager,GridLayoutManager or StaggeredGridLayoutManager");
        }

        // At the top means item 0 is laid out flush with the padding. For example, paddingTop 8,
        // topMargin 4 and decorated top 12 give 12 - 8 - 4 = 0, which is true; scrolled by one
        // pixel, the top is 11 and the result is false. Any other first position returns false.
        if (firstPos == 0) {
            View firstVisibleView = mLayoutManager.findViewByPosition(firstPos);
            if (firstVisibleView != null) {
                int paddingTop = mRecyclerView.getPaddingTop();
                // RecyclerView item layout params extend MarginLayoutParams, so this cast holds
                // for its children.
                int topMargin = ((ViewGroup.MarginLayoutParams) firstVisibleView.getLayoutParams()).topMargin;
                return mLayoutManager.getDecoratedTop(firstVisibleView) - paddingTop - topMargin == 0;
            }
        }
        return false;
    }

    /**
     * @description 判断内容是否处于底部
     */
    public boolean isContentAtBottom() {
        // No children, no adapter, or zero items all count as being at the bottom.
        if (mRecyclerView.getChildCount() == 0 ||
                mRecyclerView.getAdapter() == null || mRecyclerView.getAdapter().getItemCount() == 0) {
            return true;
        }
        int lastPos = 0;
        if (mLayoutManager instanceof LinearLayoutManager) {
            lastPos = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastPos = ((GridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgl = (StaggeredGridLayoutManager) mLayoutManager;
            int[] arr = new int[sgl.getSpanCount()];
            sgl.findLastCompletelyVisibleItemPositions(arr);
            // Uses the largest entry across spans, whereas onScrolled and isContentAtTop use span 0.
            lastPos = arr[0];
            for (int pos : arr) {
                lastPos = Math.max(lastPos, pos);
            }
        } else {
            throw new RuntimeException("mLayoutManager must be instance of " +
                    "LinearLayoutManager,GridLayoutManager or StaggeredGridLayoutManager");
        }
        // Example: with 30 items, a last completely visible position of 29 gives true and 28 gives
        // false. If no item is completely visible, the position is -1 (RecyclerView.NO_POSITION),
        // which would match only an empty list, and that case is handled above.
        return lastPos == mRecyclerView.getAdapter().getItemCount() - 1;
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    /**
     * Stores the adapter and, once initView has created the RecyclerView, attaches it at once.
     */
    public void setAdapter(RecyclerViewAdapter adapter) {
        mAdapter = adapter;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public RecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    public PtrRecyclerListener getPtrRecyclerListener() {
        return mPtrRecyclerListener;
    }

    public void setPtrRecyclerListener(PtrRecyclerListener ptrRecyclerListener) {
        mPtrRecyclerListener = ptrRecyclerListener;
    }

    /**
     * Empty here; the no-content, network-error and show-content hooks do nothing unless
     * overridden.
     */
    public void onNoContent() {

    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void onNetworkError() {

    }

    public void onShowContent() {

    }

    public int getPreLoadItemCount() {
        return mPreLoadItemCount;
    }

    /**
     * Takes effect on the next scroll event. A value of 1 or less never fires, because the last
     * visible position is at most total - 1, so the difference is always at least 1.
     */
    public void setPreLoadItemCount(int preLoadItemCount) {
        mPreLoadItemCount = preLoadItemCount;
    }


    /**
     * onRefresh comes from a pull or from manuallyRefresh, and onLoadingMore from scrolling near
     * the end; both calls pass this layout.
     */
    public interface PtrRecyclerListener {
        void onRefresh(PtrLayout ptrLayout);

        void onLoadingMore(PtrLayout ptrLayout);
    }

    @SuppressWarnings("unused")
    public static class SimplePtrUIHandler implements PtrUIHandler {

        @Override
        public void onUIReset(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {

        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

        }
    }
}
