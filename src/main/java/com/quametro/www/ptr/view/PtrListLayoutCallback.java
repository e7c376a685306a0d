/*
 * Applies list results to a shared adapter and pager and tells the layout which view to show. A
 * successful refresh replaces the data and a successful load-more appends it, each advancing the
 * page. Every handler clears its in-flight flag and ends the frame's refresh animation so that the
 * next event can start.
 */
package com.quametro.www.ptr.view;

import com.quametro.www.ptr.PtrCallback;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;

/**
 * 通用回调
 */
public class PtrListLayoutCallback<T extends BaseListResult> extends PtrCallback<T> {
    protected PtrLayout ptrFragment;
    protected PtrListAdapter ptrAdapter;
    protected PtrPager ptrPager;

    public PtrListLayoutCallback(int type, PtrLayout ptrFragment, PtrListAdapter adapter, PtrPager ptrPager) {
        super(type);

        this.ptrFragment = ptrFragment;
        this.ptrAdapter = adapter;
        this.ptrPager = ptrPager;
    }

    public PtrPager getPtrPager() {
        return ptrPager;
    }

    @Override
    protected void onSuccessRefreshing(T result) {
        // A null list leaves the data and page untouched, but the flag and animation below are
        // still cleared.
        if (result.getList() != null) {
            ptrAdapter.setDataList(result.getList());
            ptrAdapter.notifyDataSetChanged();
            ptrPager.incCurrentPage();
            if (ptrAdapter.getItemCount() == 0) {
                ptrFragment.onNoContent();
            } else {
                ptrFragment.onShowContent();
            }
        }
        ptrPager.clearRefreshingState();
        ptrFragment.getPtrFrameLayout().refreshComplete();
    }

    @Override
    protected void onSuccessLoadingMore(T result) {
        if (result.getList() != null && result.getList().size() > 0) {
            // Counted with headers because adapter positions include them: 2 headers and 10 items
            // give 12, and adding 5 items gives 17, so 5 rows are inserted at position 12.
            int lastSize = ptrAdapter.getHeaderCount() + ptrAdapter.getCount();
            ptrAdapter.addDataList(result.getList());
            ptrPager.incCurrentPage();
            int curSize = ptrAdapter.getHeaderCount() + ptrAdapter.getCount();

            ptrAdapter.notifyItemRangeInserted(lastSize, curSize - lastSize);
        } else {
            // An empty page ends paging, so the listener's next load-more event takes the
            // no-more-data branch instead of making a request.
            ptrPager.setHasMoreData(false);
        }
        ptrPager.clearLoadmoreState();
        ptrFragment.getPtrFrameLayout().refreshComplete();
    }

    @Override
    protected void onFailureRefreshing(int code, String errorMsg) {
        ptrPager.clearRefreshingState();
        ptrFragment.getPtrFrameLayout().refreshComplete();
        // Old rows stay visible on failure; the error view is shown only over an empty list.
        if (ptrAdapter.getCount() == 0) {
            ptrFragment.onNetworkError();
        }
    }

    @Override
    protected void onFailureLoadingMore(int code, String errorMsg) {
        // The page is not advanced, so a retry asks for the same page.
        ptrPager.clearLoadmoreState();
        ptrFragment.getPtrFrameLayout().refreshComplete();
    }
}
