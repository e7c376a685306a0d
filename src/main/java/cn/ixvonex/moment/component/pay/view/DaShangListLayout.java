/*
 * Lists the rewards given to one post, identified by the dynamicId passed at construction, as a
 * paged pull-to-refresh list. Refresh and load-more both call getData. getData asks the network
 * API for that post's reward records at the pager's current page and page size, then passes the
 * list or the failure to the list callback. DaShangHolder binds each row: it loads the giver's
 * avatar and shows the name, a two-decimal amount inside a fixed phrase, and the creation time.
 */
package cn.ixvonex.moment.component.pay.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.Reward;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;

import com.bumptech.glide.Glide;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.text.DecimalFormat;
import java.util.List;

public class DaShangListLayout extends BaseListLayout<Reward> {


    /**
     * This is the only constructor that sets dynamicId; the two attribute-set constructors leave
     * it null, and getData then sends null as the post id.
     */
    public DaShangListLayout(Context context, String dynamicId) {
        super(context);
        this.dynamicId = dynamicId;
    }

    public DaShangListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DaShangListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String dynamicId;

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, final PtrPager mPager, final PtrListLayoutCallback<BaseListResult<Reward>> callback) {
        getData(mPager, callback);
    }


    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, final PtrPager mPager, final PtrListLayoutCallback<BaseListResult<Reward>> callback) {
        getData(mPager, callback);
    }

    /**
     * The flow matches the balance list: the result list is wrapped with BaseListResult.create,
     * and on failure userCode is only logged while httpCode and message go to the callback.
     */
    private void getData(final PtrPager mPager, final PtrListLayoutCallback<BaseListResult<Reward>> callback) {
        API.get(getContext()).queryDynamicRewardRecord(LocalConfig.getToken(),dynamicId, mPager.getCurrentPage(), mPager.getPageCount())
                .subscribe(new Callback<BaseResult<List<Reward>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<Reward>> listBaseResult) {
                        LogUtils.e("打赏记录onSuccess======"+listBaseResult.getResult());
                        callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                    }
                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        LogUtils.e("打赏记录onFailure======"+message);
                        callback.onFailure(httpCode, message);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<Reward> adapter) {
        // Uses the inflater field inherited from BaseListLayout.
        View view = mLayoutInflater.inflate(R.layout.item_dashang, null);
        return new DaShangHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<Reward> adapter) {
        ((DaShangHolder) holder).onBindView(adapter.getDataItem(position));
    }

    private class DaShangHolder extends RecyclerViewHolder {
        CircleImageView avatar = $(R.id.item_dashang_avatar);
        TextView name = $(R.id.item_dashang_name);
        TextView amount = $(R.id.item_dashang_amount);
        TextView date = $(R.id.item_dashang_date);
        Reward data;

        public DaShangHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {

        }

        public void onBindView(Reward data) {
            this.data = data;
            // The record's avatar path goes through WebConfig.getAvatarUrl before Glide loads it
            // into the circular view with a cross-fade.
            Glide.with(getContext()).load(WebConfig.getAvatarUrl(data.getHeadportrait())).crossFade().into(avatar);
            name.setText(data.getFullname());
            // A new formatter is made on each bind; "0.00" turns an amount of "8" into "8.00" and
            // "0.5" into "0.50", and a non-numeric amount throws from parseDouble.
            DecimalFormat df = new DecimalFormat("0.00");
            String money=df.format(Double.parseDouble(data.getAmount()));
            amount.setText("打赏了" + money + "元");
            // As in the balance list, createdate is read as a whole number and multiplied by 1000
            // before formatting.
            date.setText(DateUtils.getFullFormat(Long.parseLong(data.getCreatedate()) * 1000));
        }
    }
}
