/*
 * Shows a paged, pull-to-refresh list of stories whose source endpoint is picked by an integer
 * type set from outside. Refresh and load-more requests from the base list both go through
 * getData, which builds an RxJava request from the pager's current page and page size and passes
 * the result or the failure to the list callback. StoryHolder binds each row: it sizes the cover
 * to half the screen width, splits the name into two title lines, shows creator details for types
 * 2004 and 2005, and hides the title overlay for stories created before the cutoff in timestamp.
 * Tapping a row caches the story and routes to its detail list.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

import rx.Observable;

public class StoryListLayout extends BaseListLayout<Story> {
    /**
     * Chooses the endpoint in getData and decides in onBindView whether the creator row is shown.
     * It must be set before the first refresh, because any value other than 2003, 2004 or 2005
     * leaves getData with no request.
     */
    private int TYPE;
    /**
     * Cutoff in milliseconds for showing the title overlay; while it is zero the overlay is hidden
     * on every row.
     */
    private long timestamp = 0;
    /**
     * Read only for type 2003, where a non-empty value is sent as a JSON filter.
     */
    private String keywords;

    /**
     * Only this constructor sets the cutoff, parsing a fixed date through DateUtils. The
     * constructors used for XML inflation leave timestamp at zero, so rows built by them never
     * show the blur or the title.
     */
    public StoryListLayout(Context context) {
        super(context);

        timestamp = DateUtils.getStringToDate("2017-01-01");
    }

    public StoryListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Refresh and load-more share one path, and only the pager tells getData which page to
     * request.
     */
    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, final PtrListLayoutCallback<BaseListResult<Story>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, final PtrListLayoutCallback<BaseListResult<Story>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setType(int type) {
        this.TYPE = type;
    }

    private void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<Story>> callback) {
        Observable<BaseResult<List<Story>>> mObservable = null;
        // For 2003, keywords "park" become the string {"keywords":"park"}, and with no keywords an
        // empty string is sent. Every branch also passes the current time in milliseconds as a
        // string.
        switch (TYPE) {
            case 2003:
                StringBuilder dataParams = new StringBuilder();
                if (!TextUtils.isEmpty(keywords)) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("keywords", keywords);
                    dataParams.append(new Gson().toJson(jsonObject));
                }
                mObservable = API.get(getContext()).queryCityModualMore(dataParams.toString(), String.valueOf(System.currentTimeMillis()), pager.getCurrentPage(), pager.getPageCount());
                break;
            case 2004:
                mObservable = API.get(getContext()).queryHotModularlistMore(System.currentTimeMillis() + "", pager.getCurrentPage(), pager.getPageCount());
                break;
            case 2005:
                mObservable = API.get(getContext()).queryNewModularlistMore(System.currentTimeMillis() + "", pager.getCurrentPage(), pager.getPageCount());
                break;
        }
        // For an unknown TYPE no request is made and callback is never called, so this method
        // leaves that refresh or load-more uncompleted.
        if (mObservable != null) {
            mObservable.subscribe(new Callback<BaseResult<List<Story>>>() {
                @Override
                public void onSuccess(BaseResult<List<Story>> listBaseResult) {
                    LogUtils.e(listBaseResult.getResult());
                    // Wraps the returned page of stories in the list's result type after logging
                    // it.
                    callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    callback.onFailure(httpCode, message);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<Story> adapter) {
        // Inflated without a parent; onBindView later replaces the container's layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_story_new, null);
        return new StoryHolder(view);
    }

    /**
     * The cast holds because onAdapterCreateView only ever creates StoryHolder.
     */
    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<Story> adapter) {
        ((StoryHolder) holder).onBindView(adapter.getDataItem(position));
    }

    /**
     * Keeps one row's views and the bound story, which onClick reads when the row is tapped.
     */
    private class StoryHolder extends RecyclerViewHolder {
        Story data;
        View item_home_story_new_container;
        ImageView item_home_story_new_image;
        TextView item_home_story_new_title_zh;
        TextView item_home_story_new_title_en;
        FrameLayout item_home_story_new_blur;
        LinearLayout item_home_story_new_title_container;

        TextView item_home_story_new_image_count;
        TextView item_home_story_new_user_count;
        TextView item_home_story_new_collect_count;
        RelativeLayout user_container;
        CircleImageView avatar;

        StoryHolder(View itemView) {
            super(itemView);
            item_home_story_new_container = $(R.id.item_home_story_new_container);
            item_home_story_new_image = $(R.id.item_home_story_new_image);
            item_home_story_new_title_zh = $(R.id.item_home_story_new_title_zh);
            item_home_story_new_title_en = $(R.id.item_home_story_new_title_en);
            item_home_story_new_blur = $(R.id.item_home_story_new_blur);
            item_home_story_new_title_container = $(R.id.item_home_story_new_title_container);
            item_home_story_new_image_count = $(R.id.item_home_story_new_image_count);
            item_home_story_new_user_count = $(R.id.item_home_story_new_user_count);
            item_home_story_new_collect_count = $(R.id.item_home_story_new_collect_count);
            user_container = $(R.id.item_home_story_new_user_container);
            avatar = $(R.id.item_home_story_new_avatar);
            // Only the container is routed to the holder's onClick; the avatar gets its own
            // listener in onBindView.
            item_home_story_new_container.setOnClickListener(this);
        }

        public void onBindView(final Story data) {
            this.data = data;

            // The cover spans the full screen width and is half as tall, so a 1080 px wide screen
            // gives 540 px. The bottom margin is half of 3 dp in pixels, rounded down by integer
            // division. The image, the blur and later the creator row share one params object, so
            // they overlap exactly.
            int width = PhoneUtils.getScreenWidth(getContext());
            int margin = PixelUtils.dp2px(3f, getContext());
            int height = width / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.bottomMargin = margin / 2;
            item_home_story_new_image.setLayoutParams(params);
            item_home_story_new_blur.setLayoutParams(params);

            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            item_home_story_new_container.setLayoutParams(containerParams);

            Glide.with(getContext()).load(WebConfig.getHalfImageUrl(data.getMcoverpic())).crossFade().placeholder(R.drawable.image_city_story_default).error(R.drawable.image_city_story_default).into(item_home_story_new_image);

            // Both titles are cleared first because holders are recycled, and a story without a
            // name must not keep the previous row's title.
            item_home_story_new_title_zh.setText("");
            item_home_story_new_title_en.setText("");
            if (!TextUtils.isEmpty(data.getMname())) {
                // A name like "A@SPLIT@B" fills the two titles with A and B. "A@SPLIT@" yields one
                // piece because split drops trailing empty strings, so the second title stays
                // blank.
                if (data.getMname().contains("@SPLIT@")) {
                    String[] strings = data.getMname().split("@SPLIT@");
                    item_home_story_new_title_zh.setText(strings[0]);
                    if (strings.length > 1) {
                        item_home_story_new_title_en.setText(strings[1]);
                    }
                } else {
                    item_home_story_new_title_zh.setText(data.getMname());
                }
            }

            // Hidden by default so a recycled row does not keep the creator row visible for other
            // types.
            user_container.setVisibility(GONE);

            if (TYPE == 2005 || TYPE == 2004) {
                user_container.setVisibility(VISIBLE);
                final UserDetails userDetails = data.getUserDetails();
                final String createuserid = data.getCreateuserid();

                if (userDetails != null) {
                    Glide.with(getContext()).load(WebConfig.getDynamicCoverUrl(userDetails.getHeadportrait())).crossFade().error(R.drawable.icon_avatar_default).into(avatar);
                }

                // With no creator id, the official icon load on the same ImageView replaces the
                // portrait request above and the border is removed.
                if (TextUtils.isEmpty(createuserid)) {
                    Glide.with(getContext()).load(R.drawable.icon_official_story).crossFade().into(avatar);
                    avatar.setBorderWidth(0);
                } else {
                    avatar.setBorderColor(0xffffffff);
                }

                item_home_story_new_image_count.setText(data.getPicnum());
                item_home_story_new_user_count.setText(data.getUsernum());
                item_home_story_new_collect_count.setText(data.getCollectionnum());
                // The creator row gets the same half-height box as the cover so it lies over the
                // image.
                user_container.setLayoutParams(params);
                // The listener captures createuserid at bind time and checks it again, so taps on
                // official stories do nothing.
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(createuserid))
                            Router.myHome(getContext(), createuserid);
                    }
                });
            }

            // mcreatedate is read as whole seconds and scaled to milliseconds before it is
            // compared with timestamp.
            String curdate = data.getMcreatedate();
            // Both views are made visible first so a recycled row starts from a known state. The
            // overlay stays visible only if a cutoff exists, a date is present and the story is
            // not older than the cutoff. For example, "1500000000" becomes 1500000000000 ms, and
            // the overlay is hidden if timestamp is larger.
            item_home_story_new_blur.setVisibility(View.VISIBLE);
            item_home_story_new_title_container.setVisibility(View.VISIBLE);
            if (timestamp == 0 || TextUtils.isEmpty(curdate)) {
                item_home_story_new_blur.setVisibility(View.GONE);
                item_home_story_new_title_container.setVisibility(View.GONE);
            } else {
                long time = Long.parseLong(curdate) * 1000;
                if (timestamp > time) {
                    item_home_story_new_blur.setVisibility(View.GONE);
                    item_home_story_new_title_container.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_home_story_new_container:
                    // The whole story is cached under "key_story" before navigating, since the
                    // route itself carries only the id and name.
                    Router.setCache("key_story", data);
                    Router.sortyDetailList(getContext(), data.getId(), data.getMname());
                    break;
            }
        }
    }
}
