/*
 * Lists RecommendUser rows for search results, each with an avatar, a name and a follow toggle.
 * The adapter supplies its own holder type through createBaseViewHolder, and convert hands each
 * item and its current adapter position to the holder's onBindView, which fills the views and
 * wires the clicks. The follow button calls focus, which sends a follow or unfollow request. The
 * holder changes nothing on the row unless the request succeeds; on success it flips isfans on the
 * model and rebinds the stored position.
 */
package cn.ixvonex.moment.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.RecommendUser;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchRecommendUserAdapter extends BaseQuickAdapter<RecommendUser, SearchRecommendUserAdapter.RecommendUserHolder> {


    public SearchRecommendUserAdapter(List<RecommendUser> data) {
        super(R.layout.item_user_list, data);
    }

    @Override
    protected RecommendUserHolder createBaseViewHolder(View view) {
        return new SearchRecommendUserAdapter.RecommendUserHolder(view);
    }

    @Override
    protected void convert(RecommendUserHolder helper, RecommendUser item) {
        helper.onBindView(item, helper.getAdapterPosition());
    }

    /**
     * It is an inner, non-static class, so its callbacks can call the enclosing adapter's
     * notifyItemChanged.
     */
    class RecommendUserHolder extends BaseViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so getView already has the item
         * view to search.
         */
        private View container = getView(R.id.user_item);
        private ImageView avatar = getView(R.id.avatar);
        private TextView userName = getView(R.id.user_name);
        private TextView focusBtn = getView(R.id.user_focus_btn);

        /**
         * These fields are overwritten on every onBindView, so callbacks use the data and position
         * from the latest bind, with the position captured at bind time rather than at tap time.
         */
        private RecommendUser data;
        private int position;

        RecommendUserHolder(View itemView) {
            super(itemView);
        }

        public void onBindView(final RecommendUser data, int position) {
            this.data = data;
            this.position = position;
            // Text and color both come from resources keyed on isfans: icon_focus with focus_green
            // when following, and icon_unfocus with font_gray otherwise.
            focusBtn.setText(data.isfans() ? getConvertView().getContext().getString(R.string.icon_focus) : getConvertView().getContext().getString(R.string.icon_unfocus));
            focusBtn.setTextColor(data.isfans() ? getConvertView().getContext().getResources().getColor(R.color.focus_green) : getConvertView().getContext().getResources().getColor(R.color.font_gray));
            focusBtn.setVisibility(View.VISIBLE);
            Glide.with(getConvertView().getContext())
                    .load(WebConfig.getAvatarUrl(data.getHeadportrait()))
                    .error(R.drawable.icon_avatar_default)
                    .crossFade()
                    .into(avatar);
            userName.setText(data.getFullname());

            focusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focus(data);
                }
            });

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.otherUser(getConvertView().getContext(), data.getUserid());
                }
            });

        }

        /**
         * The request direction follows the current isfans flag. The button is not updated until
         * onSuccess sets the flag to "0" or "1" and notifyItemChanged rebinds the row, and only
         * then do the icon and color change.
         */
        private void focus(final RecommendUser data) {
            if (data.isfans()) {
                API.get(getConvertView().getContext()).cancelAttentionUser(data.getUserid(), UserSession.getUserId())
                        .subscribe(new SuccessCallback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult content) {
                                data.setIsfans("0");
                                notifyItemChanged(position);
                            }
                        });
            } else {
                API.get(getConvertView().getContext()).attentionUser(data.getUserid(), UserSession.getUserId(), UserSession.getUserFullName())
                        .subscribe(new SuccessCallback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult content) {
                                data.setIsfans("1");
                                notifyItemChanged(position);

                            }


                        });


            }
        }

    }


}
