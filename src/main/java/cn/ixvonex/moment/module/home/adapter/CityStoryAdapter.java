/*
 * Binds each Story into a card in a horizontally scrolled row. Each card gets a title split across
 * two text views and a cover image sized from the screen width. Tapping the image opens the
 * story's detail list through Router. The cover loads through Glide from WebConfig's cover URL,
 * and a default drawable shows while it loads and if it fails.
 */
package cn.ixvonex.moment.module.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.R.id;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.config.WebConfig;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CityStoryAdapter extends BaseQuickAdapter<Story, BaseViewHolder> {

   /**
    * Each item is inflated from item_home_city_story, and the list is handed to BaseQuickAdapter,
    * which calls convert once per visible row.
    */
   public CityStoryAdapter(List<Story> data) {
        super(R.layout.item_home_city_story, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Story data) {

        ImageView imageView = (ImageView)helper.getView(id.item_home_city_story_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Mname is passed on, marker included, not only the zh part shown in the
                // card.
                Router.sortyDetailList(mContext, data.getId(), data.getMname());
            }
        });
        TextView textView_zh = (TextView) helper.getView(id.item_home_city_story_title_zh);
        TextView textView_en = (TextView) helper.getView(id.item_home_city_story_title_en);

        // A name holding "@SPLIT@" carries two titles: the part before goes to the zh view and the
        // part after to the en view. Without the marker the whole name goes to zh and the en view
        // is cleared.
        if(!TextUtils.isEmpty(data.getMname())){
            if(data.getMname().contains("@SPLIT@")){
                // The -1 limit keeps trailing empty strings, so "X@SPLIT@" yields ["X", ""] and
                // strings[1] still exists. With the marker present twice, anything after the
                // second marker is not shown.
                String[] strings = data.getMname().split("@SPLIT@", -1);
                textView_en.setText(strings[1]);
                textView_zh.setText(strings[0]);
            }else{
                textView_zh.setText(data.getMname());
                textView_en.setText("");
            }
        }else{
            textView_zh.setText("");
            textView_en.setText("");
        }

        int m = 10;
        int margin = PixelUtils.dp2px(m,mContext);
        // The 10 is subtracted as raw pixels, while the right margin uses its dp-converted value.
        // On a 1080 px wide screen the width is 1080 - 10 - 270 = 800 and the height is 400.
        int width = PhoneUtils.getScreenWidth(mContext) - m  - (PhoneUtils.getScreenWidth(mContext) /  4) ;
        int height = (width / 2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.rightMargin = margin;
        // The same params object goes to the blur view too, so the overlay matches the image's
        // size and margin exactly.
        imageView.setLayoutParams(params);
        helper.getView(R.id.item_home_city_story_blur).setLayoutParams(params);

        Glide.with(mContext)
                .load(WebConfig.getDynamicCoverUrl(data.getMcoverpic()))
                .placeholder(R.drawable.image_city_story_default)
                .crossFade()
                .error(R.drawable.image_city_story_default)
                .into(imageView);

    }
}
