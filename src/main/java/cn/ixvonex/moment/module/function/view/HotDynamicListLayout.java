/*
 * Shows the hottest nearby picture posts as a three-column grid whose first row is one header
 * holding the top three posts. The adapter count folds data items 0 to 2 into position 0, and the
 * span lookup makes that position fill all three columns. Binding maps every later position p to
 * data item p + 2. Data comes from the hot user dynamic list endpoint with the token, location,
 * distance, paging values, timestamp and user id, and a request runs only once a map location
 * exists. One header holder is built at construction and returned whenever the header view type is
 * requested.
 */
package cn.ixvonex.moment.module.function.view;

import android.annotation.TargetApi;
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
import android.widget.RelativeLayout;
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
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.text.DecimalFormat;
import java.util.List;

@TargetApi(23)
public class HotDynamicListLayout extends BaseListLayout<DynamicPicture> {
    /**
     * Shared by all instances; it renders reward sums with two decimals, so "12.5" parses to 12.5
     * and shows as "12.50", then "元" is appended.
     */
    static DecimalFormat format = new DecimalFormat("0.00");

    protected final String DISTANCE_MAX = "max";
    protected final String DISTANCE_MIN = "min";
    /**
     * Sent unchanged as the distance argument of every request; it starts at the "max" value.
     */
    protected String distance = DISTANCE_MAX;
    /**
     * Set in every constructor before init runs, because init inflates the header with it.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Built once in init and handed back for every header request, so this one instance holds the
     * top three posts and their click targets.
     */
    private HeaderHotDynamicItemHolder headerHotDynamicItemHolder;  // 装载顶部热门图片排行的工具类
    /**
     * Keeps the grid manager that initLayoutManager creates.
     */
    private GridLayoutManager layoutManager;

    public HotDynamicListLayout(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        init();
    }

