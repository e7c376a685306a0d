/*
 * Lists the signed-in user's lottery records, fetched page by page with the stored token and
 * session user id, and lets winning records be shared. Each row shows prize and winner names. A
 * record whose award is "1" turns its button into a share button that opens a share panel for four
 * platforms, and other records show a toast instead. The row holder is also the share listener and
 * reports each outcome with a toast. The Activity used for sharing and those toasts is stored only
 * by the one-argument constructor.
 */
package cn.ixvonex.moment.module.user.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.Award;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class UserAwardLayout extends BaseListLayout<Award> {
    /**
     * Set only by UserAwardLayout(Activity); the two XML constructors leave it null, yet share()
     * and the share toasts use it.
     */
    Activity activity;

    public UserAwardLayout(Activity context) {
        super(context);
        activity = context;
    }

    public UserAwardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAwardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<Award>> refreshCallback) {
        // Refresh and load-more both run getData; only the pager's page tells them apart.
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<Award>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    private void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<Award>> callback) {
        // Sends the stored token, the session user id, and the pager's current page and page size.
        API.get(getContext()).getUserLottery(LocalConfig.getToken(),
                UserSession.getUserId(),
                pager.getCurrentPage(),
                pager.getPageCount()).subscribe(new Callback<BaseResult<List<Award>>>() {
            @Override
            public void onSuccess(BaseResult<List<Award>> listBaseResult) {
                // Logs the raw result at error level before passing it to the list.
                LogUtils.e("打赏记录onSuccess======"+String.valueOf(listBaseResult.getResult()));
                callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                LogUtils.e("打赏记录onFailure======" + message);
                // The userCode is dropped; the list gets only the HTTP code and message.
                callback.onFailure(httpCode, message);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<Award> adapter) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_user_award, null);
        return new UserAwardHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<Award> adapter) {
        ((UserAwardHolder) holder).onBindView(adapter.getDataItem(position));
    }

    private class UserAwardHolder extends RecyclerViewHolder implements UMShareListener {
        /**
         * Field initialisers run after super(itemView), so $ finds views in the inflated item, and
         * awardText captures the layout's own button text before any bind changes it.
         */
        Button btn_award = $(R.id.btn_award);
        CharSequence awardText = btn_award.getText();
        TextView prizename = $(R.id.prizename);
        TextView winningname = $(R.id.winningname);
        Award data;

        public UserAwardHolder(View itemView) {
            super(itemView);
            btn_award.setOnClickListener(this);
        }

        /**
         * Rows are reused, so the button text must be set on every bind or a recycled row would
         * keep the previous record's label.
         */
        public void onBindView(Award data) {
            this.data = data;
            prizename.setText(data.getPrizename());
            winningname.setText(data.getWinningname());
            // An award value of "1" marks a win that can be shared; any other value shows the
            // button's original text.
            if ("1".equals(data.getAward())) {
                btn_award.setText("分享");
            } else {
                btn_award.setText(awardText);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_award:
                    // Uses the same test as onBindView, so a button labelled for sharing always
                    // shares and any other shows the toast.
                    if ("1".equals(data.getAward())) {
                        share(data);
                    } else {
                        ToastUtils.show(getContext(), "暂时无法领奖");
                    }
                    break;
            }
        }

        private void share(Award data) {
            // The share panel offers these four platforms in this order.
            SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA};
            // The app launcher icon serves as the link's thumbnail.
            UMImage image = new UMImage(getContext(), R.mipmap.ic_launcher);
            // The record's id is appended right after winningid= in the web path built by
            // WebConfig.
            UMWeb web = new UMWeb(WebConfig.getFullPath("timepic/AppAwardRotateController/winningShare.nla?winningid=") + data.getId());
            web.setThumb(image);
            web.setTitle("中奖了");
            web.setDescription("太无耻了，小伙伴们快来围观，我在这一刻上中奖了！");
            // ShareAction needs the stored Activity, and the holder gets each share outcome
            // through the UMShareListener methods below.
            new ShareAction(activity)
                    .setDisplayList(platforms)
                    .setCallback(this)
                    .withMedia(web)
                    .open();
        }

        /**
         * Nothing is shown when sharing starts; only the outcome methods below show toasts.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(activity, "取消分享");
        }
    }
}
