/*
 * Builds a RecyclerView list with pull-to-refresh and load-more on top of PtrLayout by wiring one
 * PtrPager, a listener, an adapter and two result callbacks. initView creates them through
 * overridable factory methods, and initData attaches the listener and adapter to the base layout.
 * A pull or end-of-list event goes from the listener to the subclass's onRefreshRequest or
 * onLoadMoreRequest with the matching callback, and that callback writes the result into the
 * adapter and advances the pager. The default adapter sends view creation, binding and view types
 * back to this layout.
 */
package com.quametro.www.ptr.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;

/**
 * PtrListLayout是用于创建基于列表的下拉刷新与上啦加载更多的布局
 */
public abstract class PtrListLayout<AdapterDataT> extends PtrLayout {
    PtrListAdapter<AdapterDataT> mAdapter;
    PtrListLayoutCallback<BaseListResult<AdapterDataT>> mRefreshCallback;
    PtrListLayoutCallback<BaseListResult<AdapterDataT>> mLoadMoreCallback;
    PtrListLayoutListener mRecyclerListener;
    /**
     * The one pager given to the listener and both callbacks, so the page number and in-flight
     * flags that any of them changes are seen by all.
     */
    PtrPager mPager;

    public PtrListLayout(Context context) {
        super(context);
    }

    public PtrListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //region 1.View初始化,初始化列表适配器，监听器，回调
    @Override
    @CallSuper
    protected void initView() {
        super.initView();
        mPager = onCreatePtrPager();
        mRecyclerListener = onCreateListListener(mPager);
        // mAdapter is normally still null here, so this builds the adapter through
        // onCreateListAdapter; it has to exist before the callbacks are made, because they keep a
        // reference to it.
        mAdapter = getListAdapter();
        //0：刷新回调，1：加载更多回调
        mRefreshCallback = onCreateListCallback(0, this,
                mAdapter, mPager);
        mLoadMoreCallback = onCreateListCallback(1, this,
                mAdapter, mPager);
    }

    @Override
    protected void initData() {
        super.initData();
        // Attaches the listener and adapter made in initView, so initView has to run before this.
        setPtrRecyclerListener(mRecyclerListener);
        setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    //当数据分页后，则当触发loadmore事件的时候，如果没有更多数据时会调用此函数
    //默认什么操作都不做,
    //可在自己Fragment重载该函数，并处理这种情况，如添加"已经到底啦"的header显示
    protected void onNoMoreData(PtrLayout fragment) {
    }

    /**
     * Returns the stored adapter once it is set; before that, every call creates a new adapter
     * that is not kept.
     */
    protected final PtrListAdapter<AdapterDataT> getListAdapter() {
        return mAdapter == null ? onCreateListAdapter() : mAdapter;
    }
    //endregion

    //region 1.1.View初始化-创建列表适配器，监听器，回调等
    protected PtrPager onCreatePtrPager() {
        return new PtrPager();
    }
    protected PtrListAdapter<AdapterDataT> onCreateListAdapter() {
        return new SimplePtrListAdapter(this.getContext());
    }
    protected PtrListLayoutListener onCreateListListener(PtrPager mPtrPager) {
        return new SimplePtrListListener(mPtrPager);
    }
    protected PtrListLayoutCallback<BaseListResult<AdapterDataT>> onCreateListCallback(
            int type, PtrLayout fragment, PtrListAdapter<AdapterDataT> adapter, PtrPager mPtrPager) {
        return new SimpleListCallback(type, fragment, adapter, mPtrPager);
    }
    //endregion

    protected PtrListLayoutCallback<BaseListResult<AdapterDataT>> getRefreshCallback() {
        return mRefreshCallback;
    }

    protected PtrListLayoutCallback<BaseListResult<AdapterDataT>> getLoadMoreCallback() {
        return mLoadMoreCallback;
    }

    protected PtrPager getPtrPager() {
        return mPager;
    }

    // =========== callback ===========
    public int onGetViewType(int position) {
        // By default every position gets its own view type, e.g. position 5 yields type 5;
        // override this so that rows can share recycled view holders.
        return position;
    }

    /**
     * Called by SimplePtrListAdapter for every view holder it creates and every row it binds.
     */
    public abstract RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<AdapterDataT> adapter);
    public abstract void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<AdapterDataT> adapter);

    /**
     * Runs after the pager is reset to its first page; the implementation must finish by calling
     * the callback, because the callback's handlers are what clear the pager's refreshing flag,
     * and until then new refresh events are ignored.
     */
    public abstract void onRefreshRequest(final PtrLayout fragment, final PtrPager page,
                                          final PtrListLayoutCallback<BaseListResult<AdapterDataT>> callback);

    /**
     * Same contract as onRefreshRequest; the load-more flag set before this call blocks further
     * load-more events until the callback clears it.
     */
    public abstract void onLoadMoreRequest(final PtrLayout fragment, final PtrPager page,
                                           final PtrListLayoutCallback<BaseListResult<AdapterDataT>> callback);

    // =========== 部分监听器 ===========
    /**
     * 监听下拉刷新与加载更多事件，转发给对应的请求函数
     */
    class SimplePtrListListener extends PtrListLayoutListener {
        /**
         * Set on the first no-more-data event and never cleared in this class, so onNoMoreData
         * runs at most once for this listener.
         */
        boolean isNoMoreShow = false;

        public SimplePtrListListener(PtrPager ptrPager) {
            super(ptrPager);
        }

        @Override
        public void onRefreshBegin(PtrLayout fragment) {
            getPager().reset();
            //并滚动到第一项
            PtrListLayout.this.getRecyclerView().smoothScrollToPosition(0);
            // Passing the refresh callback makes its success path replace the list and choose
            // between the content and empty views, instead of appending.
            PtrListLayout.this.onRefreshRequest(fragment, getPager(), getRefreshCallback());
        }

        @Override
        public void onLoadingMoreBegin(PtrLayout fragment) {
            PtrListLayout.this.onLoadMoreRequest(fragment, getPager(), getLoadMoreCallback());
        }

        @Override
        public void onLoadingMoreNoData(PtrLayout fragment) {
            if (!isNoMoreShow) {
                isNoMoreShow = true;
                PtrListLayout.this.onNoMoreData(fragment);
            }
        }
    }

    class SimpleListCallback extends PtrListLayoutCallback<BaseListResult<AdapterDataT>> {

        public SimpleListCallback(int type, PtrLayout fragment, PtrListAdapter adapter, PtrPager ptrPager) {
            super(type, fragment, adapter, ptrPager);
        }
    }

    // =========== 部分适配器 ===========
    public class SimplePtrListAdapter extends PtrListAdapter<AdapterDataT> {
        public SimplePtrListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
            return PtrListLayout.this.onAdapterCreateView(parent, viewType, this);
        }

        @Override
        public void onBindView(RecyclerView.ViewHolder holder, int position) {
            PtrListLayout.this.onAdapterBindView(holder, position, this);
        }

        @Override
        public int getViewType(int position) {
            return PtrListLayout.this.onGetViewType(position);
        }

        public void clearData(){
            // Empties the backing list and redraws everything; the pager is not touched.
            getDataList().clear();
            this.notifyDataSetChanged();
        }
    }
}
