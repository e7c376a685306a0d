/*
 * Binds each Story into a full-width card for the vertical newest-stories list. The card has a
 * cover, a title, a blur overlay, the creator's avatar and three counts. The card size is computed
 * on the first bind and cached in fields for later rows. Tapping the container caches the story
 * and opens its detail list, and tapping the avatar opens the creator's home page when a creator
 * id exists. Old or undated stories hide the blur and title.
 */
package cn.ixvonex.moment.module.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.R.id;
import cn.ixvonex.moment.R.layout;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.Story;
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

public class NewStoryAdapter extends BaseQuickAdapter<Story, BaseViewHolder> {

    /**
     * Pixel sizes shared by all rows, computed once and guarded by flag.
     */
    private int margin, width, height;
    private boolean flag;
    //控制年份 将此时间戳之前的拍摄日期的模型 刷成新模型
    private long timestamp = 0;

    public NewStoryAdapter(List<Story> data) {
        super(layout.item_home_story_new, data);
        // If the parse yields 0, the final check in convert hides blur and title on every row.
        timestamp = DateUtils.getStringToDate("2017-01-01");
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Story data) {
        RelativeLayout container = (RelativeLayout) helper.getView(id.item_home_story_new_container);
        RelativeLayout user_container = (RelativeLayout) helper.getView(R.id.item_home_story_new_user_container);
        FrameLayout blur = (FrameLayout) helper.getView(id.item_home_story_new_blur);
        ImageView imageView = (ImageView) helper.getView(id.item_home_story_new_image);
        TextView title = (TextView) helper.getView(id.item_home_story_new_title_zh);
        CircleImageView avatar = (CircleImageView) helper.getView(id.item_home_story_new_avatar);
        TextView image_count = (TextView) helper.getView(id.item_home_story_new_image_count);
        TextView user_count = (TextView) helper.getView(id.item_home_story_new_user_count);
        TextView collect_count = (TextView) helper.getView(id.item_home_story_new_collect_count);

        // Example: on a 1080 px screen where 20 dp is 60 px, the values are width 1080, height
        // 540, and a bottom margin of 30 on each card.
        if (!flag) {
            //计算需要的margin值
            margin = PixelUtils.dp2px(20, mContext);
            //适配计算出图片的宽高
            width = PhoneUtils.getScreenWidth(mContext);
            height = (width / 2);
            flag = !flag;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.bottomMargin = margin / 2;
        // A raw 8 pixels, not converted from dp.
        params.rightMargin = 8;

        helper.getView(R.id.item_home_story_new_blur).setLayoutParams(params);

        imageView.setLayoutParams(params);
        // The blur view, image, container and user area all take the same params, so they share
        // one size and the same margins.
        container.setLayoutParams(params);
        user_container.setLayoutParams(params);
        title.setText(data.getMname());
        Glide.with(mContext)
                .load(WebConfig.getDynamicCoverUrl(data.getMcoverpic()))
                .crossFade()
                .error(R.drawable.image_city_story_default)
                .into(imageView);

        UserDetails userDetails = data.getUserDetails();
        final String createuserid = data.getCreateuserid();


        // Forced visible on every bind, so a reused row never keeps a hidden user area.
        user_container.setVisibility(View.VISIBLE);

        if (userDetails != null) {
            Glide.with(mContext)
                    .load(WebConfig.getDynamicCoverUrl(userDetails.getHeadportrait()))
                    .crossFade()
                    .error(R.drawable.icon_avatar_default)
                    .into(avatar);
        }

        if (TextUtils.isEmpty(createuserid)) {
            // Issued after any user avatar request, so for a story without a creator id the
            // official icon is what ends up shown.
            Glide.with(mContext)
                    .load(R.drawable.icon_official_story)
                    .crossFade()
                    .into(avatar);
            avatar.setBorderWidth(0);
        } else {
            avatar.setBorderColor(Color.WHITE);
        }

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(createuserid)) {
                    Router.myHome(mContext, createuserid);
                }
            }
        });


        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The story is cached under "key_story" before the detail list opens.
                Router.setCache("key_story", data);
                Router.sortyDetailList(mContext, data.getId(), data.getMname());
            }
        });

        image_count.setText(data.getPicnum());
        user_count.setText(data.getUsernum());
        collect_count.setText(data.getCollectionnum());

        String curdate = data.getMcreatedate();
        // Only old or undated stories set the blur and title to GONE. Newer stories leave both at
        // whatever visibility the view already has.
        if (timestamp != 0 && !TextUtils.isEmpty(curdate)) {
            long time = Long.parseLong(curdate) * 1000;
            if (timestamp > time) {
                blur.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            }
        } else {
            blur.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }

    }
}
