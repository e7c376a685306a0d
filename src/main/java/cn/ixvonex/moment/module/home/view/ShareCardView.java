/*
 * Builds a share card that can be drawn off screen. It has a cover image on top and a content
 * block below it with place, date range, mood, nickname and city count, and a round avatar sits on
 * the border between the two. The constructor inflates detail_share_card into this layout and
 * caches its child views, and the setters fill in text and images. setCoverImage resizes the
 * containers to match the scaled bitmap, so it should run before getViewBitmap. getViewBitmap
 * measures and lays the card out at its natural size and returns its drawing cache, so the card
 * can become a bitmap without being shown.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.utils.ImageUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.view.CircleImageView;

import java.io.File;

/**
 * @desc: 分享图片
 */

public class ShareCardView extends RelativeLayout {

    /**
     * Text views filled by the public setters; each setter writes only its own view.
     */
    private TextView
            detail_share_card_location,//地点
            detail_share_card_date,//时间范围
            detail_share_card_mood,//心情表达
            detail_share_card_fullname,//昵称
            detail_share_card_citynum;//城市数量

    private ImageView
            detail_share_card_image;//封面图

    private RelativeLayout
            detail_share_card_image_container,//封面图容器
            detail_share_content_container;//底部内容容器

    private CircleImageView detail_share_card_avatar;//头像

    private final int minWidth = 800;
    private final int minHeight = 800;

    public ShareCardView(Context context) {
        super(context);
        // Passing attachToRoot as true makes the layout's views children of this RelativeLayout,
        // which is what lets initView find them by id.
        LayoutInflater.from(context).inflate(R.layout.detail_share_card,this,true);
        initView();
    }

    /**
     * Must run after inflation, because every lookup relies on the ids declared in
     * detail_share_card.
     */
    private void initView(){
        detail_share_card_location = findView(R.id.detail_share_card_location);
        detail_share_card_date = findView(R.id.detail_share_card_date);
        detail_share_card_mood = findView(R.id.detail_share_card_mood);
        detail_share_card_fullname = findView(R.id.detail_share_card_fullname);
        detail_share_card_citynum = findView(R.id.detail_share_card_citynum);
        detail_share_card_image = findView(R.id.detail_share_card_image);
        detail_share_card_image_container = findView(R.id.detail_share_card_image_container);
        detail_share_card_avatar = findView(R.id.detail_share_card_avatar);
        detail_share_content_container =
                findView(R.id.detail_share_content_container);
    }

    public void setCoverImage(File file){
        // Asks ImageUtils for a bitmap within 1000 by 1000 bounds in RGB_565, which stores 2 bytes
        // per pixel instead of the 4 used by ARGB_8888.
        Bitmap mScaleBitmap = ImageUtils.getScaledBitmap(
                getContext(),Uri.fromFile(file),
                1000,1000,
                Bitmap.Config.RGB_565);
        // If decoding fails, the sizes defined in the layout are left as they are and no image is
        // set.
        if(mScaleBitmap==null){
            return;
        }
        float mImageWidth =  mScaleBitmap.getWidth();
        float mImageHeight =  mScaleBitmap.getHeight();
        LogUtils.e("处理后的图片宽高："+mImageWidth+"x"+mImageHeight);
        // The image container takes the bitmap's exact pixel size, so the card's width follows the
        // image; a 1000x750 bitmap gives a 1000x750 container.
        RelativeLayout.LayoutParams detail_share_card_image_container_params =
                new LayoutParams((int)mImageWidth,(int)mImageHeight);
        detail_share_card_image_container.setLayoutParams(detail_share_card_image_container_params);

        //重置底部内容容器
        RelativeLayout.LayoutParams detail_share_content_container_params = new
                LayoutParams((int)mImageWidth,PixelUtils.dp2px(180,getContext()));
        detail_share_content_container_params.addRule(RelativeLayout.BELOW,R.id.detail_share_card_image_container);
        detail_share_content_container.setLayoutParams(detail_share_content_container_params);


        detail_share_card_image.setImageBitmap(mScaleBitmap);
        //重置定位头像位置
        RelativeLayout.LayoutParams detail_share_card_avatar_params = new LayoutParams(
                PixelUtils.dp2px(50,getContext()),PixelUtils.dp2px(50,getContext()));
        detail_share_card_avatar_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The avatar is 50dp tall, and a top margin of image height minus 25dp centres it on the
        // image's bottom edge; for a 750px image at 3x density this gives a margin of 675px, so
        // the avatar spans 675 to 825px.
        detail_share_card_avatar_params.topMargin = (int)mImageHeight - PixelUtils.dp2px(25,getContext());
        detail_share_card_avatar.setLayoutParams(detail_share_card_avatar_params);

    }

    public void setAvatar(Bitmap bitmap){
        // A null bitmap falls back to the default avatar drawable.
        if(bitmap==null){
            detail_share_card_avatar.setImageResource(R.drawable.icon_avatar_default);
        }else {
            detail_share_card_avatar.setImageBitmap(bitmap);
        }
    }

    public void setFullName(String userName){
        // TextUtils.isEmpty treats null as empty, so a missing name shows as blank text rather
        // than the word null.
        detail_share_card_fullname.setText(TextUtils.isEmpty(userName)?"":userName);
    }

    public void setAddress(String address){
        detail_share_card_location.setText(TextUtils.isEmpty(address)?"":address);
    }

    public void setDate(String startToEndDate){
        detail_share_card_date.setText(TextUtils.isEmpty(startToEndDate)?"":startToEndDate);
    }

    public void setMood(String mood){
        // Each call makes the mood visible and wraps the text in corner brackets, so "calm" shows
        // as 『calm』.
        detail_share_card_mood.setVisibility(VISIBLE);
        detail_share_card_mood.setText("『" + mood + "』");
    }

    public void setCityNum(int num){
        // The count is shown as a plain decimal number.
        detail_share_card_citynum.setText(String.valueOf(num));
    }

    /**
     * The generic return lets callers assign without a cast; a view of the wrong type fails with
     * ClassCastException at the assignment.
     */
    private <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public Bitmap getViewBitmap(){
        // UNSPECIFIED specs let the card take the size of its content, because no parent measures
        // it when it is not attached.
        int width = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        measure(width, height);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The returned bitmap is the view's own drawing cache, not a separate copy.
        buildDrawingCache();
        Bitmap bitmap = getDrawingCache();
        return bitmap;
    }
}
