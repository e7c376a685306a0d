/*
 * Binds one picture post into a full-width cell of a staggered grid: avatar, city, upload date,
 * placeholder color, video badge and collect icon. For the cell at position 0 it also fills a
 * header from the StoryDetails set beforehand. onBindView stores the bound item and the whole
 * list, which the click handlers then use. The collect icon toggles collection through the API,
 * changing the icon at once and rolling it back on failure. The cell opens the detail screen with
 * every id in the list, and the follow button toggles following with its state kept in the
 * button's tag.
 */
package cn.ixvonex.moment.module.home.holder;

import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.helper.SpringHelper;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.ModularInfo;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.StoryDetails;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;
import com.quametro.www.ptr.list.PtrListAdapter;

import java.util.List;

public class DynamicItemHolder extends RecyclerViewHolder {
    private CircleImageView item_story_detail_avatar;
    private RelativeLayout item_story_detail_info_container;
    private TextView item_story_detail_address;
    private TextView item_story_detail_date;
    private ImageView item_story_detail_image;
    private ImageView item_story_detail_heard_image;
    private IconFontTextView item_story_detail_collect;


    private LinearLayout item_story_detail_linear_heard;
    private LinearLayout item_story_detail_usermood_container;
    private TextView item_story_detail_usermood;

    private TextView chuangjian_user_txt;
    private TextView canyu_num_txt;
    private TextView chuangjian_date_txt;
    private TextView zhuanti_txt;
    private Button dingyue_tbtn;


    /**
     * Item from the latest onBindView; collect and cancelCollect compare against it to tell
     * whether the holder was rebound while a request was running.
     */
    private DynamicPicture data;
    View item_story_detail_container;
    /**
     * Whole list from the latest bind, read only to build the id string for the detail screen.
     */
    private List<DynamicPicture> dataList;
    private ImageView type_video;
    private TextView comment_num;
    private LinearLayout comment_layout;
    private LinearLayout comment_container;
    /**
     * Root item view: its tag gives the type string read in onBindView, and it receives the grid
     * layout params.
     */
    private View childView;
    /**
     * Set through setStoryDetailsData; when null at bind time the header falls back to default
     * values.
     */
    StoryDetails details;
    /**
     * Supplies the Context for the follow toasts in focus; only the second constructor sets it.
     */
    private PtrListAdapter<DynamicPicture> adapter;

    /**
     * Looks up the same views as the adapter constructor and registers this holder as click
     * listener for the cell and the collect icon.
     */
    public DynamicItemHolder(View itemView) {
        super(itemView);
        childView = itemView;

        type_video = (ImageView) $(R.id.type_video);
        comment_num = (TextView) $(R.id.comment_num);
        comment_layout = (LinearLayout) $(R.id.comment_layout);
        comment_container = (LinearLayout) $(R.id.comment_container);
        item_story_detail_info_container = (RelativeLayout) $(R.id.item_story_detail_info_container);
        item_story_detail_address = (TextView) $(R.id.item_story_detail_address);
        item_story_detail_date = (TextView) $(R.id.item_story_detail_date);
        item_story_detail_avatar = (CircleImageView) $(R.id.item_story_detail_avatar);
        item_story_detail_image = (ImageView) $(R.id.item_story_detail_image);
        item_story_detail_linear_heard = (LinearLayout) $(R.id.item_story_detail_linear_heard);
        item_story_detail_collect = (IconFontTextView) $(R.id.item_story_detail_collect);

        item_story_detail_usermood = (TextView) $(R.id.item_story_detail_usermood);
        item_story_detail_usermood_container = (LinearLayout) $(R.id.item_story_detail_usermood_container);

        item_story_detail_container = $(R.id.item_story_detail_container);
        item_story_detail_container.setOnClickListener(this);
        item_story_detail_collect.setOnClickListener(this);

        initHeardView();
    }

    public DynamicItemHolder(View itemView, PtrListAdapter<DynamicPicture> adapter) {
        super(itemView);
        childView = itemView;
        this.adapter = adapter;
        type_video = (ImageView) $(R.id.type_video);
        comment_num = (TextView) $(R.id.comment_num);
        comment_layout = (LinearLayout) $(R.id.comment_layout);
        comment_container = (LinearLayout) $(R.id.comment_container);
        item_story_detail_info_container = (RelativeLayout) $(R.id.item_story_detail_info_container);
        item_story_detail_address = (TextView) $(R.id.item_story_detail_address);
        item_story_detail_date = (TextView) $(R.id.item_story_detail_date);
        item_story_detail_avatar = (CircleImageView) $(R.id.item_story_detail_avatar);
        item_story_detail_image = (ImageView) $(R.id.item_story_detail_image);
        item_story_detail_linear_heard = (LinearLayout) $(R.id.item_story_detail_linear_heard);
        item_story_detail_collect = (IconFontTextView) $(R.id.item_story_detail_collect);

        item_story_detail_usermood = (TextView) $(R.id.item_story_detail_usermood);
        item_story_detail_usermood_container = (LinearLayout) $(R.id.item_story_detail_usermood_container);

        item_story_detail_container = $(R.id.item_story_detail_container);
        item_story_detail_container.setOnClickListener(this);
        item_story_detail_collect.setOnClickListener(this);


        initHeardView();
    }

