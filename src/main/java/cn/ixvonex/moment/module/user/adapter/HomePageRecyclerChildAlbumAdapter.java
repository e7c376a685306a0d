/*
 * Shows each album of a dynamic entry as a full-width cell holding a centre-cropped cover image
 * and a "#tag" name; tapping the image opens the album detail screen. Cell size comes from
 * IxvoNexApplication.albumWidth and albumHeight, which HomePageAdapter's holder must already have
 * set. The cell is inset by the shared margin on every side.
 */
package cn.ixvonex.moment.module.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.IxvoNexApplication;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.AblumInfo;
import cn.ixvonex.moment.config.WebConfig;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomePageRecyclerChildAlbumAdapter extends BaseQuickAdapter<AblumInfo, HomePageRecyclerChildAlbumAdapter.PictureViewHolder> {
    private Context context;


    public HomePageRecyclerChildAlbumAdapter(List<AblumInfo> ablumInfos, Context context) {
        // Uses the same layout as picture cells; it supplies both the image and the name views.
        super(R.layout.item_homepage_recycler_child_dynamic, ablumInfos);
        this.context = context;
    }

    @Override
    protected void convert(PictureViewHolder pictureViewHolder, AblumInfo data) {
        pictureViewHolder.bindView(data);
    }

    @Override
    protected PictureViewHolder createBaseViewHolder(View view) {
        View asd = LayoutInflater.from(context).inflate(R.layout.item_homepage_recycler_child_dynamic, null);
        return new PictureViewHolder(asd);
    }

    public class PictureViewHolder extends BaseViewHolder implements View.OnClickListener {
        private ImageView item_homepage_recycler_child_dynamic_image;
        private AblumInfo data;
        private TextView item_homepage_recycler_child_album_name;

        public PictureViewHolder(View view) {
            super(view);
            item_homepage_recycler_child_dynamic_image = (ImageView) view.findViewById(R.id.item_homepage_recycler_child_dynamic_image);
            item_homepage_recycler_child_album_name = (TextView) view.findViewById(R.id.item_homepage_recycler_child_album_name);
            // The image is the cell size minus the margin on both sides, matching the padding set
            // in bindView; a 1080×270 cell with a margin of 10 gives a 1060×250 image.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(IxvoNexApplication.albumWidth - IxvoNexApplication.margin * 2, IxvoNexApplication.albumHeight - IxvoNexApplication.margin * 2);
            item_homepage_recycler_child_dynamic_image.setLayoutParams(params);
            item_homepage_recycler_child_dynamic_image.setOnClickListener(this);
        }

        public void bindView(AblumInfo data) {
            // The bound album is kept so onClick acts on whichever album this recycled holder
            // currently shows.
            this.data = data;
            itemView.setPadding(IxvoNexApplication.margin, IxvoNexApplication.margin, IxvoNexApplication.margin, IxvoNexApplication.margin);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(IxvoNexApplication.albumWidth, IxvoNexApplication.albumHeight);
            itemView.setLayoutParams(params);
            item_homepage_recycler_child_album_name.setText("#" + data.getTagname());
            // Loads the address WebConfig.getHalfImageUrl builds from the photo URL and shows a
            // default drawable if loading fails.
            Glide.with(this.getConvertView().getContext()).load(WebConfig.getHalfImageUrl(data.getPhotourl())).error(R.drawable.image_city_story_default).centerCrop().crossFade().into(item_homepage_recycler_child_dynamic_image);
        }

        @Override
        public void onClick(View v) {
            // Passes the album's id, tag name and close flag from the last bind to the detail
            // screen.
            Router.ablumDetailList(getConvertView().getContext(), data.getId(), data.getTagname(), data.isClose());
        }
    }
}
