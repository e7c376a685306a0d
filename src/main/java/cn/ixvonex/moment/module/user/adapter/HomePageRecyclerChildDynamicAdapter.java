/*
 * Shows a dynamic entry's pictures as square cells in the parent's four-column grid. A picture
 * whose privacy type is "1" is collapsed to 0×0 unless the entry's userid equals the signed-in
 * user's. An item whose id is "more" shows an overlay and opens a list of the user's photos. Any
 * other tap opens the detail view with the ids of every non-"more" picture in this list joined by
 * "@SPLIT@".
 */
package cn.ixvonex.moment.module.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.IxvoNexApplication;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

class HomePageRecyclerChildDynamicAdapter extends BaseQuickAdapter<PictureInfo, HomePageRecyclerChildDynamicAdapter.PictureViewHolder> {
    private List<PictureInfo> pictureInfos;
    private String userid;
    private Context context;

    HomePageRecyclerChildDynamicAdapter(List<PictureInfo> pictureInfos, String userid, int width, Context context) {
        super(R.layout.item_homepage_recycler_child_dynamic, pictureInfos);
        // The full list is kept so a tap can gather every picture id, not just the tapped one.
        this.pictureInfos = pictureInfos;
        this.userid = userid;
        this.context = context;
    }

    @Override
    protected void convert(PictureViewHolder pictureViewHolder, PictureInfo pictureInfo) {
        pictureViewHolder.bindView(pictureInfo);
    }

    @Override
    protected PictureViewHolder createBaseViewHolder(View view) {
        View asd = LayoutInflater.from(context).inflate(R.layout.item_homepage_recycler_child_dynamic, null);
        return new PictureViewHolder(asd);
    }

    class PictureViewHolder extends BaseViewHolder implements View.OnClickListener {
        private ImageView item_homepage_recycler_child_dynamic_image;
        private IconFontTextView item_homepage_recycler_child_dynamic_more;
        private PictureInfo pictureInfo;

        PictureViewHolder(View view) {
            super(view);
            item_homepage_recycler_child_dynamic_image = (ImageView) view.findViewById(R.id.item_homepage_recycler_child_dynamic_image);
            item_homepage_recycler_child_dynamic_more = (IconFontTextView) view.findViewById(R.id.item_homepage_recycler_child_dynamic_more);
            // The whole cell, padding included, receives taps rather than only the image.
            itemView.setOnClickListener(this);
        }

        void bindView(PictureInfo pictureInfo) {
            this.pictureInfo = pictureInfo;
            itemView.setPadding(IxvoNexApplication.margin, IxvoNexApplication.margin, IxvoNexApplication.margin, IxvoNexApplication.margin);
            // Setting GONE alone would still leave the holder's size in the grid, so hidden
            // pictures also get 0×0 params.
            if ("1".equals(pictureInfo.getPrivacyType()) && !UserSession.getUserId().equals(userid)) {
                itemView.setVisibility(View.GONE);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0, 0);
                itemView.setLayoutParams(params);
            } else {
                // Both branches set visibility and size explicitly because holders are reused for
                // pictures with different privacy.
                itemView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(IxvoNexApplication.dynamicWidth, IxvoNexApplication.dynamicHeight);
                itemView.setLayoutParams(params);
            }

            // The transformation rounds corners with a radius of 5 and no margin, applied after
            // the centre crop.
            Glide.with(this.getConvertView().getContext())
                    .load(WebConfig.getHalfImageUrl(pictureInfo.getUrl()))
                    .centerCrop().bitmapTransform(new RoundedCornersTransformation(Glide.get(getConvertView().getContext()).getBitmapPool(), 5, 0))
                    .crossFade()
                    .into(item_homepage_recycler_child_dynamic_image);
            // The overlay is reset in both branches so a recycled holder does not keep it from a
            // previous "more" item.
            if ("more".equals(pictureInfo.getId())) {
                item_homepage_recycler_child_dynamic_more.setVisibility(View.VISIBLE);
            } else {
                item_homepage_recycler_child_dynamic_more.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            if ("more".equals(pictureInfo.getId())) {
                //更多图片
                if (UserSession.isLogin()) {
                    if (UserSession.getUserId().equals(userid)) {
                        Router.myPhotos(getConvertView().getContext(), pictureInfo.getUrl());
                    } else {
                        Router.userDynamicList(getConvertView().getContext(), userid, pictureInfo.getUrl());
                    }
                } else {
                    Router.userDynamicList(getConvertView().getContext(), userid, pictureInfo.getUrl());
                }
            } else {
                if (pictureInfo != null) {
                    //文章详情
                    StringBuilder stringBuilder = new StringBuilder();
                    // The ids are joined with the 7-character "@SPLIT@" and "more" items are
                    // skipped, while privacy-hidden pictures are still included. For ids a, b and
                    // more, the loop yields "a@SPLIT@b@SPLIT@", and the trailing-"@" check below
                    // trims it to "a@SPLIT@b". The detail view then receives this list along with
                    // the tapped id.
                    int length = pictureInfos.size();
                    for (int i = 0; i < length; i++) {
                        PictureInfo picture = pictureInfos.get(i);
                        if (i < (length - 1)) {
                            if (!"more".equals(picture.getId())) {
                                stringBuilder.append(picture.getId()).append("@SPLIT@");
                            }
                        } else {
                            if (!"more".equals(picture.getId())) {
                                stringBuilder.append(picture.getId());
                            }
                        }
                    }
                    LogUtils.e(stringBuilder.toString());
                    // A trailing separator appears only when the last item is "more" and was
                    // skipped; deleting the last 7 characters removes exactly one "@SPLIT@".
                    if (stringBuilder.toString().endsWith("@")) {
                        stringBuilder.delete(stringBuilder.length() - 7, stringBuilder.length());
                    }
                    LogUtils.e(stringBuilder.toString());
                    //得到所有的动态
                    Router.dynamicDetail(getConvertView().getContext(), stringBuilder.toString(), pictureInfo.getId());
                }
            }

        }
    }
}
