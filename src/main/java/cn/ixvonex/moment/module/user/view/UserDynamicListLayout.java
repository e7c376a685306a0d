/*
 * Shows one user's posts as a paged three-column grid of thumbnails, loaded for a given user id
 * and date. Refresh and load more both go through getData, which fetches a page and passes it to
 * the pull-to-refresh callback. When isMe is false, getData first drops posts by privacy type.
 * Binding a cell stores the adapter's whole list in dataList, so a click can pass every loaded
 * post id, joined into one string, together with the clicked id to the detail screen.
 * manuallyRefresh puts off the base refresh by one second when no location fix is available yet.
 */
package cn.ixvonex.moment.module.user.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.text.DecimalFormat;
import java.util.List;

public class UserDynamicListLayout extends BaseListLayout<DynamicPicture> {

    /**
     * The adapter's data list as of the latest bind. The click handler reads it to build the id
     * string, so it reflects whatever the adapter held at that bind.
     */
    private List<DynamicPicture> dataList;
    private LayoutInflater mLayoutInflater;
    public UserDynamicListLayout(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        init();
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager(RecyclerView recyclerView) {
        // Three columns, so each post thumbnail takes a third of the width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        return gridLayoutManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout_dynamic_hot;
    }

    /**
     * Checks for a location fix before refreshing. With no fix, the base refresh is put off by
     * 1000 ms and then runs without checking again, so it fires at most one second late.
     */
    @Override
    public void manuallyRefresh() {
        AMapLocation location = AMapManager.getLocation();
        if (location == null) {
            // 位置尚未就绪，稍后重试
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserDynamicListLayout.super.manuallyRefresh();
                }
            }, 1000);
        } else {
            super.manuallyRefresh();
        }
    }

    public UserDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        init();
    }

    public UserDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        // Zeroes the recycler's padding so the grid reaches the layout's edges.
        mRecyclerView.setPadding(0, 0, 0, 0);
        RecyclerView.ItemAnimator itemAnimator = getRecyclerView().getItemAnimator();
        // Turns off change animations so rebinding a cell after a content change does not
        // cross-fade it. Only SimpleItemAnimator exposes this switch.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * When false, getData hides posts by privacy type; when true, every returned post is shown.
     */
    public boolean isMe = false;
    /**
     * Read by getData on every page request, so set it before the first refresh; it starts as
     * null.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
    /**
     * Sent with every page request and starts as an empty string; set it before refreshing to load
     * another date.
     */
    private String date = "";

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Requests one page for userId and date, using the pager's current page and page size. It
     * forwards either the list or the HTTP code and message to the callback, dropping the
     * failure's userCode.
     */
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        API.get(getContext()).userDynamicPictures(userId, date, pager.getCurrentPage(), pager.getPageCount()).subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
            @Override
            public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                if (!isMe) {
                    List<DynamicPicture> list = listBaseResult.getResult();
                    for (int i = 0; i < list.size(); i++) {
                        DynamicPicture dynamicPicture = list.get(i);
                        String s = dynamicPicture.getPrivacyType();
                        if ("1".equals(s) || "4".equals(s)) {// 隐私类型为 1 或 4 的图片不显示
                            // The post is removed and i is stepped back so that the element
                            // shifting into slot i is checked next. For privacy types [1, 4, 0],
                            // the first two are dropped and the third is kept.
                            list.remove(dynamicPicture);
                            i--;
                        }
                    }
                    callback.onSuccess(BaseListResult.create(list));
                } else {
                    callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                }
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                callback.onFailure(httpCode, message);
            }
        });
    }

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<DynamicPicture> adapter) {
        // With a null parent, the row root's layout_ attributes are not applied here.
        View holderView = mLayoutInflater.inflate(R.layout.item_dynamic_hot, null);
        return new MyDynamicItemHolder(holderView);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<DynamicPicture> adapter) {
        // Keeps the adapter's full list so a click on any cell can pass along every loaded id.
        dataList = adapter.getDataList();
        DynamicPicture listItem = adapter.getDataItem(position);
        MyDynamicItemHolder viewHolder = (MyDynamicItemHolder) holder;
        viewHolder.onBindView(listItem);
    }

    public class MyDynamicItemHolder extends RecyclerViewHolder {
        /**
         * Formats the reward sum with two fixed decimals.
         */
        DecimalFormat format = new DecimalFormat("0.00");
        private View itemView;
        private ImageView image;
        private View container;
        private View container_parent;
        private DynamicPicture data;
        private ImageView type_video;
        private TextView amount;

        /**
         * Looks up the row's views once and sends clicks on the container to this holder's
         * onClick.
         */
        MyDynamicItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            image = $(R.id.item_dynamic_hot_image);
            container = $(R.id.item_dynamic_hot_container);
            container_parent = $(R.id.item_dynamic_hot_container_parent_id);
            this.type_video = $(R.id.type_video);
            amount = $(R.id.item_dynamic_hot_amount);
            container.setOnClickListener(this);
        }

        public void setVisibility(boolean enable) {
        }

        public void onBindView(DynamicPicture data) {
            this.data = data;
            // Only the first picture is shown, so each post needs at least one entry in its
            // picture list.
            PictureInfo pictureInfo = data.getPicList().get(0);
            String url = WebConfig.getImageFifthUrl(pictureInfo.getUrl());
            Glide.with(getContext())
                    .load(url)
                    .crossFade()
                    .into(image);
            String dynamictype = data.getDynamictype();
            if ("VIDEO".equals(dynamictype)) {
                type_video.setVisibility(View.VISIBLE);
            } else {
                type_video.setVisibility(View.GONE);
            }
            // The reward sum arrives as text and is parsed as a double; for example, "12.5" shows
            // as "12.50元". Non-numeric text throws.
            amount.setText(format.format(Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum())) + "元");

            // The colour is applied only when rgb is exactly six characters; for example, "FFAA00"
            // becomes "#FFAA00". Otherwise the background is set transparent, which also clears
            // any colour left on a recycled row.
            if (!TextUtils.isEmpty(pictureInfo.getRgb()) && pictureInfo.getRgb().length() == 6) {
                container.setBackgroundColor(Color.parseColor("#" + pictureInfo.getRgb()));
            } else {
                container.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_dynamic_hot_container:
                    if (data != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < dataList.size(); i++) {
                            DynamicPicture data = dataList.get(i);
                            if (i < dataList.size() - 1) {
                                stringBuilder.append(data.getId()).append("@SPLIT@");
                            } else {
                                stringBuilder.append(data.getId());
                            }
                        }
                        LogUtils.e(stringBuilder.toString());
                        // Here data is the holder's field again, the clicked post, because the
                        // loop variable of the same name is out of scope.
                        Router.dynamicDetail(getContext(), stringBuilder.toString(), data.getId());
                    }
                    break;
            }
        }
    }
}
