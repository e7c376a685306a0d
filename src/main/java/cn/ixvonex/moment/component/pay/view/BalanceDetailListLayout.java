/*
 * Shows the signed-in user's balance transactions as a paged pull-to-refresh list. Refresh and
 * load-more requests from the base list layout both go to getData. getData queries the network API
 * with the stored token, the session user id, and the pager's current page and page count. It then
 * hands the result list or the failure to the list callback. The adapter hooks inflate one item
 * view per row and let BalanceDetailsHolder fill it from the record at that position, showing the
 * timestamp and a signed, colored two-decimal amount.
 */
package cn.ixvonex.moment.component.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BalanceDetails;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.text.DecimalFormat;
import java.util.List;

public class BalanceDetailListLayout extends BaseListLayout<BalanceDetails> {


    public BalanceDetailListLayout(Context context) {
        super(context);
    }

    public BalanceDetailListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalanceDetailListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Refresh and load-more differ only in the pager state they pass in, so the same request
     * serves both and the page fetched depends entirely on mPager.
     */
    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, final PtrPager mPager, final PtrListLayoutCallback<BaseListResult<BalanceDetails>> callback) {
        getData(mPager, callback);
    }


    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, final PtrPager mPager, final PtrListLayoutCallback<BaseListResult<BalanceDetails>> callback) {
        getData(mPager, callback);
    }

    /**
     * The server list is wrapped with BaseListResult.create for the callback; on failure only
     * httpCode and message reach the callback, and userCode is dropped after logging.
     */
    private void getData(final PtrPager mPager, final PtrListLayoutCallback<BaseListResult<BalanceDetails>> callback) {
        API.get(getContext()).queryRtpUserMoneyDetailsList(LocalConfig.getToken(), UserSession.getUserId(), mPager.getCurrentPage(), mPager.getPageCount())
                .subscribe(new Callback<BaseResult<List<BalanceDetails>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<BalanceDetails>> listBaseResult) {
                        LogUtils.e("打赏记录onSuccess======" + listBaseResult.getResult());
                        callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        LogUtils.e("打赏记录onFailure======" + message);
                        callback.onFailure(httpCode, message);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<BalanceDetails> adapter) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_balance, null);
        return new BalanceDetailsHolder(view);
    }

    /**
     * The cast holds because onAdapterCreateView builds only BalanceDetailsHolder.
     */
    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<BalanceDetails> adapter) {
        ((BalanceDetailsHolder) holder).onBindView(adapter.getDataItem(position));
    }

    /**
     * One formatter is shared by every holder of this layout; the pattern gives at least one
     * integer digit and exactly two decimals, e.g. 3 becomes "3.00" and -0.5 becomes "-0.50".
     */
    DecimalFormat format = new DecimalFormat("0.00");

    private class BalanceDetailsHolder extends RecyclerViewHolder {
        TextView type = $(R.id.item_transactiontype);
        TextView status = $(R.id.item_oderstauts);
        TextView amount = $(R.id.item_amount);
        TextView date = $(R.id.item_date);
        BalanceDetails data;

        public BalanceDetailsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {

        }

        public void onBindView(BalanceDetails data) {
            this.data = data;
            // createdate is parsed as a whole number and multiplied by 1000 before formatting,
            // e.g. "1500000000" becomes 1500000000000; a null or non-numeric string throws here
            // during binding.
            date.setText(DateUtils.getFullFormat(Long.parseLong(data.getCreatedate()) * 1000));
            type.setText(data.getTransactiontype());
            status.setText(data.getDescriptions());
            // Double.parseDouble throws on a null or non-numeric amount, so binding fails for such
            // a record.
            String money = format.format(Double.parseDouble(data.getAmount()));
            if (!TextUtils.isEmpty(money)) {
                // The minus sign decides presentation: negative amounts keep their sign and get
                // one color, while the rest get another color and an explicit plus, e.g. "12.50"
                // is shown as "+12.50".
                if (money.contains("-")) {
                    amount.setTextColor(Color.parseColor("#F80316"));
                    amount.setText(money);
                } else {
                    amount.setTextColor(Color.parseColor("#32AFE0"));
                    amount.setText("+" + money);
                }
            }
        }
    }
}
