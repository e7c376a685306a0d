/*
 * Shows story detail items in a two-column staggered grid with pull-to-refresh and paging. setID
 * stores an id and a type, and getData uses the type to choose an endpoint. Every request first
 * needs a device location from AMapManager, so manuallyRefresh retries until one is available. The
 * "moudle" branch and the default branch return StoryDetails: items whose privacy type is "1" are
 * removed, the details are kept for the holders and posted on RxBus, and the list reaches the
 * callback. The "ablum" branch returns a picture list directly. Each holder receives the stored
 * details, its item and the full data list when it is bound.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.StoryDetails;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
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

/**
 * @desc: 故事详情列表
 */
public class StoryDetailListLayout extends BaseListLayout<DynamicPicture> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String id, type;
    private Gson gson;
    /**
     * Latest StoryDetails from a successful "moudle" or default response; it is handed to every
     * holder at bind time, is null before the first such response, and the "ablum" branch never
     * sets it.
     */
    StoryDetails details;

    /**
     * This constructor sets context and inflater, and init then sets both again from getContext.
     */
    public StoryDetailListLayout(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        init();
    }

    public StoryDetailListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StoryDetailListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mContext = getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        // Item change animations are turned off on the base layout's RecyclerView.
        gson = new Gson();
        //禁止刷新列表项时闪烁
        RecyclerView.ItemAnimator animator = getRecyclerView().getItemAnimator();
        // Only SimpleItemAnimator exposes the change-animation switch, so any other animator is
        // left as it is.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void manuallyRefresh() {
        // Retries every 1000 ms, with no limit on attempts, until AMapManager reports a location;
        // only then does the base refresh start.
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
        // Two columns stacked vertically, with item heights allowed to differ.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> refreshCallback) {
        // Refresh and load-more share getData; only the callback they pass differs.
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }


    /**
     * getData reads both fields, so this should be called before the first refresh.
     */
    public void setID(String id, String type) {
        this.id = id;
        this.type = type;
    }

    protected void getData(PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        AMapLocation loc = AMapManager.getLocation();
        Observable<BaseResult<StoryDetails>> mObservable = null;
        // This guard also covers load-more: without a location the user sees a toast and the list
        // gets a failure with code 0 instead of waiting.
        if (loc == null) {
            ToastUtils.show(mContext, "未获取到位置信息");
            callback.onFailure(0, "未获取到位置信息");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // For "moudle", userid is sent blank, the id goes in as "type", and the coordinates are
        // included.
        if ("moudle".equals(type)) {
            jsonObject.addProperty("userid", "");
            jsonObject.addProperty("type", id);
            jsonObject.addProperty("latitude", loc.getLatitude());
            jsonObject.addProperty("longitude", loc.getLongitude());
            String dataParam = gson.toJson(jsonObject);
            mObservable = API.get(mContext)
                    .queryUserDynamicByModularType(dataParam, String.valueOf(System.currentTimeMillis()),
                            pager.getCurrentPage(), pager.getPageCount());

        } else if ("ablum".equals(type)) {

            // For "ablum", the id is sent as activityid with the session user and no coordinates;
            // this branch subscribes on its own and returns, so details is not updated.
            jsonObject.addProperty("userid", UserSession.getUserId());
            jsonObject.addProperty("activityid", id);
            String dataParam = gson.toJson(jsonObject);
            API.get(mContext).queryAlbumPicsById(dataParam, pager.getCurrentPage(), pager.getPageCount())
                    .subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                        @Override
                        public void onSuccess(BaseResult<List<DynamicPicture>> storyDetailsBaseResult) {
                            // DataHandler.handleData processes the raw list before it reaches the
                            // adapter, as it does in the shared path below.
                            callback.onSuccess(BaseListResult.create(DataHandler.handleData(storyDetailsBaseResult.getResult())));
                        }

                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            callback.onFailure(httpCode, message);
                        }
                    });
            return;
        } else {
            // Any other type, null included, sends the id as modularid with the user and
            // coordinates; note that this endpoint takes dataParam as its last argument.
            jsonObject.addProperty("userid", UserSession.getUserId());
            jsonObject.addProperty("modularid", id);
            jsonObject.addProperty("latitude", loc.getLatitude());
            jsonObject.addProperty("longitude", loc.getLongitude());
            String dataParam = gson.toJson(jsonObject);
            mObservable = API.get(mContext)
                    .queryUserDynamicByModularId(String.valueOf(System.currentTimeMillis()),
                            pager.getCurrentPage(), pager.getPageCount(), dataParam);
        }

        if (mObservable != null) {
            mObservable.subscribe(new Callback<BaseResult<StoryDetails>>() {
                @Override
                public void onSuccess(BaseResult<StoryDetails> listBaseResult) {
                    details = listBaseResult.getResult();
                    LogUtils.e("故事详情：" + details.getModularinfo());
                    LogUtils.e("故事详情创建者：" + details.getUserinfo());
/** ##################################### 过滤隐私 ##################################*/
                    List<DynamicPicture> list = details.getDynamiclist();
                    // Decrementing i after a removal re-checks the index that the next item slid
                    // into; for [A(1), B(1), C(0)], A is removed, i goes back to 0, B is removed,
                    // and C is kept.
                    for (int i = 0; i < list.size(); i++) {
                        DynamicPicture dp = list.get(i);
                        String vPrivacyType = dp.getPrivacyType();
                        //如果是仅自己可见，清除
                        if ("1".equals(vPrivacyType)) {
                            list.remove(dp);
                            i--;
                        }
                    }
/** ################################################################################## */
                        RxBus.post(new RxEvent.StoryDetail(details));
                        callback.onSuccess(BaseListResult.create(DataHandler.handleData(list)));
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    // userCode reaches only the log, not the list callback.
                    callback.onFailure(httpCode, message);
                    LogUtils.e("故事：httpCode：" + httpCode + "---" + userCode + "---" + message);

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<DynamicPicture> adapter) {

        View view = mLayoutInflater.inflate(R.layout.item_story_detail, null);
        // The view is tagged with the type current when it is created, so the holder can tell
        // which source filled it.
        view.setTag(type);
        return new DynamicItemHolder(view, adapter);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<DynamicPicture> adapter) {
        LogUtils.e("onAdapterBindView    position    " + position);
        // Any exception during binding is caught and printed, so one bad item leaves the rest of
        // the list bound.
        try {
            if (holder instanceof DynamicItemHolder) {
                //填充header
                ((DynamicItemHolder) holder).setStoryDetailsData(details);
                ((DynamicItemHolder) holder)
                        .onBindView(adapter.getDataItem(position)
                                , adapter.getDataList(),position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
