/*
 * Binds one search result row and routes taps on it, for four result kinds: PoiItem, Story, User
 * and SearchTag. bindView first resets every sub-view to a default visibility. It then shows an
 * image, an avatar or a tag-only line, depending on the runtime type, and highlights the keyword
 * in the shown name. The bound object is kept in a field so that onClick can branch on the same
 * type. A place is reverse-geocoded through AMap and the address is cached in Router before
 * navigation. A story is cached and its detail list opened, a user's page is opened, and a tag
 * opens its dynamics.
 */
package cn.ixvonex.moment.module.home.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.SearchTag;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserExtend;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.ColorTextView;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.Photo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class SearchResultMoreViewHolder extends RecyclerViewHolder {

    /**
     * Highlight color passed to findAndSetStrColor for the keyword in every result kind.
     */
    private final String color = "#32AFE0";
    private ImageView imageView;
    private CircleImageView avatar;
    private ColorTextView name;
    private ColorTextView item_search_result_no_content;
    private TextView desc;
    /**
     * Last object given to bindView; onClick reads it, so a tap before any binding matches no
     * branch and does nothing.
     */
    private Object result;
    private RelativeLayout item_search_result_story_noimage;
    private RelativeLayout item_search_result_content;

    public SearchResultMoreViewHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) $(R.id.item_search_result_image);
        name = (ColorTextView) $(R.id.item_search_result_name);
        desc = (TextView) $(R.id.item_search_result_desc);
        avatar = (CircleImageView) $(R.id.item_search_result_avatar);
        item_search_result_no_content = (ColorTextView) $(R.id.item_search_result_no_content);
        item_search_result_story_noimage = (RelativeLayout) $(R.id.item_search_result_story_noimage);
        item_search_result_content = (RelativeLayout) $(R.id.item_search_result_content);

        // Both the full content row and the tag-only text forward taps to this holder's onClick.
        item_search_result_content.setOnClickListener(this);
        item_search_result_no_content.setOnClickListener(this);
    }


    public void bindView(Object result, String keyword) {
        this.result = result;
        // Reset to defaults so a recycled holder keeps no visibility from its previous binding;
        // each branch below turns on only what it needs.
        item_search_result_content.setVisibility(View.VISIBLE);
        item_search_result_no_content.setVisibility(View.GONE);
        item_search_result_story_noimage.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        avatar.setVisibility(View.GONE);
        if (result instanceof PoiItem) {
            PoiItem item = (PoiItem) result;
            List<Photo> photos = item.getPhotos();
            imageView.setVisibility(View.VISIBLE);
            // The default image is loaded first so a place without photos still shows a
            // placeholder. When a photo exists, the second request loads the first photo into the
            // same ImageView, with the default as its error image.
            Glide.with(getContext()).load(R.drawable.icon_search_result_sotry_default).crossFade().into(imageView);
            if (photos != null && photos.size() > 0) {
                Glide.with(getContext()).load(photos.get(0).getUrl()).error(R.drawable.icon_search_result_sotry_default).crossFade().into(imageView);
            }
            name.setText(item.getTitle());
            name.findAndSetStrColor(keyword, color);
            desc.setText(item.getAdName());

        } else if (result instanceof Story) {
            Story story = (Story) result;
            String storyname = story.getMname();
            // A name containing "@SPLIT@" shows only the part before the marker, e.g.
            // "Trip@SPLIT@x" shows "Trip"; a name with "SPLIT" but without the @ marks is shown
            // whole.
            if (storyname.contains("SPLIT")) {
                name.setText(storyname.split("@SPLIT@")[0]);
            } else {
                name.setText(storyname);
            }
            name.findAndSetStrColor(keyword, color);
            // For example, picnum 12 gives "共12张照片".
            desc.setText("共" + story.getPicnum() + "张照片");
            String imageurl = story.getMcoverpic();
            // The load below runs in both cases; if it fails, onException shows the no-image
            // layout and hides the image view.
            if (TextUtils.isEmpty(imageurl)) {
                item_search_result_story_noimage.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }

            Glide.with(getContext()).load(WebConfig.getHalfImageUrl(imageurl)).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    item_search_result_story_noimage.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    // Returning false leaves the failure unhandled here, so Glide still applies
                    // its own failure handling to the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).crossFade().into(imageView);

        } else if (result instanceof User) {
            User user = (User) result;
            avatar.setVisibility(View.VISIBLE);
            name.setText(user.getUserDetails().getFullname());
            name.findAndSetStrColor(keyword, color);
            UserExtend userExtend = user.getUserExtend();
            // For example, 3 follows, 5 fans and 10 dynamics give "关注3人，被5人关注，拍了10张照片".
            String descContent = "关注" + userExtend.getFollownumber() + "人" +
                    "，被" + userExtend.getFansnumber() + "人关注，" +
                    "拍了" + userExtend.getDynamicnumber() + "张照片";
            desc.setText(descContent);
            Glide.with(getContext()).load(WebConfig.getAvatarUrl(user.getUserDetails().getHeadportrait())).error(R.drawable.icon_avatar_default).crossFade().into(avatar);
        } else if (result instanceof SearchTag) {
            SearchTag tag = (SearchTag) result;
            // A tag shows only one highlighted line of text; the layout with image, name and
            // description is hidden.
            item_search_result_content.setVisibility(View.GONE);
            item_search_result_no_content.setVisibility(View.VISIBLE);
            item_search_result_no_content.setText(tag.getContent());
            item_search_result_no_content.findAndSetStrColor(keyword, color);
        }
    }


    //回调  可以获取到结果为地址信息的PoiItem  然后利用PoiItem的LatLonPoint 再次进行反查找  得到地址
    private void getPoiAddress(PoiItem poi, GeocodeSearch.OnGeocodeSearchListener listener) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        LatLonPoint latLonPoint = poi.getLatLonPoint();
        // A new GeocodeSearch is made on each call, and its result reaches the given listener
        // asynchronously.
        GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(listener);
        // Reverse-geocodes within 200 metres of the POI's point, in the AMap coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_search_result_no_content:
            case R.id.item_search_result_content:
                if (result instanceof PoiItem) {
                    PoiItem item = (PoiItem) result;
                    getPoiAddress(item, new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // A null result or a null address ends the tap silently, with no
                            // navigation.
                            if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                                return;
                            }
                            // The address is passed through Router's cache under "key_address", so
                            // it must be set before dynamic search is opened.
                            Router.setCache("key_address", regeocodeResult.getRegeocodeAddress());
                            Router.dynamicSearch(getContext());
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                } else if (result instanceof Story) {
                    Story story = (Story) result;
                    // The story is cached under "key_story" before its detail list opens; the full
                    // name is passed, not the split display name.
                    Router.setCache("key_story", story);
                    Router.sortyDetailList(getContext(), story.getId(), story.getMname());
                } else if (result instanceof User) {
                    User user = (User) result;
                    Router.otherUser(getContext(), user.getId());
                } else if (result instanceof SearchTag) {
                    SearchTag tag = (SearchTag) result;
                    // Logs the tapped tag at error level before opening that tag's dynamics.
                    LogUtils.e("点击了标签：" + tag.getContent());
                    Router.tagDynamic(getContext(), tag.getContent());
                }
                break;
        }
    }
}
