/*
 * A paged list of the dynamics the current user has commented on. Refresh and load-more both go
 * through getData, which asks the server for the page the pager names and wraps the result for the
 * list callback. Each row shows the first picture as a cover, plus the user's comment text and how
 * long ago it was posted. Tapping a row opens the dynamic's detail page.
 */
package cn.ixvonex.moment.module.user.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

/**
 * 当前用户评论过的动态列表
 */

public class DynamicItemListLayout extends BaseListLayout<DynamicPicture> {
    public DynamicItemListLayout(Context context) {
        super(context);
    }

    public DynamicItemListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicItemListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Refresh and load-more share one request; only the page number and size in the pager tell
     * them apart.
     */
    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<DynamicPicture>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    /**
     * Failures pass through with only the HTTP code and message; the user code is dropped.
     */
    public void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        API.get(getContext()).userCommentDynamics(UserSession.getUserId(), pager.getCurrentPage(), pager.getPageCount()).subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
            @Override
            public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                callback.onFailure(httpCode, message);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<DynamicPicture> adapter) {
        // Every row uses the same layout, so viewType is ignored.
        return new DynamicItemHolder(inflateView(R.layout.item_dynamic_summary));
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<DynamicPicture> adapter) {
        // The cast holds because onAdapterCreateView only ever creates DynamicItemHolder.
        DynamicItemHolder h = (DynamicItemHolder) holder;
        h.onBindView(adapter.getDataItem(position));
    }


    /**
     * An inner class, so getContext() and the routing here act for the enclosing layout's rows.
     */
    private class DynamicItemHolder extends RecyclerViewHolder {

        View container;
        ImageView cover;
        TextView content, date;
        DynamicPicture data;

        public DynamicItemHolder(View itemView) {
            super(itemView);
            container = $(R.id.dynamic_summary);
            cover = (ImageView) $(R.id.cover);
            content = (TextView) $(R.id.comment_content);
            date = (TextView) $(R.id.date);
            container.setOnClickListener(this);
        }

        public void onBindView(DynamicPicture data) {
            this.data = data;
            // The cover needs a non-empty picture list whose first element is a PictureInfo.
            Glide.with(getContext()).load(WebConfig.getThirdImageUrl(((PictureInfo) data.getPicList().get(0)).getUrl())).crossFade().into(cover);
            DynamicComment dynamicComment = data.getUserComments();
            // Comment text and date are shown only when a comment is present; otherwise they are cleared.
            if (dynamicComment != null) {
                content.setText(dynamicComment.getContent());
                // createdate is parsed as seconds and scaled to milliseconds; for example,
                // "1500000000" becomes 1500000000000 before it is formatted as a relative time.
                date.setText(DateUtils.getMomentAgo(Long.parseLong(dynamicComment.getCreatedate()) * 1000));
            } else {
                content.setText("");
                date.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dynamic_summary:
                    // The row's id at bind time picks which detail page opens.
                    Router.dynamicDetail(getContext(), data.getId());
                    break;
            }

        }
    }
}
