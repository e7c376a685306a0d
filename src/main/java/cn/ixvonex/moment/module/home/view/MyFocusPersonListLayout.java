/*
 * Lists the users the current user follows, each row showing the avatar, name, number of published
 * pictures and up to three recent pictures. Refresh and load-more both call getData. getData fails
 * at once with code 400 while AMapManager has no location; otherwise it requests
 * myConcernedUserDynamic with token, page, page size and user id. On failure it also hides the
 * no-content view. Each row holder clears its three picture slots on every bind, then fills them
 * from the first three dynamics.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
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
import cn.ixvonex.moment.component.network.netservice.model.MyFocusPerson;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.util.ImageLoaderManager;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class MyFocusPersonListLayout extends BaseListLayout<MyFocusPerson> {

    protected final String DISTANCE_MAX = "max";
    //全部:max 附近:min
    protected String distance = DISTANCE_MAX;

    public MyFocusPersonListLayout(Context context) {
        super(context);
    }

    public MyFocusPersonListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFocusPersonListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Refresh and load-more share one request; only the page held by the pager differs.
     */
    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<MyFocusPerson>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<MyFocusPerson>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    private void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<MyFocusPerson>> callback) {
        // The location is only checked for null and is not sent with the request, yet a missing
        // fix still blocks loading.
        AMapLocation loc = AMapManager.getLocation();
        if (loc == null) {
            // The code 400 is produced locally and is not a server response; no network call is
            // made in this case.
            callback.onFailure(400, "还未定位完成");
            return;
        } else {
            API.get(getContext()).myConcernedUserDynamic(
                    LocalConfig.getToken(),
                    pager.getCurrentPage(),
                    pager.getPageCount(),
                    UserSession.getUserId())
            .subscribe(new Callback<BaseResult<List<MyFocusPerson>>>() {
                @Override
                public void onSuccess(BaseResult<List<MyFocusPerson>> baseResult) {
                    // The raw result list is wrapped for the paging list; the log line runs after
                    // the list has been updated.
                    callback.onSuccess(BaseListResult.create(baseResult.getResult()));
                    LogUtils.e("我关注的人动态：onSuccess" + baseResult.getResult());
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    callback.onFailure(httpCode, message);
                    // Runs after the failure callback, so any visibility the callback set
                    // synchronously is overridden. INVISIBLE hides the view but keeps its space in
                    // the layout.
                    MyFocusPersonListLayout.this.mNoContent.setVisibility(INVISIBLE);
                    LogUtils.e("我关注的人动态：onFailure" + message);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<MyFocusPerson> adapter) {
        // Inflating with a null parent means the root view's layout_ attributes in the item layout
        // are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_myfocus_person, null);
        return new MyFocusPersonHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<MyFocusPerson> adapter) {
        ((MyFocusPersonHolder) holder).onBindView(adapter.getDataItem(position));
    }

    /**
     * Binds one followed user to a row; the bound item is kept in data and replaced on every bind
     * as holders are reused.
     */
    private class MyFocusPersonHolder extends RecyclerViewHolder {

        View container;
        ImageView avatar;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView name;
        TextView date1;
        TextView date2;
        TextView date3;
        TextView photonum;
        TextView address1;
        TextView address2;
        TextView address3;
        MyFocusPerson data;

        MyFocusPersonHolder(View itemView) {
            super(itemView);
            container = $(R.id.item_myfocus_person_containor);
            avatar = $(R.id.item_myfocus_person_avatar);
            imageView1 = $(R.id.item_myfocus_person_image1);
            imageView2 = $(R.id.item_myfocus_person_image2);
            imageView3 = $(R.id.item_myfocus_person_image3);
            name = $(R.id.item_myfocus_person_name);
            date1 = $(R.id.item_myfocus_person_date1);
            date2 = $(R.id.item_myfocus_person_date2);
            date3 = $(R.id.item_myfocus_person_date3);
            photonum = $(R.id.item_myfocus_person_photonum);
            address1 = $(R.id.item_myfocus_person_address1);
            address2 = $(R.id.item_myfocus_person_address2);
            address3 = $(R.id.item_myfocus_person_address3);
            // Clicks on the container are delivered to this holder's onClick.
            container.setOnClickListener(this);
        }

        public void onBindView(MyFocusPerson data) {
            this.data = data;
            // The avatar and name are always overwritten, so unlike the three picture slots they
            // need no clearing.
            ImageLoaderManager.getLoader(getContext()).displayImage(WebConfig.getAvatarUrl(data.getHeadportrait()), avatar);
            name.setText(data.getFullname());
            // getUserExtend() is dereferenced without a check, so a user with no extended data
            // throws NullPointerException during binding.
            photonum.setText("发布照片：" + data.getUserExtend().getDynamicnumber());
            // Cleared first because a reused holder would otherwise keep the previous row's
            // pictures in slots this user does not fill.
            imageView1.setImageDrawable(null);
            imageView2.setImageDrawable(null);
            imageView3.setImageDrawable(null);
            date1.setText("");
            date2.setText("");
            date3.setText("");
            address1.setText("");
            address2.setText("");
            address3.setText("");
            // A null list leaves only the avatar, name and picture count filled in.
            if (data.getDynamics() == null)
                return;
            // Nested size checks keep every get(i) within bounds. With fewer than three dynamics,
            // the remaining slots stay cleared.
            if (data.getDynamics().size() >= 1) {
                ImageLoaderManager.getLoader(getContext()).displayImage(WebConfig.getHalfImageUrl(data.getDynamics().get(0).getUrl()), imageView1);
                // uploadtime is a string of seconds, multiplied by 1000 into milliseconds; "1500"
                // becomes 1500000 ms. A non-numeric value throws NumberFormatException.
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
            switch (v.getId()) {
            }
        }
    }
}
