/*
 * Binds each RecommendUser to a horizontal recommendation card with the name, avatar, city, place
 * and photo counts, and a follow button. Tapping the card opens that user's profile. Tapping the
 * follow button calls focus, which changes the label at once and sends a follow or unfollow
 * request through API for the signed-in user from UserSession. Its callbacks then set the model's
 * isfans flag and the label from the outcome and ask the adapter to rebind the item. Because
 * convert reads isfans back, the rebind shows whatever state the callback stored.
 */
package cn.ixvonex.moment.module.home.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.RecommendUser;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendUserAdapter extends BaseQuickAdapter<RecommendUser, BaseViewHolder> {

    private int[] bgResIds = {R.drawable.image_recommend_user_bg1, R.drawable.image_recommend_user_bg2, R.drawable.image_recommend_user_bg3
            , R.drawable.image_recommend_user_bg4, R.drawable.image_recommend_user_bg5, R.drawable.image_recommend_user_bg6};

    public RecommendUserAdapter(List<RecommendUser> data) {
        super(R.layout.item_home_user_recommend_too, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RecommendUser data) {
        RelativeLayout container = helper.getView(R.id.item_recommend_user_container);
        RelativeLayout view = helper.getView(R.id.item_recommend_user_avatar_relparent);
        CircleImageView avatar = helper.getView(R.id.item_recommend_user_avatar);
        TextView name = helper.getView(R.id.item_recommend_user_name);
        TextView citynum = helper.getView(R.id.item_recommend_user_citynum);
        TextView loc_num = helper.getView(R.id.item_recommend_user_loc_num);
        TextView photonum = helper.getView(R.id.item_recommend_user_photonum);
        final TextView focus = helper.getView(R.id.item_recommend_user_focus);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.otherUser(mContext, data.getUserid());
            }
        });


        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getAdapterPosition is read at tap time rather than at bind time, so it reflects
                // inserts and removals since the bind; it is RecyclerView.NO_POSITION (-1) if the
                // holder is no longer bound.
                focus(focus, data, helper.getAdapterPosition());
            }
        });

        // The label follows isfans, which both focus callbacks update before notifyItemChanged, so
        // the rebind shows the new state.
        focus.setText(data.isfans() ? "已关注" : "关注");
        name.setText(data.getFullname());
        citynum.setText(data.getCitynum() + "个城市");
        loc_num.setText(data.getAddressnum() + "个地点");
        photonum.setText("共拍摄了" + data.getDynamicnumber() + "张照片");

        int margin = PixelUtils.dp2px(10, mContext);
        // This is the screen width minus 10 raw pixels (not dp) minus a quarter of the screen; on
        // a 1080 px screen, 1080 - 10 - 270 = 800.
        int width = PhoneUtils.getScreenWidth(mContext) - 10 - (PhoneUtils.getScreenWidth(mContext) / 4);
        int height = width / 2;
        // The card gets half of that width and an equal height, which is 400 x 400 px in the
        // example, so it is square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 2, height);
        params.rightMargin = margin;
        container.setLayoutParams(params);

        Glide.with(mContext)
                .load(WebConfig.getAvatarUrl(data.getHeadportrait()))
                .error(R.drawable.icon_avatar_default)
                .crossFade()
                .into(avatar);
    }

    /**
     * The label flips before the request is sent. Each callback then writes both isfans ("1" or
     * "0") and the label before rebinding position, so a failure restores the state shown before
     * the tap.
     */
    private void focus(final TextView focus, final RecommendUser data, final int position) {
        if (data.isfans()) {
            // This is a label that convert never sets; it is replaced by "关注" on success or by
            // "已关注" on failure.
            focus.setText("+ 关注");
            // The target user's id is passed first and the signed-in user's id second; following
            // also sends the signed-in user's full name.
            API.get(mContext).cancelAttentionUser(data.getUserid(), UserSession.getUserId())
                    .subscribe(new Callback<BaseResult>() {
                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            data.setIsfans("1");
                            focus.setText("已关注");
                            notifyItemChanged(position);
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            data.setIsfans("0");
                            focus.setText("关注");
                            notifyItemChanged(position);
                        }
                    });
        } else {
            focus.setText("已关注");
            API.get(mContext).attentionUser(data.getUserid(), UserSession.getUserId(), UserSession.getUserFullName())
                    .subscribe(new Callback<BaseResult>() {
                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            data.setIsfans("0");
                            focus.setText("关注");
                            notifyItemChanged(position);
                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            data.setIsfans("1");
                            focus.setText("已关注");
                            notifyItemChanged(position);
                        }
                    });


        }
    }
}
