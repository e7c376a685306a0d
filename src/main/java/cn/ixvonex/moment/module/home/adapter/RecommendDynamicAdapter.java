/*
 * Binds each DynamicPicture to a recommended-post card showing a cover from the first picture in
 * its list, the upload date, the city and the poster's avatar. Tapping the cover opens the post
 * detail by id, and tapping the avatar opens the poster's profile when user details exist. Sizes
 * are recomputed from the screen width on every bind, and the cover and the user-info strip along
 * the bottom of the item share one width.
 */
package cn.ixvonex.moment.module.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.config.WebConfig;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendDynamicAdapter extends BaseQuickAdapter<DynamicPicture, BaseViewHolder> {
    public RecommendDynamicAdapter(List<DynamicPicture> data) {
        super(R.layout.item_home_dynamic_recommend, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final DynamicPicture data) {
        ImageView imageView = helper.getView(R.id.item_home_dynamic_recommend_image);
        TextView date = helper.getView(R.id.item_home_dynamic_recommend_date);
        CircleImageView avatar = helper.getView(R.id.item_home_dynamic_recommend_avatar);
        TextView address = helper.getView(R.id.item_home_dynamic_recommend_address);
        RelativeLayout container = helper.getView(R.id.item_home_dynamic_recommend_user_info_container);

        // Listeners are set again on every bind, replacing the ones left on a reused view by its
        // previous item.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.dynamicDetail(mContext, data.getId());
            }
        });
        // With no user details, the avatar image and its click behaviour are cleared.
        final UserDetails userDetails = data.getUserDetails();
        if (userDetails != null) {
            // If details exist but headportrait is empty, no load starts and the avatar keeps its
            // current drawable.
            if (!TextUtils.isEmpty(userDetails.getHeadportrait())) {
                Glide.with(mContext)
                        .load(WebConfig.getAvatarUrl(userDetails.getHeadportrait()))
                        .crossFade()
                        .into(avatar);
            }

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.otherUser(mContext, userDetails.getUserid());
                }
            });
        } else {
            // Clearing first cancels any pending Glide load for this view, so a late result for a
            // previous item cannot overwrite the default icon.
            Glide.clear(avatar);
            avatar.setImageResource(R.drawable.icon_avatar_default);
            avatar.setOnClickListener(null);
        }

        // uploadtime holds seconds as a decimal string, and multiplying by 1000 gives
        // milliseconds: "1500000000" becomes 1500000000000. A non-numeric value throws
        // NumberFormatException. An empty value clears the date text.
        String upLoadTime = data.getUploadtime();
        if (!TextUtils.isEmpty(upLoadTime)) {
            date.setText(DateUtils.getDynamicDate(Long.parseLong(upLoadTime) * 1000));
        } else {
            date.setText("");
        }

        // Both branches set the text, so a reused view never keeps the previous item's city.
        if (!TextUtils.isEmpty(data.getCity())) {
            address.setText(data.getCity());
        } else {
            address.setText("");
        }

        int margin = PixelUtils.dp2px(10, mContext);
        // This is half the screen width minus a fifth of that half, which is 40% of the screen; on
        // a 1080 px screen it is 540 - 108 = 432 px.
        final int width = (PhoneUtils.getScreenWidth(mContext) / 2) - ((PhoneUtils.getScreenWidth(mContext) / 2) / 5);
        // The height is the width minus a fifth of it, which is 432 - 86 = 346 px in the example
        // above.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width - width / 5);
        params.rightMargin = margin;
        imageView.setLayoutParams(params);

        // The info strip has the cover's width and a fixed 45 dp height, and it is pinned to the
        // parent's bottom edge.
        RelativeLayout.LayoutParams mContainerParams = new RelativeLayout.LayoutParams(width, PixelUtils.dp2px(45, mContext));
        mContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(mContainerParams);

        // Only the first entry of picList is used, cast to PictureInfo; an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        Glide.with(mContext)
                .load(WebConfig.getDynamicCoverUrl(((PictureInfo) data.getPicList().get(0)).getUrl()))
                .crossFade()
                .into(imageView);
    }


}
