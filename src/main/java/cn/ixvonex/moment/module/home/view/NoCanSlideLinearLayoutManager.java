/*
 * Lets the owner switch off vertical scrolling of a RecyclerView's linear layout. While scrolling
 * is on, it behaves like a plain LinearLayoutManager.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭纵向滑动的 LinearLayoutManager（嵌套在外层滚动容器里的列表用）
 */
public class NoCanSlideLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public NoCanSlideLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: the flag, and the vertical orientation the parent checks.
        return isScrollEnabled && super.canScrollVertically();
    }
}
