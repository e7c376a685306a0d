/*
 * Filters refresh and load-more events through flags on a shared PtrPager, then hands accepted
 * events to the abstract begin hooks. A refresh is ignored while another refresh is pending; a
 * load-more is ignored while either kind is pending.
 */
package com.quametro.www.ptr.view;

import com.quametro.www.ptr.PtrPager;

public abstract class PtrListLayoutListener implements PtrLayout.PtrRecyclerListener {

    PtrPager pager;

    public PtrListLayoutListener(PtrPager pager) {
        this.pager = pager;
    }

    protected PtrPager getPager() {
        return pager;
    }

    @Override
    public void onRefresh(PtrLayout ptrLayout) {
        if (!pager.hasRefreshingState()) {
            pager.setRefreshingState();
            pager.reset();
            onRefreshBegin(ptrLayout);
        }
    }

    @Override
    public void onLoadingMore(PtrLayout ptrLayout) {
        if (pager.hasRefreshingState() || pager.hasLoadmoreState()) {
            return;
        }
        pager.setLoadmoreState();

        if (pager.hasMoreData()) {
            onLoadingMoreBegin(ptrLayout);
        } else {
            onLoadingMoreNoData(ptrLayout);
            // No request is made on this branch, so the flag is cleared here rather than by a
            // callback.
            pager.clearLoadmoreState();
        }
    }

    public abstract void onRefreshBegin(final PtrLayout ptrLayout);
    public abstract void onLoadingMoreBegin(final PtrLayout ptrLayout);
    public abstract void onLoadingMoreNoData(final PtrLayout ptrLayout);
}
