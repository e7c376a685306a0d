/*
 * Binds each Story to a home-screen card that shows a cover image, a title and picture and
 * participant counts, and that opens the story detail screen on tap. The card size is worked out
 * on the first bind and kept in fields, so every later card reuses the same full-screen-width,
 * half-height size. The cover is loaded through Glide from the URL that WebConfig builds, with a
 * default story image on error.
 */
package cn.ixvonex.moment.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.config.WebConfig;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewStoryAdapterToo extends BaseQuickAdapter<Story, BaseViewHolder> {
    /**
     * Set after the first convert call so that margin, width and height are measured only once. It
     * is never reset, so later binds keep the first screen width this adapter saw.
     */
    private boolean flag;
    private int width;
    private int height;
    private int margin;

    private long timestamp = 0;

    public NewStoryAdapterToo(List<Story> data) {
        super(R.layout.item_home_story_new_too, data);
        //将2017-01-01转换成时间戳
        timestamp = DateUtils.getStringToDate("2017-01-01");
    }

    @Override
    protected void convert(BaseViewHolder helper, Story data) {
        LinearLayout container = helper.getView(R.id.item_home_story_new_container);
        TextView title = helper.getView(R.id.item_home_story_new_title_zh);
        ImageView imageView = helper.getView(R.id.item_home_story_new_image);
        TextView image_count = helper.getView(R.id.item_home_story_new_image_count);
        TextView user_count = helper.getView(R.id.item_home_story_new_user_count);
        TextView view = helper.getView(R.id.item_home_story_new_time_zh);
        if (!flag) {
            margin = PixelUtils.dp2px(20, mContext);
            width = PhoneUtils.getScreenWidth(mContext);
            // Half the screen width gives a 2:1 card; for example, a 1080 px wide screen gives
            // 1080 x 540.
            height = width / 2;
            flag = !flag;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // One third of the 20 dp margin, using integer division; if 20 dp is 60 px, this leaves 20
        // px below each card.
        params.bottomMargin = margin / 3;
        imageView.setLayoutParams(params);
        // The same params object is given to both the image and its container, so they have the
        // same size and bottom margin.
        container.setLayoutParams(params);
        title.setText(data.getMname());

        Glide.with(mContext)
                .load(WebConfig.getDynamicCoverUrl(data.getMcoverpic()))
                .crossFade()
                .error(R.drawable.image_city_story_default)
                .into(imageView);


        // The whole Story is cached under "key_story" before navigating, in addition to the id and
        // name passed to the route.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到故事详情页
                Router.setCache("key_story", data);
                Router.sortyDetailList(mContext, data.getId(), data.getMname());
            }
        });
        // Counts get Chinese unit suffixes; for example, picnum 12 shows as "12张" and usernum 3 as
        // "3人参与".
        image_count.setText(data.getPicnum() + "张");
        user_count.setText(data.getUsernum() + "人参与");
    }
}
