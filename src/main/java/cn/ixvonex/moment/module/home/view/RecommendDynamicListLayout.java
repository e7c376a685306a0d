/*
 * Shows a two-column staggered feed of DynamicPicture items whose source depends on the code set
 * through setType. Pull-to-refresh and load-more both go through getData. getData first needs a
 * location from AMapManager, then picks one of two API queries by code. It runs the received list
 * through DataHandler.handleData and hands the result to the pager callback. manuallyRefresh polls
 * for that same location before it starts the refresh in the base class, and each row is drawn by
 * a DynamicItemHolder that gets both its item and the whole data list.
 */
package cn.ixvonex.moment.module.home.view;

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
import cn.ixvonex.moment.module.home.holder.DataHandler;
import cn.ixvonex.moment.module.home.holder.DynamicItemHolder;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

import rx.Observable;

public class RecommendDynamicListLayout extends BaseListLayout<DynamicPicture> {

    /**
     * Chooses the query in getData and is set only through setType. Until then it stays 0, which
     * matches neither case, so no request is made.
     */
    private int code;
    /**
     * Created once in init and reused to serialise the JSON body for the 2006 query.
     */
    private Gson gson;

    public RecommendDynamicListLayout(Context context) {
        super(context);
        init();
    }

    public RecommendDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the base constructor in each of the three constructors and works on the
     * RecyclerView that the base layout provides.
     */
    private void init() {
        gson = new Gson();
        RecyclerView.ItemAnimator itemAnimator = getRecyclerView().getItemAnimator();
        // Clears any padding on the RecyclerView so the two columns use its full width.
        mRecyclerView.setPadding(0, 0, 0, 0);
        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading between the old and new views.
        if (itemAnimator instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) itemAnimator;
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout_dynamic;
    }

    @Override
    public void manuallyRefresh() {
        AMapLocation aMapLocation = AMapManager.getLocation();
        // With no location yet, this retries every 1000 ms with no limit on attempts, and the base
        // refresh starts only once AMapManager returns a location.
        if (aMapLocation == null) {
            // retry once a location is available
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecommendDynamicListLayout.this.manuallyRefresh();
                }
            }, 1000);
        } else {
            super.manuallyRefresh();
        }
    }

    public void setType(int type) {
        this.code = type;
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager(RecyclerView recyclerView) {
        // Two columns scrolling vertically, so items of different heights are packed into the
        // columns independently rather than in aligned rows.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> refreshCallback) {
        getData(ptrPager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> loadMoreCallback) {
        getData(ptrPager, loadMoreCallback);
    }

    protected void getData(PtrPager ptrPager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        AMapLocation aMapLocation = AMapManager.getLocation();
        // Without a location, the callback gets a failure with code 400 and no request is sent.
        if (aMapLocation == null) {
            callback.onFailure(400, "还未定位完成");
            return;
        }
        Observable<BaseResult<List<DynamicPicture>>> obs = null;
        // Code 2006 sends the user id wrapped in a JSON string, the current time in milliseconds
        // and the pager's page and page size. Code 2008 sends the user id directly with the same
        // time and paging values. Any other value leaves obs null, so nothing is subscribed and
        // the callback is not called.
        switch (code) {
            case 2006:
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userid", UserSession.getUserId());
                obs = API.get(getContext()).queryHotUserDynamicList(System.currentTimeMillis() + "", ptrPager
                        .getCurrentPage(), ptrPager.getPageCount(), gson.toJson(jsonObject));
                break;
            case 2008:
                obs = API.get(getContext()).queryConcernedDynamicList(UserSession.getUserId(), String.valueOf(System
                        .currentTimeMillis()), ptrPager.getCurrentPage(), ptrPager.getPageCount());
                break;
            default:
                break;
        }
        if (obs != null) {
            obs.subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                @Override
                public void onSuccess(BaseResult<List<DynamicPicture>> result) {
                    // Items pass through DataHandler.handleData before they are wrapped for the
                    // pager.
                    callback.onSuccess(BaseListResult.create(DataHandler.handleData(result.getResult())));
                }

                @Override
                protected void onFailure(int code, int state, String message) {
                    // The state value from the network callback is dropped, so only code and
                    // message reach the pager.
                    callback.onFailure(code, message);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<DynamicPicture>
            adapter) {
        View view = mLayoutInflater.inflate(R.layout.item_story_detail, null);
        return new DynamicItemHolder(view);
    }

    /**
     * The holder receives the full data list as well as the item at this position.
     */
    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder viewHolder, int position, PtrListAdapter<DynamicPicture>
            adapter) {
        ((DynamicItemHolder) viewHolder).onBindView(adapter.getDataItem(position), adapter.getDataList());
    }
}
