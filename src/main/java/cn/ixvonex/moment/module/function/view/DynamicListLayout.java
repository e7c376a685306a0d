/*
 * Shows nearby picture posts in a two-column staggered grid, paging through the home dynamic list
 * endpoint. Refresh and load-more both go through getData. It reads the current map location and
 * sends its coordinates, province and city with the distance, page, page size, a millisecond
 * timestamp and the user id, then hands the result or failure to the pull-to-refresh callback.
 * manuallyRefresh waits until a location exists before it starts a refresh. Each cell is a
 * DynamicItemHolder given a shared listener that redraws only its own row.
 */
package cn.ixvonex.moment.module.function.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.binding.DynamicItemHolder;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class DynamicListLayout extends BaseListLayout<DynamicPicture> {
    protected final String DISTANCE_MAX = "max";
    protected final String DISTANCE_MIN = "min";

    /**
     * Sent unchanged as the distance argument of every request; it starts at the "max" value.
     */
    protected String distance = DISTANCE_MAX;
    /**
     * One listener shared by every bound holder; each call refreshes a single adapter position.
     */
    private UpdateListener updateListener = new UpdateListener();

    public DynamicListLayout(Context context) {
        super(context);
        init();
    }

    public DynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs in every constructor after super, because it needs the RecyclerView that the base
     * layout provides.
     */
    private void init () {
        RecyclerView.ItemAnimator animator = getRecyclerView().getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            // 关闭更新动画,避免RecyclerView闪烁
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout_dynamic;
    }

    @Override
    public void manuallyRefresh() {
        // Without a location getData would fail at once, so the refresh is retried every 1000 ms
        // on this view until AMapManager reports one; the retries have no count limit.
        AMapLocation loc = AMapManager.getLocation();
        if (loc == null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    manuallyRefresh();
                }
            }, 1000);
        } else {
            super.manuallyRefresh();
        }
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager(RecyclerView recyclerView) {
        // Two vertical columns whose cells keep their own heights, so pictures of different sizes
        // stack unevenly.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> refreshCallback) {
        // Refresh and load-more send the same request; only the pager's current page differs.
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        AMapLocation loc = AMapManager.getLocation();
        // Without a location no request is sent; the callback gets code 400 and a
        // location-not-ready message instead.
        if (loc == null) {
            callback.onFailure(400, "还未定位完成");
        } else {
            // Page and page size come from the pager, and the timestamp is the decimal string of
            // System.currentTimeMillis().
            API.get(getContext())
                    .homeDynamicList(
                            loc.getLongitude(),
                            loc.getLatitude(),
                            distance,
                            loc.getProvince(),
                            loc.getCity(),
                            pager.getCurrentPage(),
                            pager.getPageCount(),
                            "" + System.currentTimeMillis(),
                            UserSession.getUserId()   // 当前用户的 userId
                    )
                    .subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                        @Override
                        public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                            // The returned list is wrapped as it is into a BaseListResult for the
                            // callback.
                            callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                        }

                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            // Only the HTTP code and message are forwarded; userCode is dropped.
                            callback.onFailure(httpCode, message);
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<DynamicPicture> adapter) {
        View layout = mLayoutInflater.inflate(R.layout.item_dynamic_picture, null);
        RecyclerView.ViewHolder holder = new DynamicItemHolder(layout);
        return holder;
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<DynamicPicture> adapter) {
        ((DynamicItemHolder) holder).onBindView(position, adapter.getDataItem(position), updateListener);
    }

    /**
     * 用于局部更新数据内容的接口
     */
    private class UpdateListener implements cn.ixvonex.moment.module.function.binding.UpdateListener{

        @Override
        public void updateItem(int position) {
            getListAdapter().notifyItemChanged(position);
        }
    }
}