    /**
     * Header views are looked up in the same item view as the cell, so every item layout must
     * contain them; the follow button also routes to onClick.
     */
    private void initHeardView() {
        item_story_detail_heard_image = (ImageView) $(R.id.item_story_detail_heard_image_id);
        chuangjian_user_txt = (TextView) $(R.id.chuangjian_user_txt_id);
        canyu_num_txt = (TextView) $(R.id.canyu_num_txt_id);
        chuangjian_date_txt = (TextView) $(R.id.chuangjian_date_txt_id);
        zhuanti_txt = (TextView) $(R.id.zhuanti_txt_id);
        dingyue_tbtn = (Button) $(R.id.dingyue_tbtn_id);
        dingyue_tbtn.setOnClickListener(this);

    }

    /**
     * Fills the header labels and cover image. The isFans value must not be null and is kept as
     * the button tag, so onClick and focus read the follow state from the button itself, "1"
     * meaning following.
     */
    private void setDataToHeard(String userTxt, String numTxt, String dateTxt, String zttTxt, String vMcoverpic, String isFans) {
        chuangjian_user_txt.setText("创建者：" + userTxt);
        canyu_num_txt.setText("已经有 " + numTxt + " 人参与");
        chuangjian_date_txt.setText("创建日期：" + dateTxt);
        zhuanti_txt.setText("所属：" + zttTxt);
        String imageUrl = WebConfig.getHalfImageUrl(vMcoverpic);
        Glide.with(getContext())
                .load(imageUrl).crossFade()
                .into(item_story_detail_heard_image);
        dingyue_tbtn.setTag(isFans);

        if (isFans.equals("1")) {
            dingyue_tbtn.setText("已关注");

        } else {
            dingyue_tbtn.setText("关注");

        }

    }