    public HotDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        init();
    }

    public HotDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        // The header layout is inflated without a parent, and a holder is created only if none
        // exists yet.
        View view = mLayoutInflater.inflate(R.layout.header_recyclerview_hot, null);
        if (headerHotDynamicItemHolder == null) {
            headerHotDynamicItemHolder = new HeaderHotDynamicItemHolder(view);
        }
        // Sets all padding on the RecyclerView to zero, so the header and the cells reach its
        // edges.
        mRecyclerView.setPadding(0, 0, 0, 0);

        RecyclerView.ItemAnimator animator = getRecyclerView().getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            // 关闭更新动画,避免RecyclerView闪烁
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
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
    protected PtrListAdapter<DynamicPicture> onCreateListAdapter() {
        return new SimplePtrListAdapter(getContext()) {
            @Override
            public int getCount() {
                // One header for the first three items, then a cell for each further item.
                int size = super.getCount();
                // Worked counts: 0 items give 0 positions, 1 to 3 items give the single header
                // position, 4 items give 2, and 10 items give 8 (the header plus items 3 to 9).
                return size > 3 ? size - 2 : Math.min(size, 1);
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager(RecyclerView recyclerView) {
        // Three columns; the lookup below gives position 0, the header, all three and every other
        // position one, so the cells form rows of three.
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // 间隔跨度大小查询，主要作用为判断哪一行占据多少列
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;   // 第一行占据 3 列
                } else {
                    return 1;
                }
            }
        });
        return layoutManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout_dynamic_hot;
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
            // Unlike the plain list this request starts with the stored token; page and page size
            // come from the pager.
            API.get(getContext())
                    .queryHotUserDynamicList(
                            LocalConfig.getToken(),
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
                            // The result list is passed on unchanged and also logged at error
                            // level.
                            callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                            LogUtils.e("首页动态最火：onSuccess：" + listBaseResult.getResult());
                        }

                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            // Only the HTTP code and message reach the callback, while userCode is
                            // dropped; the message is logged.
                            callback.onFailure(httpCode, message);
                            LogUtils.e("首页动态最火：onFailure：" + message);
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<DynamicPicture> adapter) {
        RecyclerViewHolder holder;
        // View type 0 gets the single prebuilt header holder instead of a new one; every other
        // type inflates a fresh cell from the hot item layout.
        if (viewType == 0) {
            holder = headerHotDynamicItemHolder;
        } else {
            View layout = mLayoutInflater.inflate(R.layout.item_dynamic_hot, null);
            holder = new HotDynamicItemHolder(layout);
        }
        return holder;
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<DynamicPicture> adapter) {
        // Position 0 fills the three header slots from data items 0, 1 and 2.
        if (position == 0) {
            // Bounded by both 3 and the list size, so with one or two items only those slots are
            // bound and the other slots keep whatever they showed before.
            for (int i = 0; i < 3 && i < adapter.getDataList().size(); i++) {
                headerHotDynamicItemHolder.onBindView(i, adapter.getDataItem(i));
            }
        }
        // Grid cells are bound only when there are more than three items, because the first three
        // belong to the header. Example with 10 items: position 1 shows item 3 and the last
        // position, 7, shows item 9.
        if (position > 0 && adapter.getDataList().size() > 3) {// 位置 0 是顶部的三张图片
            if ((position + 2) < adapter.getDataList().size()) {// 避免最后一次加载时产生数组下标越界
                HotDynamicItemHolder itemHolder = (HotDynamicItemHolder) holder;
                // The offset is 2 because the one header position stands for three items; position
                // 1 therefore shows item 3.
                itemHolder.onBindView(adapter.getDataItem(position + 2));
            }
        }
    }

    // 顶部三张最热的图片
    private class HeaderHotDynamicItemHolder extends RecyclerViewHolder {
        /**
         * The three slot containers; each is clickable and routed through onClick by its id.
         */
        private RelativeLayout layout1;
        private RelativeLayout layout2;
        private RelativeLayout layout3;
        private ImageView imageView1;   // 第一更热的图片
        private ImageView imageView2;   // 第二更热的图片
        private ImageView imageView3;
        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        /**
         * Posts bound into the three slots, kept so onClick can open the matching detail; each
         * stays null until its slot is bound.
         */
        private DynamicPicture data1;
        private DynamicPicture data2;
        private DynamicPicture data3;

        HeaderHotDynamicItemHolder(View itemView) {
            super(itemView);
            layout1 = (RelativeLayout) itemView.findViewById(R.id.header_dynamic_hot_layout1);
            layout2 = (RelativeLayout) itemView.findViewById(R.id.header_dynamic_hot_layout2);
            layout3 = (RelativeLayout) itemView.findViewById(R.id.header_dynamic_hot_layout3);
            imageView1 = (ImageView) itemView.findViewById(R.id.header_dynamic_hot_image1);
            imageView2 = (ImageView) itemView.findViewById(R.id.header_dynamic_hot_image2);
            imageView3 = (ImageView) itemView.findViewById(R.id.header_dynamic_hot_image3);
            textView1 = (TextView) itemView.findViewById(R.id.header_dynamic_hot_amount1);
            textView2 = (TextView) itemView.findViewById(R.id.header_dynamic_hot_amount2);
            textView3 = (TextView) itemView.findViewById(R.id.header_dynamic_hot_amount3);
            layout1.setOnClickListener(this);
            layout2.setOnClickListener(this);
            layout3.setOnClickListener(this);
        }

        /**
         * Fills the slot chosen by position (0, 1 or 2) and ignores any other value. For that slot
         * it stores the post, loads the first picture at the third image size, shows the reward
         * sum and sets the background from the picture's rgb. The post's picture list must hold at
         * least one entry.
         */
        public void onBindView(int position, DynamicPicture data) {
            String imageUrl;
            PictureInfo pictureInfo;

            if (position == 0) {    // 第一位
                data1 = data;
                pictureInfo = data.getPicList().get(0);
                imageUrl = WebConfig.getThirdImageUrl(pictureInfo.getUrl());    // 前面三张用第三种尺寸的图片
                // Only the first slot also caches the source image on disk.
                Glide.with(getContext())
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .crossFade()
                        .into(imageView1);
                // The reward sum arrives as a string, and parseDouble throws NumberFormatException
                // if it is not a number.
                textView1.setText(format.format(Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum())) + "元");
                // Only a value of exactly six characters is used, prefixed with '#' for
                // Color.parseColor, e.g. "1A2B3C" becomes "#1A2B3C". Six non-hex characters make
                // parseColor throw. For any other length the background is reset to transparent.
                if (!TextUtils.isEmpty(pictureInfo.getRgb()) && pictureInfo.getRgb().length() == 6) {
                    imageView1.setBackgroundColor(Color.parseColor("#" + pictureInfo.getRgb()));
                } else {
                    imageView1.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (position == 1) {  // 第二位
                data2 = data;
                pictureInfo = data.getPicList().get(0);
                imageUrl = WebConfig.getThirdImageUrl(pictureInfo.getUrl());
                Glide.with(getContext())
                        .load(imageUrl)
                        .crossFade()
                        .into(imageView2);
                textView2.setText(format.format(Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum())) + "元");
                // The same six-character color rule as the first slot, with a transparent
                // background otherwise.
                if (!TextUtils.isEmpty(pictureInfo.getRgb()) && pictureInfo.getRgb().length() == 6) {
                    imageView2.setBackgroundColor(Color.parseColor("#" + pictureInfo.getRgb()));
                } else {
                    imageView2.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (position == 2) {
                // Reached only when the list holds at least three items.
                data3 = data;
                pictureInfo = data.getPicList().get(0);
                imageUrl = WebConfig.getThirdImageUrl(pictureInfo.getUrl());
                Glide.with(getContext())
                        .load(imageUrl)
                        .crossFade()
                        .into(imageView3);
                textView3.setText(format.format(Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum())) + "元");
                if (!TextUtils.isEmpty(pictureInfo.getRgb()) && pictureInfo.getRgb().length() == 6) {
                    imageView3.setBackgroundColor(Color.parseColor("#" + pictureInfo.getRgb()));
                } else {
                    imageView3.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Each container opens the detail screen of the post last bound to its slot.
            switch (v.getId()) {
                case R.id.header_dynamic_hot_layout1:   // 第一位
                    Router.dynamicDetail(getContext(), data1.getId());
                    break;
                case R.id.header_dynamic_hot_layout2:   // 第二位
                    // The second and third slots stay unbound when fewer than three items arrived,
                    // so their posts are checked for null first.
                    if (data2 != null) {
                        Router.dynamicDetail(getContext(), data2.getId());
                    }
                    break;
                case R.id.header_dynamic_hot_layout3:
                    if (data3 != null) {
                        Router.dynamicDetail(getContext(), data3.getId());
                    }
                    break;
            }
        }
    }

    /**
     * Grid cell for data items from index 3 on; it shows the first picture at the fifth image size
     * with the reward sum and opens the post's detail when tapped.
     */
    public class HotDynamicItemHolder extends RecyclerViewHolder {
        private ImageView image;
        private View container;
        private TextView amount;
        private DynamicPicture data;

        HotDynamicItemHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) $(R.id.item_dynamic_hot_image);
            this.container = $(R.id.item_dynamic_hot_container);
            this.amount = (TextView) $(R.id.item_dynamic_hot_amount);

            // Only the container is clickable, and onClick matches its id.
            container.setOnClickListener(this);
        }

        public void onBindView(DynamicPicture data) {
            // Kept for onClick; binding a recycled holder replaces the previous post.
            this.data = data;
            PictureInfo pictureInfo = data.getPicList().get(0);

            // The post's picture list must hold at least one entry, since only the first picture
            // is shown.
            String imageUrl = WebConfig.getImageFifthUrl(pictureInfo.getUrl());    // 第五种尺寸的图片
            Glide.with(getContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(image);

            // Same two-decimal format as the header; a non-numeric sum makes parseDouble throw
            // NumberFormatException.
            amount.setText(format.format(Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum())) + "元");
            // Without a usable color the container is reset to transparent, the layout default,
            // so a recycled holder does not keep the last item's color.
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
                    // Covers a tap that arrives before the first bind.
                    if (data != null) {
                        Router.dynamicDetail(getContext(), data.getId());
                    }
                    break;
            }
        }
    }
}
