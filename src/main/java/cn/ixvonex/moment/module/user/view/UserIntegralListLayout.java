/*
 * Shows the signed-in user's points history as a paged list. Refresh and load more both call
 * getData, which requests the current page for the session user id and passes the result or
 * failure to the pull-to-refresh callback. Each row shows the entry's type, its amount with an
 * explicit sign, and its creation time.
 */
package cn.ixvonex.moment.module.user.view;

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
import cn.ixvonex.moment.component.network.netservice.model.UserIntegral;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class UserIntegralListLayout extends BaseListLayout<UserIntegral> {
    public UserIntegralListLayout(Context context) {
        super(context);
    }

    public UserIntegralListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserIntegralListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager pager, PtrListLayoutCallback<BaseListResult<UserIntegral>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager pager, PtrListLayoutCallback<BaseListResult<UserIntegral>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    /**
     * Reads UserSession's user id at request time, so a change of session user shows on the next
     * page request. On failure the userCode is dropped, and only the HTTP code and message reach
     * the callback.
     */
    public void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<UserIntegral>> callback) {
        API.get(getContext())
                .userIntegral(UserSession.getUserId(), pager.getCurrentPage(), pager.getPageCount())
                .subscribe(new Callback<BaseResult<List<UserIntegral>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<UserIntegral>> listBaseResult) {
                        callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        callback.onFailure(httpCode, message);
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<UserIntegral> adapter) {
        // Rows are inflated by the base class helper and wrapped in a holder that finds its own
        // views.
        View holderView = inflateView(R.layout.item_integral);
        return new UserIntegralHolder(holderView);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<UserIntegral> adapter) {
        UserIntegralHolder viewHolder = (UserIntegralHolder) holder;
        UserIntegral listItem = adapter.getDataItem(position);
        viewHolder.onBindView(listItem);
    }

    private class UserIntegralHolder extends RecyclerViewHolder {
        /**
         * These initializers run right after super(itemView) returns, so the view lookups see the
         * inflated row.
         */
        TextView integradlType = $(R.id.integral_type);
        TextView integradlNumber = $(R.id.integral_number);
        TextView date = $(R.id.date);

        UserIntegral data;

        public UserIntegralHolder(View itemView) {
            super(itemView);
        }


        public void onBindView(final UserIntegral data) {
            this.data = data;
            integradlType.setText(data.getIntegraltype());
            String number = data.getIntegralnumber();
            // Negative amounts already carry their sign, and all others get a "+"; for example,
            // "20" shows as "+20" and "-5" stays "-5". The amount must not be null.
            if (number.startsWith("-")) {
                integradlNumber.setText(number);
            } else {
                integradlNumber.setText("+" + number);
            }
            // The creation time is in seconds and is multiplied by 1000 to get milliseconds; for
            // example, "1500000000" becomes 1500000000000. Non-numeric text throws.
            date.setText(DateUtils.getFullFormat(Long.parseLong(data.getCreatedate()) * 1000));
        }

        @Override
        public void onClick(View v) {

        }
    }
}