    /**
     * 关注和取消关注活动
     */
    private void focus(final Button dingyue_tbtn, String exec, String activityid) {
        // 活动或话题的id
        API.get(getContext()).saveActivityFans(activityid, exec, LocalConfig.getToken(),
                UserSession.getUserId()).subscribe(new Callback<BaseResult>() {
            // On failure the tag and text stay as they were, so the next tap sends the same action
            // again.
            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                ToastUtils.show(adapter.getContext(), "失败");
            }

            // The state is flipped from the button's tag at response time, not from the exec value
            // that was sent.
            @Override
            public void onSuccess(BaseResult baseResult) {
                // 0 代表未关注 1 代表已关注
                if (((String) dingyue_tbtn.getTag()).equals("1")) {
                    ToastUtils.show(adapter.getContext(), "取消关注成功");
                    dingyue_tbtn.setText("关注");
                    dingyue_tbtn.setTag("0");
                } else {
                    ToastUtils.show(adapter.getContext(), "关注成功");
                    dingyue_tbtn.setText("已关注");
                    dingyue_tbtn.setTag("1");
                }

            }
        });

    }



    /**
     * Must be called before the position-0 cell is bound for the header to show module info; the
     * follow button also needs it to send anything.
     */
    public void setStoryDetailsData(StoryDetails details) {
        this.details = details;
    }

    /**
     * The optional position decides the header: only position 0 with a type tag other than
     * "moudle" shows it.
     */
    public void onBindView(DynamicPicture data, List<DynamicPicture> dataList, Integer... position) {


        // The item view's tag must be a String; it is compared at position 0.
        String type = (String) childView.getTag();
        Log.i("DynamicItemHolder", "DynamicPicture   type   " + type);

        this.data = data;
        this.dataList = dataList;

        int width = PhoneUtils.getScreenWidth(getContext());
        PixelUtils.dp2px(2, getContext());

        // The post must have at least one picture; the first one supplies the placeholder color
        // and the image URL.
        PictureInfo pictureInfo = data.getPicList().get(0);

        // Clearing cancels any avatar load still pending for the previous item bound to this
        // recycled view, so that load cannot overwrite the default avatar or the new one.
        Glide.clear(item_story_detail_avatar);
        item_story_detail_avatar.setImageResource(R.drawable.icon_avatar_default);
        String headportrait = null;
        UserDetails userDetails = data.getUserDetails();
        if (userDetails != null) {
            headportrait = userDetails.getHeadportrait();
            if (!TextUtils.isEmpty(headportrait)) {
                Glide.with(getContext())
                        .load(WebConfig.getAvatarUrl(headportrait)).crossFade()
                        .into(item_story_detail_avatar);
            }
        }
        // A missing city writes an empty string, so the recycled view does not keep the previous
        // item's city.
        String ciry = data.getCity();
        if (!TextUtils.isEmpty(ciry)) {
            item_story_detail_address.setText(ciry);
        } else {
            item_story_detail_address.setText("");
        }
        String date = data.getUploadtime();
        if (!TextUtils.isEmpty(date)) {
            // The upload time is in seconds and is scaled to milliseconds, e.g. 60 becomes 60000;
            // a non-numeric value makes parseLong throw.
            item_story_detail_date.setText(DateUtils.getDynamicDate(Long.parseLong(date) * 1000));
        }
        // Only a 6-character value gets "#" prepended for Color.parseColor; other lengths reset
        // the background to transparent. parseColor still throws on non-hex characters.
        if (!TextUtils.isEmpty(pictureInfo.getRgb()) && pictureInfo.getRgb().length() == 6) {
            item_story_detail_image.setBackgroundColor(Color.parseColor("#" + pictureInfo.getRgb()));
        } else {
            item_story_detail_image.setBackgroundColor(Color.TRANSPARENT);
        }
        if ("VIDEO".equals(data.getDynamictype())) {
            type_video.setVisibility(View.VISIBLE);
        } else {
            type_video.setVisibility(View.GONE);
        }

        // Collection state "1" shows the collected glyph in red; any other value, including null,
        // shows the uncollected glyph in white.
        if ("1".equals(data.getIscollection())) {
            item_story_detail_collect.setText(getContext().getResources().getString(R.string.icon_collected));
            item_story_detail_collect.setTextColor(Color.RED);
        } else {
            item_story_detail_collect.setText(getContext().getString(R.string.icon_uncollected));
            item_story_detail_collect.setTextColor(Color.WHITE);
        }

        // Example: a 1080 px wide screen gives an item height of 540 + 216 = 756 and a header
        // height of 540 + 270 = 810; integer division truncates each part.
        int itemHeigh = width / 2 + width / 5;
        int heardh = width / 2 + width / 4;
        if (position.length > 0 && position[0] == 0) {
            if (type.equals("moudle")) {
                item_story_detail_linear_heard.setVisibility(View.GONE);
            } else {
                item_story_detail_linear_heard.setVisibility(View.VISIBLE);

                // With the header shown, the cell grows by the header height, to 1566 in the 1080
                // px example.
                itemHeigh += heardh;

                // When details is null the defaults are set here and again in the else branch
                // below, since the module info stays null.
                ModularInfo vModularinfo = null;
                if (details != null) {
                    vModularinfo = details.getModularinfo();
                } else {
                    setDataToHeard("这一刻", "0", "", "", "", "0");
                }

                if (vModularinfo != null) {
                    // Any exception while parsing the creation time (seconds, scaled by 1000) or
                    // while filling the header falls back to the defaults.
                    try {
                        setDataToHeard("这一刻", vModularinfo.getCommentnumber(), DateUtils.getFullFormat(1000l * Long.valueOf(vModularinfo.getMcreatedate())), vModularinfo.getMname(), vModularinfo.getMcoverpic(), vModularinfo.getIsfans());
                    } catch (Exception e) {
                        e.printStackTrace();
                        setDataToHeard("这一刻", "0", "", "", "", "0");
                    }
                }else{
                    setDataToHeard("这一刻", "0", "", "", "", "0");
                }
            }
        } else {
            item_story_detail_linear_heard.setVisibility(View.GONE);
        }

        // Full span makes the cell take the whole row of the staggered grid with the computed
        // height.
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                width, itemHeigh
        );
        layoutParams.setFullSpan(true);
        childView.setLayoutParams(layoutParams);

        // The header size is set on every bind, even while the header is hidden.
        LinearLayout.LayoutParams paramslinear = new LinearLayout.LayoutParams(
                width, heardh
        );
        item_story_detail_linear_heard.setLayoutParams(paramslinear);

        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(
                width, itemHeigh
        );
        // The picture gets the whole cell height, including the header when it is shown.
        item_story_detail_image.setLayoutParams(params);


        // A 45 dp info bar is pinned to the bottom of its RelativeLayout parent.
        RelativeLayout.LayoutParams paramInfo = new RelativeLayout.LayoutParams(
                width,
                PixelUtils.dp2px(45, getContext())
        );
        paramInfo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        item_story_detail_info_container.setLayoutParams(paramInfo);


        // The main image loads the half-size URL of the first picture.
        String url = pictureInfo.getUrl();
        String imageUrl = WebConfig.getHalfImageUrl(url);

        Glide.with(getContext())
                .load(imageUrl).crossFade()
                .into(item_story_detail_image);
    }


    /**
     * Shows the collected state at once and disables the icon until the server answers, so a
     * second tap cannot send a second request.
     */
    private void collect() {
        item_story_detail_collect.setText(getContext().getResources().getString(R.string.icon_collected));
        item_story_detail_collect.setTextColor(Color.RED);
        item_story_detail_collect.setClickable(false);
        // The item is captured because the holder may be rebound to another post before the
        // callback runs.
        final DynamicPicture item = data;

        API.get(getContext()).saveCollectionDynamic(
                LocalConfig.getToken(),
                UserSession.getUserId(),
                data.getId()
        ).subscribe(new Callback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                // The captured item's model is updated even if the holder now shows another post,
                // so a later bind of that post shows it as collected.
                item.setIscollection("1");

                item_story_detail_collect.setClickable(true);
                ToastUtils.show(getContext(), "收藏成功");


            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                // Rolls the icon back only if the holder still shows the same post; otherwise the
                // new post's icon is left alone.
                if (data == item) {
                    item_story_detail_collect.setText(getContext().getResources().getString(R.string.icon_uncollected));
                    item_story_detail_collect.setTextColor(Color.WHITE);
                }
                item_story_detail_collect.setClickable(true);
                if (userCode == 0) {
                    ToastUtils.show(getContext(), "收藏失败");
                }

            }
        });
    }

    /**
     * Mirror of collect: shows the uncollected state at once, sends the removal request, and sets
     * the model to "0" only on success.
     */
    private void cancelCollect() {
        item_story_detail_collect.setText(getContext().getResources().getString(R.string.icon_uncollected));
        item_story_detail_collect.setTextColor(Color.WHITE);
        item_story_detail_collect.setClickable(false);
        final DynamicPicture item = data;

        API.get(getContext()).qxCollectionDynamic(
                LocalConfig.getToken(),
                UserSession.getUserId(),
                data.getId()
        ).subscribe(new Callback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                ToastUtils.show(getContext(), "取消成功");

                item.setIscollection("0");
                item_story_detail_collect.setClickable(true);
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                item_story_detail_collect.setClickable(true);
                // Restores the collected glyph only while the holder still shows the same post.
                if (data == item) {
                    item_story_detail_collect.setText(getContext().getResources().getString(R.string.icon_collected));
                    item_story_detail_collect.setTextColor(Color.RED);
                }
                if (userCode == 0) {
                    ToastUtils.show(getContext(), "取消失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_story_detail_collect:
                SpringHelper.springBack(item_story_detail_collect);
                // Logged-out users are sent to the login screen and no request is made.
                if (!UserSession.isLogin()) {
                    Router.login(getContext());
                } else {
                    // The current collection state decides the action: "1" removes, anything else
                    // adds.
                    if ("1".equals(data.getIscollection())) {
                        cancelCollect();
                    } else {
                        collect();
                    }
                }
                break;
            case R.id.item_story_detail_container:
                if (data != null) {
                    // Joins the ids of the whole list, not just this post, with "@SPLIT@"; ids 7,
                    // 9 and 12 give "7@SPLIT@9@SPLIT@12", and the tapped id is passed separately.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < dataList.size(); i++) {
                        DynamicPicture picture = dataList.get(i);
                        if (i < dataList.size() - 1) {
                            stringBuilder.append(picture.getId()).append("@SPLIT@");
                        } else {
                            stringBuilder.append(picture.getId());
                        }
                    }

                    LogUtils.e(stringBuilder.toString());
                    Router.dynamicDetail(getContext(), stringBuilder.toString(), data.getId());
                }
                break;
            case R.id.dingyue_tbtn_id:
                // The tag holds "0" or "1", set by setDataToHeard and updated by focus on success.
                String tagDingYueState = (String) v.getTag();
                // Tag "0" sends "add" and any other tag sends "del". Nothing is sent while details
                // or its module info is missing.
                if (details != null && details.getModularinfo() != null) {
                    focus((Button) v, tagDingYueState.equals("0") ? "add" : "del", details.getModularinfo().getId());
                }
                break;
        }
    }

}
