/*
 * Tracks paging for a pull-to-refresh list: the current page number, the page size, whether more
 * data remains, and bit flags marking a refresh or load-more in progress. Callers advance the page
 * after a load with incCurrentPage and start over with reset; the class itself only stores these
 * values.
 */
package com.quametro.www.ptr;

/**
 * @description 分页功能辅助
 */
public class PtrPager {

    /**
     * The two states use separate bits, 0x0001 and 0x0010, so both can be set together. Setting
     * both gives 0x0011, and clearing refreshing then leaves 0x0010.
     */
    public static int STATE_REFRESHING = 0x0001;// 正在刷新
    public static int STATE_LOADING_MORE = 0x0010;// 正在加载

    protected int CURRENT_STATE = 0x0000;// 每个分页的状态

    /**
     * setDefaultPage changes where reset restarts, but currentPage does not move until reset is
     * called.
     */
    int DEFAULT_PAGE = 0;// 默认页码

    int currentPage = DEFAULT_PAGE;// 当前页码
    int pageCount = 20;// 每页包含多少数据

    boolean hasMoreData = true;// 是否还有更多数据可供加载

    public int getCurrentPage() {
        return currentPage;
    }

    protected void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void incCurrentPage() {
        this.currentPage++;
    }

    /**
     * Resets only the page and hasMoreData; the state flags stay as they are.
     */
    public void reset() {
        this.currentPage = DEFAULT_PAGE;
        this.hasMoreData = true;
    }

    public int getDefaultPage() {
        return DEFAULT_PAGE;
    }

    public void setDefaultPage(int defaultPage) {
        DEFAULT_PAGE = defaultPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public boolean hasState(int state) {
        return (CURRENT_STATE & state) > 0;
    }

    public void setState(int state) {
        CURRENT_STATE |= state;
    }

    public void toggleState(int state) {
        CURRENT_STATE ^= state;
    }

    public void clearState(int state) {
        CURRENT_STATE &= (~state);
    }

    public boolean hasRefreshingState() {
        return hasState(STATE_REFRESHING);
    }

    public void setRefreshingState() {
        setState(STATE_REFRESHING);
    }

    public void clearRefreshingState() {
        clearState(STATE_REFRESHING);
    }

    public boolean hasLoadmoreState() {
        return hasState(STATE_LOADING_MORE);
    }

    public void setLoadmoreState() {
        setState(STATE_LOADING_MORE);
    }

    public void clearLoadmoreState() {
        clearState(STATE_LOADING_MORE);
    }
}
