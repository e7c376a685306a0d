/*
 * Binds a list of DynamicPicture posts to fixed-height ListView rows. Each row shows either a
 * cover image or an inline video player, plus the poster's avatar, name, place, upload time, view
 * count and a collect toggle. getView reuses rows through a ViewHolder stored as the view tag and
 * rebinds every field on each call, writing empty text when a value is empty so a recycled row
 * carries nothing over from its earlier post. Tapping the collect icon calls collect or
 * cancelCollect. These flip the icon at once and send the request, and on the reply they write the
 * new state into the shared DynamicPicture and call notifyDataSetChanged, so getView redraws the
 * rows from the model.
 */
package cn.ixvonex.moment.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.util.ImageLoaderManager;

import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    /**
     * Backing list held by reference, so the iscollection flags written by the collect callbacks
     * are what getView reads on the next redraw.
     */
    List<DynamicPicture> dynamicPictureList;
    Context context;

    public VideoListAdapter(Context context, List<DynamicPicture> dynamicPictureList) {
        this.context = context;
        this.dynamicPictureList = dynamicPictureList;
    }

    @Override
    public int getCount() {
        return dynamicPictureList.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamicPictureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a slot in the list rather than a particular
        // post.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the layout's own root params are dropped; the next
            // two lines give every row MATCH_PARENT width and a fixed height of 1000 pixels.
            convertView = mInflater.inflate(R.layout.activity_story_detail_list_item, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000);
            convertView.setLayoutParams(params);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview_id);
            viewHolder.jcVideoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
            viewHolder.item_story_detail_avatar = (CircleImageView) convertView.findViewById(R.id.item_story_detail_avatar);
            viewHolder.address_text = (TextView) convertView.findViewById(R.id.address_text_id);
            viewHolder.item_story_detail_collect = (IconFontTextView) convertView.findViewById(R.id.item_story_detail_collect);
            viewHolder.fullname_text = (TextView) convertView.findViewById(R.id.fullname_text_id);
            viewHolder.time_text = (TextView) convertView.findViewById(R.id.time_text_id);
            viewHolder.item_story_detail_browsingnumber = (IconFontTextView) convertView.findViewById(R.id.item_story_detail_browsingnumber);

            // Caching the holder on the view lets a recycled row take the else branch and skip all
            // the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DynamicPicture dynamicPicture = dynamicPictureList.get(position);
        String dynamictype = dynamicPicture.getDynamictype();

        Log.i("dynamictype", "dynamictype : " + dynamictype);
        // Any type other than "PIC" is handled as video, and dynamictype must be non-null for
        // equals to run. Both branches read the first entry of getPicList, so each post needs at
        // least one. The unused view is made INVISIBLE, not GONE, so it still takes its space in
        // the row.
        if(dynamictype.equals("PIC")){
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.jcVideoPlayer.setVisibility(View.INVISIBLE);
            String imageUrl =  WebConfig.getDynamicCoverUrl(dynamicPicture.getPicList().get(0).getUrl());
            ImageLoaderManager.getLoader(context).displayImage(imageUrl, viewHolder.imageView);
        }else{
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            viewHolder.jcVideoPlayer.setVisibility(View.VISIBLE);

            String videourl =  WebConfig.getDynamicRawUrl(dynamicPicture.getPicList().get(0).getVideourl());
            String imageUrl =  WebConfig.getDynamicCoverUrl(dynamicPicture.getPicList().get(0).getUrl());
            // The player gets the raw video URL in list layout with an empty title, while the
            // cover URL from the same first entry is loaded into its thumbnail view.
            viewHolder.jcVideoPlayer.setUp(videourl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
            ImageLoaderManager.getLoader(context).displayImage(imageUrl, viewHolder.jcVideoPlayer.thumbImageView);
        }

        String headportrait = dynamicPicture.getUserDetails().getHeadportrait();
        if(!TextUtils.isEmpty(headportrait)){
            Glide.with(context).load(WebConfig.getAvatarUrl(headportrait)).crossFade().into(viewHolder.item_story_detail_avatar);
        }else{
            // Clearing the Glide request first stops a load started for an earlier post on this
            // recycled row from replacing the default avatar set next.
            Glide.clear(viewHolder.item_story_detail_avatar);
            viewHolder.item_story_detail_avatar.setImageResource(R.drawable.icon_avatar_default);
        }

        String poiname = dynamicPicture.getPoiname();
        if(!TextUtils.isEmpty(poiname)){
            viewHolder.address_text.setText(poiname);
        }else{
            viewHolder.address_text.setText("");
        }

        // Final copy so the anonymous click listener can reach this row's views.
        final ViewHolder holder = viewHolder;

        viewHolder.item_story_detail_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the tap happens, not when the row was bound, so it already
                // reflects any value a finished request has written into the model.
                if ("1".equals(dynamicPicture.getIscollection())) {
                    cancelCollect(holder.item_story_detail_collect,context,dynamicPicture);
                } else {
                    collect(holder.item_story_detail_collect,context,dynamicPicture);
                }
            }
        });


        String fullname = dynamicPicture.getUserDetails().getFullname();
        if(!TextUtils.isEmpty(fullname)){
            viewHolder.fullname_text.setText(fullname);
        }else{
            viewHolder.fullname_text.setText("");
        }

        String uploadtime = dynamicPicture.getUploadtime();
        if(!TextUtils.isEmpty(uploadtime)){
            // Upload time is a string of seconds; multiplying by 1000L gives the milliseconds
            // DateUtils expects, e.g. "60" becomes 60000. A non-numeric string makes
            // Long.parseLong throw NumberFormatException.
            viewHolder.time_text.setText(DateUtils.getFullFormat(Long.parseLong(uploadtime) * 1000L));
        }else{
            viewHolder.time_text.setText("");
        }

        String browsingnumber = dynamicPicture.getBrowsingnumber();
        if(!TextUtils.isEmpty(browsingnumber)){
            viewHolder.item_story_detail_browsingnumber.setText(browsingnumber);
        }else{
            viewHolder.item_story_detail_browsingnumber.setText("");
        }

        String iscollection = dynamicPicture.getIscollection();
        Log.i("iscollection", "iscollection : " + iscollection);

        // Icon and colour follow the model: the red collected glyph for "1", the white uncollected
        // glyph for anything else, including "0". iscollection must be non-null here.
        if(iscollection.equals("1")){
            viewHolder.item_story_detail_collect.setText(context.getResources().getString(R.string.icon_collected));
            viewHolder.item_story_detail_collect.setTextColor(Color.RED);
            viewHolder.item_story_detail_collect.setClickable(true);
        }else{
            viewHolder.item_story_detail_collect.setText(context.getResources().getString(R.string.icon_uncollected));
            viewHolder.item_story_detail_collect.setTextColor(Color.WHITE);
            viewHolder.item_story_detail_collect.setClickable(true);
        }

        return convertView;
    }

    /**
     * Shows the collected state at once and disables the icon, so a second tap cannot send another
     * request while this one is pending. The model flag becomes "1" only after the server reports
     * success; on failure the icon goes back to uncollected and the flag is left unchanged. Either
     * way notifyDataSetChanged rebinds rows from the model, so the view passed in only covers the
     * wait for the reply.
     */
    private void collect(final IconFontTextView item_story_detail_collect, final Context context, final DynamicPicture dynamicPicture) {
        item_story_detail_collect.setText(context.getResources().getString(R.string.icon_collected));
        item_story_detail_collect.setTextColor(Color.RED);
        item_story_detail_collect.setClickable(false);

        API.get(context).saveCollectionDynamic(LocalConfig.getToken(), UserSession.getUserId(), dynamicPicture.getId())
                .subscribe(new Callback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {

                        dynamicPicture.setIscollection("1");
                        item_story_detail_collect.setClickable(true);
                        ToastUtils.show(context, "收藏成功");
                        notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        item_story_detail_collect.setText(context.getResources().getString(R.string.icon_uncollected));
                        item_story_detail_collect.setTextColor(Color.WHITE);
                        item_story_detail_collect.setClickable(true);
                        // The failure toast appears only when userCode is 0; other codes show no
                        // toast from here.
                        if (userCode == 0) {
                            ToastUtils.show(context, "收藏失败");
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Mirror of collect: shows the uncollected state at once, sets the flag to "0" only on
     * success, and restores the collected look on failure.
     */
    private void cancelCollect(final IconFontTextView item_story_detail_collect, final Context context, final DynamicPicture data) {
        item_story_detail_collect.setText(context.getResources().getString(R.string.icon_uncollected));
        item_story_detail_collect.setTextColor(Color.WHITE);
        item_story_detail_collect.setClickable(false);
        API.get(context).qxCollectionDynamic(LocalConfig.getToken(), UserSession.getUserId(), data.getId())
                .subscribe(new Callback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        ToastUtils.show(context, "取消成功");
                        data.setIscollection("0");
                        item_story_detail_collect.setClickable(true);
                        notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        item_story_detail_collect.setClickable(true);
                        item_story_detail_collect.setText(context.getResources().getString(R.string.icon_collected));
                        item_story_detail_collect.setTextColor(Color.RED);
                        if (userCode == 0) {
                            ToastUtils.show(context, "取消失败");
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Per-row cache of child views so a recycled row is rebound without searching its view tree
     * again.
     */
    class ViewHolder{
        public ImageView imageView;
        public JCVideoPlayerStandard jcVideoPlayer;
        public CircleImageView item_story_detail_avatar;
        public TextView address_text;
        public IconFontTextView item_story_detail_collect;
        public TextView fullname_text;
        public TextView time_text;
        public IconFontTextView item_story_detail_browsingnumber;
    }
}
