/*
 * Shows the picture posts of one task as a pull-to-refresh, three-column grid that pages through
 * the server list. The first grid row is a full-width header showing the first three posts side by
 * side, and every later cell shows one post from the fourth onward. Both refresh and load-more go
 * through getData, which sends nothing until a map location exists. The header holder is kept in a
 * field so that binding position 0 can write all three of its slots. Tapping any slot or cell
 * opens that post's detail screen.
 */
package cn.ixvonex.moment.module.find.view;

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
import cn.ixvonex.moment.module.home.view.SquareLayout;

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

/**
 * 任务动态
 */
public class TaskDynamicListLayout extends BaseListLayout<DynamicPicture> {
    /**
     * Task whose posts are requested; it is sent with every page request, so set it before the
     * first refresh.
     */
    private String taskid;


    /**
     * Each constructor runs init after the base constructor, so init can use the RecyclerView the
     * base class set up.
     */
    public TaskDynamicListLayout(Context context) {
        super(context);
        init();
    }
    public TaskDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public TaskDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Only stores the id and triggers no reload; the next refresh or load-more picks it up.
     */
    public void setTaskID(String taskid){
        this.taskid=taskid;
    }
    private void init() {
        // Drops the list padding so the grid reaches the edges of the layout.
        mRecyclerView.setPadding(0,0,0,0);
        RecyclerView.ItemAnimator animator = getRecyclerView().getItemAnimator();
        // With change animations off, rebinding a changed item redraws it in place instead of
        // cross-fading between old and new views.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 主动刷新，高德要先定位才能请求服务器
     */
    @Override
    public void manuallyRefresh(){
        // Retries once a second until a location is available, and only then starts the base
        // refresh, so getData does not fail for lack of a location.
        AMapLocation loc= AMapManager.getLocation();
        if(loc==null){
            // This is rescheduled again on every run while the location stays null.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    manuallyRefresh();
                }
            },1000);

        }else {
            super.manuallyRefresh();
        }
    }
    /**
     * Three-column grid created in initLayoutManager.
     */
    private GridLayoutManager layoutManager;
    @Override
    protected PtrListAdapter<DynamicPicture> onCreateListAdapter() {
        // Shrinks the row count because three data items share the single header row.
        return new SimplePtrListAdapter(getContext()) {
            @Override
            public int getCount() {
                // One header for the first three items, then a cell for each further item.
                int size = super.getCount();
                // Examples: 5 items give 3 rows (header plus 2 cells), 2 items give 1 row (header
                // only), and 0 items give 0 rows.
                return size > 3 ? size - 2 : Math.min(size, 1);
            }
        };
    }
    @Override
    protected RecyclerView.LayoutManager initLayoutManager(RecyclerView recyclerView) {
        // Three columns match the three slots of the header row.
        layoutManager=new GridLayoutManager(getContext(),3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header and spans all three columns; every other position is
                // one column, so three posts fit per row.
                return position==0?3:1;
            }
        });
        return layoutManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout_dynamic_hot;
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<DynamicPicture> adapter) {
        LogUtils.e("viewType:"+viewType);
        RecyclerViewHolder holder;
        // View type 0 gets the header holder; every other type gets a single grid cell.
        if(viewType == 0){
            HeaderHotDynamicItemHolder instance = HeaderHotDynamicItemHolder.getInstance(getContext());
            holder=instance;
            // Keeps the header so onAdapterBindView can fill its three slots when position 0 is
            // bound.
            this.holder=instance;
        }else {
            holder= HotDynamicItemHolder.create(getContext());
        }
        return  holder;
    }
    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> refreshCallback) {
        // Refresh and load-more share the same request; only the pager's page number differs
        // between them.
        getData(pager,refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> loadMoreCallback) {
        getData(pager,loadMoreCallback);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<DynamicPicture> adapter) {
        LogUtils.e("position:"+position);
        // Grid position 0 is the header, which shows data items 0, 1 and 2 in its three slots.
        if(position==0){
            // The size check stops the loop early when fewer than three items have loaded, leaving
            // the remaining header slots as they were.
            for(int i=0;i<3&&i<adapter.getDataList().size();i++){
                this.holder.onBindView(i,adapter.getDataItem(i));
            }
        }
        // Grid cells from position 1 on show the data item two further along, because the header
        // already took the first three items. With five items, position 1 shows item 3 and
        // position 2 shows item 4, and the adapter counts no cell past the last item.
        if(position>0){
            // With three items or fewer, every one is in the header, so no grid cell has data to
            // show.
            if(adapter.getDataList().size()>3){
                if(position+2<adapter.getDataList().size()){
                    ((HotDynamicItemHolder)holder).onBindView(position,adapter.getDataItem(position+2));
                }
            }
        }

    }

    /**
     * Header holder from the last view-type-0 creation; position 0 is bound through this field
     * rather than the holder passed in.
     */
    private HeaderHotDynamicItemHolder holder;

    /**
     * Holds three header slots, each with its own post, picture, amount label and clickable
     * layout; the post stored per slot is what a tap opens.
     */
    public static class HeaderHotDynamicItemHolder extends RecyclerViewHolder{
        private DynamicPicture data1;
        private RelativeLayout layout1;
        private ImageView imageView1;
        private TextView textView1;
        private DynamicPicture data2;
        private RelativeLayout layout2;
        private ImageView imageView2;
        private TextView textView2;
        private DynamicPicture data3;
        private RelativeLayout layout3;
        private ImageView imageView3;
        private TextView textView3;
        /**
         * Inflated without a parent, so the header row is sized by the grid's layout manager.
         */
        public static HeaderHotDynamicItemHolder getInstance(Context context){
            View view= LayoutInflater.from(context).inflate(R.layout.header_recyclerview_hot, null);
            return new HeaderHotDynamicItemHolder(view);
        }
        public HeaderHotDynamicItemHolder(View itemView) {
            super(itemView);
            layout1=(RelativeLayout)findViewById(R.id.header_dynamic_hot_layout1);
            layout2=(RelativeLayout)findViewById(R.id.header_dynamic_hot_layout2);
            layout3=(RelativeLayout)findViewById(R.id.header_dynamic_hot_layout3);
            imageView1=(ImageView)findViewById(R.id.header_dynamic_hot_image1);
            imageView2=(ImageView)findViewById(R.id.header_dynamic_hot_image2);
            imageView3=(ImageView)findViewById(R.id.header_dynamic_hot_image3);
            textView1=(TextView)findViewById(R.id.header_dynamic_hot_amount1);
            textView2=(TextView)findViewById(R.id.header_dynamic_hot_amount2);
            textView3=(TextView)findViewById(R.id.header_dynamic_hot_amount3);
            // All three slots share one click handler, which tells them apart by comparing the
            // view that was clicked.
            layout1.setOnClickListener(this);
            layout2.setOnClickListener(this);
            layout3.setOnClickListener(this);

        }
        /**
         * Position picks slot 0, 1 or 2; any other position is ignored.
         */
        public void onBindView(int position, DynamicPicture data){
            if(position==0){
                this.data1=data;
                // Only the first picture of the post is shown, so its picture list must not be
                // empty.
                PictureInfo pictureInfo= data.getPicList().get(0);
                String imageUrl= WebConfig.getImageFifthUrl(pictureInfo.getUrl());
                Glide.with(getContext()).load(imageUrl).crossFade().into(imageView1);
                // The reward sum is parsed as a double and shown with two decimals, for example
                // "12.5" becomes "12.50元"; a non-numeric value makes the parse throw.
                textView1.setText(format.format(Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum()))+"元");
                // The colour is applied only when it is exactly six characters long, read as hex
                // digits after a "#"; otherwise the slot is reset to transparent.
                if(!TextUtils.isEmpty(pictureInfo.getRgb())&& pictureInfo.getRgb().length()==6){
                    imageView1.setBackgroundColor(Color.parseColor("#"+pictureInfo.getRgb()));
                }else {
                    imageView1.setBackgroundColor(Color.TRANSPARENT);
                }
            }else if(position==1){
                this.data2=data;
                PictureInfo pictureInfo= data.getPicList().get(0);
                String imageUrl= WebConfig.getImageFifthUrl(pictureInfo.getUrl());
                Glide.with(getContext()).load(imageUrl).crossFade().into(imageView2);
                textView2.setText(format.format(Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum()))+"元");
                if(!TextUtils.isEmpty(pictureInfo.getRgb()) &&  pictureInfo.getRgb().length()==6){
                    imageView2.setBackgroundColor(Color.parseColor("#"+pictureInfo.getRgb()));
                }else {
                    imageView2.setBackgroundColor(Color.TRANSPARENT);
                }
            }else if(position==2){
                this.data3=data;
                PictureInfo pictureInfo= data.getPicList().get(0);
                String imageUrl= WebConfig.getImageFifthUrl(pictureInfo.getUrl());
                Glide.with(getContext()).load(imageUrl).crossFade().into(imageView3);
                textView3.setText(format.format(Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum()))+"元");
                if(!TextUtils.isEmpty(pictureInfo.getRgb()) &&  pictureInfo.getRgb().length()==6){
                    imageView3.setBackgroundColor(Color.parseColor("#"+pictureInfo.getRgb()));
                }else {
                    imageView3.setBackgroundColor(Color.TRANSPARENT);
                }
            }

        }

        @Override
        public void onClick(View v) {
            // A slot that has never been bound keeps null data and does nothing when tapped.
            if((SquareLayout)v==layout1 && data1!=null){
                Router.dynamicDetail(getContext(),data1.getId());
            }
            if((SquareLayout)v==layout2 && data2!=null){
                Router.dynamicDetail(getContext(),data2.getId());
            }
            if((SquareLayout)v==layout3 && data3!=null){
                Router.dynamicDetail(getContext(),data3.getId());
            }
        }
    }
    /**
     * A single grid cell: the first picture of one post, its reward sum, and a tap on the
     * container that opens the post.
     */
    public static class HotDynamicItemHolder extends RecyclerViewHolder{
        DynamicPicture data;
        ImageView image;
        View container;
        TextView amount;
        View itemView;
        public static HotDynamicItemHolder create(Context ctx){
            View layout=LayoutInflater.from(ctx).inflate(R.layout.item_dynamic_hot, null);
            return new HotDynamicItemHolder(layout);
        }
        public HotDynamicItemHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            image=(ImageView)$(R.id.item_dynamic_hot_image);
            container = $(R.id.item_dynamic_hot_container);
            amount = (TextView) $(R.id.item_dynamic_hot_amount);
            container.setOnClickListener(this);


        }
        /**
         * Grid position this cell was last bound at.
         */
        int position;
        /**
         * Uses the same picture, amount and colour rules as the header slots, but sets the colour
         * on the container rather than the image.
         */
        public void onBindView(int position, DynamicPicture data){
            this.position=position;
            this.data=data;
            PictureInfo pictureInfo= data.getPicList().get(0);
            String imageUrl= WebConfig.getImageFifthUrl(pictureInfo.getUrl());
            Glide.with(getContext()).load(imageUrl).crossFade().into(image);
            amount.setText(format.format(Double.parseDouble(data.getUserDynameicExtends().getSumrewardnum()))+"元");
            if(!TextUtils.isEmpty(pictureInfo.getRgb()) &&  pictureInfo.getRgb().length()==6){
                container.setBackgroundColor(Color.parseColor("#"+pictureInfo.getRgb()));
            }else {
                container.setBackgroundColor(Color.TRANSPARENT);
            }

        }

        @Override
        public void onClick(View v) {
            // Only the container has a click listener, so that is the only id handled here.
            switch (v.getId()){
                case R.id.item_dynamic_hot_container:{
                    Router.dynamicDetail(getContext(),data.getId());
                    break;
                }
            }
        }
    }



    /**
     * Shared by all holders; the pattern "0.00" always prints two decimals, for example 3 becomes
     * "3.00".
     */
    private static DecimalFormat format=new DecimalFormat("0.00");
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        // Without a location the request is not sent and the callback gets code 400, which ends
        // the refresh or load-more as a failure.
        AMapLocation loc=AMapManager.getLocation();
        if(loc==null){
            callback.onFailure(400,"还未定位完成");
            return;
        }
        // Sends the login token, the task id, the current time in milliseconds as a string, and
        // the pager's current page and page count.
        API.get(getContext())
                .queryUserDynamicListByTaskId(LocalConfig.getToken(), taskid,
                        System.currentTimeMillis() + "", pager.getCurrentPage(), pager.getPageCount())
                .subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DynamicPicture>> t) {
                        // The returned list is wrapped and handed to the list callback, which
                        // appends or replaces rows depending on whether this is load-more or
                        // refresh.
                        callback.onSuccess(BaseListResult.create(t.getResult()));
                        LogUtils.e("任务动态：onSuccess："+t.getResult());
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        // Only the HTTP code and message go to the list callback; the user code is
                        // dropped.
                        callback.onFailure(httpCode, message);
                        LogUtils.e("任务动态：onFailure："+message);
                    }
                });
    }
}
