/*
 * Shows world-wide dynamics as a two-column staggered grid with pull-to-refresh and load-more
 * paging, filtered by the device location and a distance setting. Refresh and load-more both call
 * getData, which reads the current location from AMapManager. It sends the longitude, latitude and
 * distance field with the pager's page and size, and passes the resulting list or failure to the
 * paging callback. manuallyRefresh waits for a location by polling once a second before starting
 * the base refresh. Holders ask for a redraw of one row through the shared updateListener.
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
import cn.ixvonex.moment.module.function.binding.DynamicItemHolder;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class WorldDynamicListLayout extends BaseListLayout<DynamicPicture> {

    protected final String DISTANCE_MAX = "max";
    protected final String DISTANCE_MIN = "min";
    /**
     * Sent as the distance parameter of every query. It starts as DISTANCE_MAX and, being
     * protected, can be switched by subclasses before the next request.
     */
    protected String distance = DISTANCE_MAX;

    public WorldDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorldDynamicListLayout(Context context) {
        super(context);
        init();
    }

    public WorldDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Disables change animations so a notifyItemChanged from updateListener redraws the row in
     * place without a cross-fade.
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
        // Until getLocation returns a value, this re-posts itself every 1000 ms without a cap, so
        // the base refresh, and with it getData, only starts once a fix exists.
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
        // Guards load-more and direct calls too: with no location the page fails with code 400 and
        // no request is made.
        if (location == null) {
            callback.onFailure(400, "还未定位完成");
            return;
        }

        // Longitude and latitude are read from the same location object checked above, so one
        // request never mixes two fixes. Page and size come from the pager, so refresh and
        // load-more share this path.
        API.get(getContext())
                .queryWorldDynamicList(
                        LocalConfig.getToken(),
                        location.getLongitude(),
                        location.getLatitude(),
                        distance,
                        pager.getCurrentPage(),
                        pager.getPageCount(),
                        System.currentTimeMillis() + "",
                        UserSession.getUserId())
                .subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                        callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        // Only the HTTP code and message are forwarded; userCode is dropped.
                        callback.onFailure(httpCode, message);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<DynamicPicture> adapter) {
        // A null parent means the item XML's root layout_ attributes are not applied.
        View layout = mLayoutInflater.inflate(R.layout.item_dynamic_picture, null);
        return new DynamicItemHolder(layout);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<DynamicPicture> adapter) {
        ((DynamicItemHolder) holder).onBindView(position, adapter.getDataItem(position), updateListener);
    }

    /**
     * Shared by all holders; updateItem(position) triggers notifyItemChanged, which rebinds that
     * position through onAdapterBindView.
     */
    private UpdateListener updateListener = new UpdateListener();

    private class UpdateListener implements cn.ixvonex.moment.module.function.binding.UpdateListener {

        @Override
        public void updateItem(int position) {
            getListAdapter().notifyItemChanged(position);
        }
    }

}
