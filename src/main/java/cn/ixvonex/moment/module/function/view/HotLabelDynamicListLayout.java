/*
 * Shows posts matching a tag keyword in a two-column staggered grid. The keyword comes from the
 * (Context, String) constructor, while the two XML constructors leave it null, and null is what
 * then gets sent. Refresh and load-more both call getData, which requires a map location but sends
 * only the token, user id, a millisecond timestamp, the paging values and the keyword. The result
 * list goes through DataHandler.handleData before it reaches the pull-to-refresh callback. Each
 * cell is a home DynamicItemHolder bound with its own post and the whole data list.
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
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.holder.DataHandler;
import cn.ixvonex.moment.module.home.holder.DynamicItemHolder;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class HotLabelDynamicListLayout extends BaseListLayout<DynamicPicture> {
    protected final String DISTANCE_MAX = "max";
    protected String distance = DISTANCE_MAX;
    /**
     * The search term for every request; only the keyword constructor assigns it.
     */
    private String keyword;
    private UpdateListener updateListener = new UpdateListener();

    /**
     * Built from XML, so keyword stays null.
     */
    public HotLabelDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotLabelDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HotLabelDynamicListLayout(Context context, String keyword) {
        super(context);
        this.keyword = keyword;
        init();
    }

    /**
     * Runs in every constructor after super, because it needs the RecyclerView that the base
     * layout provides.
     */
    private void init() {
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
        // until AMapManager reports one, with no limit on retries.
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
        // Two vertical columns whose cells keep their own heights.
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
        // A missing location fails the call with code 400 even though the request itself carries
        // no location field.
        if (loc == null) {
            callback.onFailure(400, "还未定位完成");
        } else {
            // Argument order is token, user id, timestamp, page, page size, keyword; the page
            // values come from the pager.
            API.get(getContext())
                    .queryUserDynamicByTagsKeyWord(
                            LocalConfig.getToken(),
                            UserSession.getUserId(),
                            "" + System.currentTimeMillis(),
                            pager.getCurrentPage(),
                            pager.getPageCount(),
                            keyword
                    )
                    .subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                        @Override
                        public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                            // DataHandler.handleData processes the raw result list before it is
                            // wrapped for the callback.
                            callback.onSuccess(
                                    BaseListResult.create(
                                            DataHandler.handleData(listBaseResult.getResult())
                                    )
                            );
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
        // Cells use the story-detail item layout with the home package's DynamicItemHolder, not
        // the binding package's holder.
        View layout = mLayoutInflater.inflate(R.layout.item_story_detail, null);
        RecyclerView.ViewHolder holder = new DynamicItemHolder(layout);
        return holder;
    }

    /**
     * Each holder receives its own post and also the adapter's full data list.
     */
    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<DynamicPicture> adapter) {
        ((DynamicItemHolder) holder)
                .onBindView(adapter.getDataItem(position), adapter.getDataList());
    }

    /**
     * 局部更新接口
     */
    private class UpdateListener implements cn.ixvonex.moment.module.function.binding.UpdateListener {

        @Override
        public void updateItem(int position) {
            // Redraws only this position; change animations are off, so the row is rebound without
            // a cross-fade.
            getListAdapter().notifyItemChanged(position);
        }
    }
}
