/*
 * Binds each Story into a hot-story card with a cover, a title, a blur overlay, the creator's
 * avatar and three counts. Tapping the image or the container caches the story under "key_story"
 * through Router.setCache, then opens its detail list. Tapping the avatar opens the creator's home
 * page only when a creator id exists. Whether the blur and title show depends on a cut-off
 * timestamp parsed once in the constructor.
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

public class HotStoryAdapter extends BaseQuickAdapter<Story,BaseViewHolder> {

    //控制年份 将此时间戳之前的拍摄日期的模型 刷成新模型
    private long timestamp = 0;

    public HotStoryAdapter(List<Story> data) {
        super(R.layout.item_home_story_new, data);
        // The timestamp is compared against creation times scaled to milliseconds. If the parse
        // yields 0, convert takes the hidden branch for every row.
        timestamp = DateUtils.getStringToDate("2017-01-01");
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Story data) {

        RelativeLayout container = (RelativeLayout) helper.getView(id.item_home_story_new_container);
        RelativeLayout user_container = (RelativeLayout) helper.getView(R.id.item_home_story_new_user_container);
        FrameLayout blur = (FrameLayout) helper.getView(id.item_home_story_new_blur);

        ImageView imageView = (ImageView) helper.getView(id.item_home_story_new_image);
        RelativeLayout imgbgRelativeLayout = (RelativeLayout) helper.getView(R.id.item_home_story_new_image_bg_id);
        TextView title = (TextView) helper.getView(id.item_home_story_new_title_zh);
        CircleImageView avatar = (CircleImageView) helper.getView(id.item_home_story_new_avatar);
        TextView image_count = (TextView) helper.getView(id.item_home_story_new_image_count);
        TextView user_count = (TextView) helper.getView(id.item_home_story_new_user_count);
        TextView collect_count = (TextView) helper.getView(id.item_home_story_new_collect_count);


        title.setText(data.getMname());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The story is cached before routing, and the container's listener repeats the
                // same two steps in the same order.
                Router.setCache("key_story",data);
                Router.sortyDetailList(mContext, data.getId(), data.getMname());
            }
        });

        String curdate = data.getMcreatedate();
        // Mcreatedate is in seconds. Stories created before the cut-off, or with no date, hide the
        // blur overlay and the title. Newer ones show both.
        if(timestamp!=0 && !TextUtils.isEmpty(curdate)){
            // Example: a creation date of "1500000000" becomes 1500000000000 ms before the
            // comparison. Long.parseLong throws on non-numeric text.
            long time = Long.parseLong(curdate)*1000;
            if(timestamp > time){
                blur.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            }else{
                blur.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
            }
        }else{
            blur.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }


        int m = 10;
        int margin = PixelUtils.dp2px(m,mContext);
        // This matches the city story card: on a 1080 px screen it gives 800 x 400. One params
        // object sizes the image, its background and the blur view alike.
        int width = PhoneUtils.getScreenWidth(mContext) - m  - (PhoneUtils.getScreenWidth(mContext) /  4) ;
        int height = (width / 2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.rightMargin = margin;
        imageView.setLayoutParams(params);
        imgbgRelativeLayout.setLayoutParams(params);

        helper.getView(R.id.item_home_story_new_blur).setLayoutParams(params);

        Glide.with(mContext)
                .load(WebConfig.getDynamicCoverUrl(data.getMcoverpic()))
                .placeholder(R.drawable.image_city_story_default)
                .error(R.drawable.image_city_story_default)
                .crossFade()
                .into(imageView);

        UserDetails userDetails = data.getUserDetails();
        final String createuserid = data.getCreateuserid();

        // Forced visible on every bind, so reused rows never keep a hidden user area.
        user_container.setVisibility(View.VISIBLE);

        // With no UserDetails no user avatar is requested here, so the avatar keeps its prior
        // image unless the official icon below replaces it.
        if(userDetails!=null){
            Glide.with(mContext)
                    .load(WebConfig.getDynamicCoverUrl(userDetails.getHeadportrait()))
                    .crossFade()
                    .error(R.drawable.icon_avatar_default)
                    .into(avatar);
        }

        if(TextUtils.isEmpty(createuserid)){
            // This request is issued after the user avatar one. Glide replaces an earlier request
            // on the same view, so storys without a creator id always end with the official icon.
            Glide.with(mContext)
                    .load(R.drawable.icon_official_story)
                    .crossFade()
                    .into(avatar);
            avatar.setBorderWidth(0);
        }else{
            // Only the border color is set here. A border width set to 0 on an earlier bind of
            // this view is not restored.
            avatar.setBorderColor(Color.WHITE);
        }

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing creator id makes the tap do nothing, matching the official icon shown
                // for such stories.
                if(!TextUtils.isEmpty(createuserid)){
                    Router.myHome(mContext,createuserid);
                }
            }
        });


        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.setCache("key_story",data);
                Router.sortyDetailList(mContext, data.getId(), data.getMname());
            }
        });

        // The three counts are shown exactly as the Story returns them, with no formatting.
        image_count.setText(data.getPicnum());
        user_count.setText(data.getUsernum());
        collect_count.setText(data.getCollectionnum());

    }
}
