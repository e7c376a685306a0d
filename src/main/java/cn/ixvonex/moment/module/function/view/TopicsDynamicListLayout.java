/*
 * Shows the dynamics of one topic as a two-column staggered grid with pull-to-refresh and
 * load-more paging. Refresh and load-more both go through getData. getData requires a device
 * location from AMapManager, then queries the topic by id with the pager's page and size, and
 * hands the result list or the failure to the paging callback. manuallyRefresh holds off a refresh
 * until a location exists by polling once a second. Item holders report changes through the shared
 * updateListener, which rebinds just that row.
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
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.config.LocalConfig;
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

public class TopicsDynamicListLayout extends BaseListLayout<DynamicPicture> {

    protected final String DISTANCE_MAX = "max";
    protected final String DISTANCE_MIN = "min";
    protected String distance = DISTANCE_MAX;

    /**
     * Topic id sent with every query. Only the (Context, String) constructor sets it; the two
     * inflation constructors leave it null, and getData passes it as is.
     */
    private String id;

    public TopicsDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicsDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TopicsDynamicListLayout(Context context, String id) {
        super(context);
        this.id = id;
        init();
    }

    /**
     * Turns off change animations so that notifyItemChanged from updateListener redraws the row in
     * place instead of cross-fading an old and a new copy of it.
     */
    private void init() {
        RecyclerView.ItemAnimator itemAnimator = getRecyclerView().getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout_dynamic;
    }

    @Override
    public void manuallyRefresh() {
        AMapLocation location = AMapManager.getLocation();
        // With no location yet, this re-posts itself every 1000 ms on the view's handler with no
        // limit on tries, and only runs the base refresh once getLocation returns a value.
        if (location == null) {
            // retry once a location is available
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
    protected RecyclerView.LayoutManager initLayoutManager(RecyclerView view) {
        // Two vertical columns; items of different heights are packed into whichever column is
        // shorter.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public void onRefreshRequest(PtrLayout layout, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        getData(pager, callback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout layout, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        getData(pager, callback);
    }

    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {

        AMapLocation location = AMapManager.getLocation();
        // The topic query itself sends no coordinates, yet a missing location still fails the page
        // with code 400 and nothing is requested.
        if (location == null) {
            callback.onFailure(400, "还未定位完成");
            return;
        }

        // Page number and size come from the pager, so the same method serves the first page on
        // refresh and later pages on load-more. The current time in milliseconds is sent as a
        // string alongside the token and user id.
        API.get(getContext())
                .queryDynamicThematicById(LocalConfig.getToken(),
                        id,
                        pager.getCurrentPage(),
                        pager.getPageCount(),
                        System.currentTimeMillis() + "", UserSession.getUserId())
                .subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                        LogUtils.e("专题动态：onSuccess：" + String.valueOf(listBaseResult.getResult()));
                        callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        LogUtils.e("专题动态：onFailure：" + message);
                        // Only the HTTP code and message reach the list callback; userCode is
                        // dropped.
                        callback.onFailure(httpCode, message);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<DynamicPicture> adapter) {
        // Inflating with a null parent means the root layout_ attributes of the item XML are not
        // applied.
        View layout = mLayoutInflater.inflate(R.layout.item_dynamic_picture, null);
        return new DynamicItemHolder(layout);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<DynamicPicture> adapter) {
        ((DynamicItemHolder) holder).onBindView(position, adapter.getDataItem(position), updateListener);
    }

    /**
     * One listener is shared by every bound holder. Its updateItem(position) calls
     * notifyItemChanged, which makes the adapter rebind that position through onAdapterBindView.
     */
    private UpdateListener updateListener = new UpdateListener();

    private class UpdateListener implements cn.ixvonex.moment.module.function.binding.UpdateListener {

        @Override
        public void updateItem(int position) {
            getListAdapter().notifyItemChanged(position);
        }
    }
}
