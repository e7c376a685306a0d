/*
 * Lists the addresses the user follows, each row showing up to three recent pictures. Refresh and
 * load-more both call getData. getData fails at once with code 400 if AMapManager has no location
 * yet; otherwise it requests myConcernedPositionDynamic with token, page, page size and user id
 * and hands the list to the callback. Each row holder first clears its three picture slots, then
 * fills them from the first three dynamics. Tapping the row opens AddressDynamicListActivity with
 * the address's poiuid and name.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.MyFocusAddress;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.util.ImageLoaderManager;
import cn.ixvonex.moment.module.user.AddressDynamicListActivity;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class MyFocusAddressListLayout extends BaseListLayout<MyFocusAddress> {
    public MyFocusAddressListLayout(Context context) {
        super(context);
    }

    public MyFocusAddressListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFocusAddressListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    protected final String DISTANCE_MAX = "max";
    protected final String DISTANCE_MIN = "min";
    //全部:max 附近:min
    protected String distance = DISTANCE_MAX;

    /**
     * Refresh and load-more share one request; only the page held by the pager differs.
     */
    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<MyFocusAddress>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<MyFocusAddress>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    private void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<MyFocusAddress>> callback) {
        // The location serves only as a gate: it is checked for null and is not sent with the
        // request.
        AMapLocation loc = AMapManager.getLocation();
        if (loc == null) {
            // The code 400 is produced locally and is not a server response; no network call is
            // made in this case.
            callback.onFailure(400, "还未定位完成");
            return;
        } else {
            API.get(getContext()).myConcernedPositionDynamic(
                    LocalConfig.getToken(),
                    pager.getCurrentPage(),
                    pager.getPageCount(),
                    UserSession.getUserId())
                    .subscribe(new Callback<BaseResult<List<MyFocusAddress>>>() {
                        @Override
                        public void onSuccess(BaseResult<List<MyFocusAddress>> baseResult) {
                            // The raw result list is wrapped for the paging list; the log line
                            // runs after the list has been updated.
                            callback.onSuccess(BaseListResult.create(baseResult.getResult()));
                            LogUtils.e("我关注的人动态：onSuccess" + baseResult.getResult());
                        }

                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            callback.onFailure(httpCode, message);
                            LogUtils.e("我关注的人动态：onFailure" + message);
                        }
                    });
        }
    }


    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<MyFocusAddress> adapter) {
        // Inflating with a null parent means the root view's layout_ attributes in the item layout
        // are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_myfocus_address, null);
        return new MyFocusAddressHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<MyFocusAddress> adapter) {
        ((MyFocusAddressHolder) holder).onBindView(adapter.getDataItem(position));
    }

    /**
     * Binds one followed address to a row and keeps the bound item so that a click knows which
     * address to open.
     */
    private class MyFocusAddressHolder extends RecyclerViewHolder {

        TextView name;
        View container;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView date1;
        TextView date2;
        TextView date3;
        TextView address1;
        TextView address2;
        TextView address3;
        /**
         * Replaced on every bind because the RecyclerView reuses holders for different rows.
         */
        MyFocusAddress data;

        public MyFocusAddressHolder(View itemView) {
            super(itemView);
            name = $(R.id.item_myfocus_address_name);
            container = $(R.id.item_myfocus_address_containor);
            imageView1 = $(R.id.item_myfocus_address_image1);
            imageView2 = $(R.id.item_myfocus_address_image2);
            imageView3 = $(R.id.item_myfocus_address_image3);
            date1 = $(R.id.item_myfocus_address_date1);
            date2 = $(R.id.item_myfocus_address_date2);
            date3 = $(R.id.item_myfocus_address_date3);
            address1 = $(R.id.item_myfocus_address_address1);
            address2 = $(R.id.item_myfocus_address_address2);
            address3 = $(R.id.item_myfocus_address_address3);

            // Clicks on the container reach this holder's onClick, which dispatches on the view
            // id.
            container.setOnClickListener(this);
        }

        public void onBindView(MyFocusAddress data) {
            this.data = data;
            name.setText(data.getAddress());
            // All slots are cleared first because the holder is reused. Without this, a row with
            // one dynamic bound after a row with three would still show the old pictures, dates
            // and addresses in slots 2 and 3.
            imageView1.setImageDrawable(null);
            imageView2.setImageDrawable(null);
            imageView3.setImageDrawable(null);
            date1.setText("");
            date2.setText("");
            date3.setText("");
            address1.setText("");
            address2.setText("");
            address3.setText("");
            // A null list leaves the row with just the address name and three empty slots.
            if (data.getDynamics() == null)
                return;
            // The checks are nested so each get(i) runs only when size is at least i + 1. A list
            // of two fills slots 1 and 2 and leaves slot 3 empty.
            if (data.getDynamics().size() >= 1) {
                ImageLoaderManager.getLoader(getContext()).displayImage(WebConfig.getHalfImageUrl(data.getDynamics().get(0).getUrl()), imageView1);
                // uploadtime is a string of seconds, multiplied by 1000 into milliseconds before
                // formatting; "1500" becomes 1500000 ms. A non-numeric value throws
                // NumberFormatException and stops the bind.
                date1.setText(DateUtils.getYMDFormat(Long.parseLong(data.getDynamics().get(0).getUploadtime()) * 1000));
                address1.setText(data.getDynamics().get(0).getPoiaddress());
                if (data.getDynamics().size() >= 2) {
                    ImageLoaderManager.getLoader(getContext()).displayImage(WebConfig.getHalfImageUrl(data.getDynamics().get(1).getUrl()), imageView2);
                    date2.setText(DateUtils.getYMDFormat(Long.parseLong(data.getDynamics().get(1).getUploadtime()) * 1000));
                    address2.setText(data.getDynamics().get(1).getPoiaddress());
                    if (data.getDynamics().size() >= 3) {
                        ImageLoaderManager.getLoader(getContext()).displayImage(WebConfig.getHalfImageUrl(data.getDynamics().get(2).getUrl()), imageView3);
                        date3.setText(DateUtils.getYMDFormat(Long.parseLong(data.getDynamics().get(2).getUploadtime()) * 1000));
                        address3.setText(data.getDynamics().get(2).getPoiaddress());
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only the container id is handled; other ids fall through and do nothing.
            switch (v.getId()) {
                case R.id.item_myfocus_address_containor:
                    LogUtils.e("item_myfocus_address_containor被点击了");
                    Intent in = new Intent(getBaseActivity(), AddressDynamicListActivity.class);
                    // Uses the item stored by the last onBindView, so the extras match the row
                    // currently shown.
                    in.putExtra("poiuid", data.getPoiuid());
                    in.putExtra("name", data.getAddress());
                    getBaseActivity().startActivity(in);
                    break;

            }
        }
    }
}
