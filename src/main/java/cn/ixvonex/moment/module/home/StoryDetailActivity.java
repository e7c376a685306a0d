/*
 * Shows a story's detail list, plus a bottom-sheet menu for inviting others and closing the story.
 * initData reads the title, id, type and closed flag from the intent's data URI and finishes at
 * once when the id is empty. Otherwise it subscribes to two RxBus events, then adds and refreshes
 * StoryDetailListLayout. StoryDetail events deliver details that handleData uses to reveal the
 * "more" button and update the closed and invitation flags and the title, and DYNAMIC_DELETE
 * events reload the list. more() builds the menu from those flags, and closeStory posts a close
 * request and marks the story closed on success.
 */
package cn.ixvonex.moment.module.home;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.ModularInfo;
import cn.ixvonex.moment.component.network.netservice.model.StoryDetails;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.view.StoryDetailListLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import rx.Subscription;
import rx.functions.Action1;

public class StoryDetailActivity extends BaseActivity implements View.OnClickListener {

    private View back;
    private TextView title;
    private IconFontTextView title_bar_right;
    private LinearLayout activity_story_detail;
    private StoryDetailListLayout mListLayout;
    private String name;
    private String id;
    private String type;
    /**
     * True means closed; it starts true, so the close row stays hidden until the URI or the
     * details say otherwise.
     */
    private boolean isAblumClose = true;
    /**
     * Controls whether the invite row appears in the menu.
     */
    private boolean isAuthInvitation;
    /**
     * Latest details from a StoryDetail event; null until the first one arrives.
     */
    private StoryDetails data;
    private Dialog moreDialog;
    private Subscription storyDetailsSubscription;
    private Subscription dynamicDeleteSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_detail);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        title_bar_right = (IconFontTextView) $(R.id.title_bar_right);
        activity_story_detail = (LinearLayout) $(R.id.activity_story_detail);
        mListLayout = new StoryDetailListLayout(this);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        title_bar_right.setOnClickListener(this);
    }

    private void initData() {
        // parseData fails when there is no URI or the id is empty; finishing before listen() means
        // no subscription is made.
        if (!parseData()) {
            finish();
            return;
        }
        listen();
        // A marked title is left blank here; handleData later shows its first part, e.g.
        // "A@SPLIT@B" shows "A".
        if (!name.contains("@SPLIT@")) {
            title.setText(name);
        }
        title_bar_right.setText(R.string.icon_more);
        // These three id values hide the more button even if parseData showed it; handleData can
        // still make it visible later.
        if ("NEARBY".equals(id) || "NEWDYNAMIC".equals(id) || "VEDIODYNAMIC".equals(id))
            title_bar_right.setVisibility(View.GONE);
        // The id is set before adding and refreshing, so the first load is for this story.
        mListLayout.setID(id, type);
        activity_story_detail.addView(mListLayout);
        mListLayout.manuallyRefresh();
    }

    private boolean parseData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            name = uri.getQueryParameter("param_title");
            id = uri.getQueryParameter("param_id");
            type = uri.getQueryParameter("param_type");
            // parseBoolean gives false for a missing value or anything but "true" (ignoring case),
            // so a missing param_extra counts as not closed and shows the more button.
            isAblumClose = Boolean.parseBoolean(uri.getQueryParameter("param_extra"));
            // Type "ablum" always starts with the invite option enabled and the button visible.
            if ("ablum".equals(type)) {
                isAuthInvitation = true;
                title_bar_right.setVisibility(View.VISIBLE);
            }
            if (!isAblumClose) {//未过期
                title_bar_right.setVisibility(View.VISIBLE);
            }
        }
        // A missing or empty id gives false, which makes initData finish the activity.
        return !TextUtils.isEmpty(id);
    }

    private void listen() {
        // Each delete event on the bus reloads the list, whichever story it concerns.
        dynamicDeleteSubscription = RxBus.toObservable(RxEvent.DYNAMIC_DELETE.class).subscribe(new Action1<RxEvent.DYNAMIC_DELETE>() {
            @Override
            public void call(RxEvent.DYNAMIC_DELETE dynamic_delete) {
                mListLayout.manuallyRefresh();
            }
        });
        storyDetailsSubscription = RxBus.toObservable(RxEvent.StoryDetail.class).subscribe(new Action1<RxEvent.StoryDetail>() {
            @Override
            public void call(RxEvent.StoryDetail storyDetails) {
                // Every event replaces the cached details and reapplies them.
                data = storyDetails.details;
                handleData();
            }
        });
    }

    private void handleData() {
        if (data != null) {
            User user = data.getUserinfo();
            if (user != null) {
                UserDetails userDetails = user.getUserDetails();
                if (userDetails != null) {
                    String userid = userDetails.getUserid();
                    // The button is shown when the signed-in user owns the story; handleData only
                    // ever makes it visible, never hides it.
                    if (!TextUtils.isEmpty(userid) && UserSession.getUserId().equals(userid)) {
                        title_bar_right.setVisibility(View.VISIBLE);
                    }
                }
            }

            ModularInfo info = data.getModularinfo();
            if (info != null) {
                // The details override the URI's closed flag; isAuthInvitation is also
                // overwritten, so an "ablum" story can lose its invite option here.
                isAblumClose = info.isClose();
                if (!isAblumClose) {//未过期
                    title_bar_right.setVisibility(View.VISIBLE);
                }
                isAuthInvitation = info.isAuthInvitation();
                if (isAuthInvitation) {
                    title_bar_right.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(info.getMname()) && info.getMname().contains("@SPLIT@")) {
                    // Only the part before the first marker becomes the title.
                    String[] strs = info.getMname().split("@SPLIT@");
                    title.setText(strs[0]);
                }
            }
        }
    }

    /**
     * Sends the user id and the given id as "activityid" in a JSON body; callers pass the story id
     * for "ablum" and the modular mtypeid otherwise.
     */
    private void closeStory(String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", UserSession.getUserId());
        jsonObject.addProperty("activityid", id);
        String content = new Gson().toJson(jsonObject);
        API.get(this).colseAlbumPicsById(content)
                .subscribe(new Callback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult listBaseResult) {
                        ToastUtils.show(StoryDetailActivity.this, "已关闭");
                        // Marking closed locally means the next menu hides the close row; the
                        // cached modular info is updated too, except for "ablum".
                        isAblumClose = true;
                        if (data != null && !"ablum".equals(type) && data.getModularinfo() != null) {
                            data.getModularinfo().setClose(true);
                        }
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String description) {
                        // Only user code 20031 produces a message; other failures are silent.
                        if (20031 == userCode) {
                            ToastUtils.show(getActivity(), "非本人操作");
                        }
                    }
                });
    }

    private void more() {
        // The sheet is rebuilt on every call, and its three rows route back to onClick.
        View view = mLayoutInflater.inflate(R.layout.dialog_story_detail_more, null);
        LinearLayout invite_container = (LinearLayout) view.findViewById(R.id.invite_container);
        LinearLayout close_container = (LinearLayout) view.findViewById(R.id.close_container);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView close = (TextView) view.findViewById(R.id.close);
        invite_container.setOnClickListener(this);
        close_container.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // The close row is made visible only while the story is open; otherwise the close label's
        // text is replaced.
        if (!isAblumClose) {
            close_container.setVisibility(View.VISIBLE);
        } else {
            close.setText("已关闭");
        }

        if (isAuthInvitation) {
            invite_container.setVisibility(View.VISIBLE);
        }

        // Pinned to the bottom at full width with zero offsets, so it sits as an action sheet.
        moreDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        moreDialog.setContentView(view);
        Window dialogWindow = moreDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = 0;
            lp.x = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            moreDialog.onWindowAttributesChanged(lp);
        }
        moreDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_bar_right:
                more();
                break;
            case R.id.invite_container:
                //邀请大家一起拍
                if ("ablum".equals(type)) {
                    Router.invite(this, id, false);
                } else {//授权邀请其他板块
                    if (data != null && data.getModularinfo() != null && data.getModularinfo().isAuthInvitation()) {
                        Router.invite(this, data.getModularinfo().getMtypeid(), false);
                    }
                }
                break;
            case R.id.close_container:
                // The sheet is dismissed before the close request is sent.
                if (moreDialog != null && moreDialog.isShowing())
                    moreDialog.dismiss();
                //关闭
                if ("ablum".equals(type)) {
                    closeStory(id);
                } else {
                    // For types other than "ablum", closing also needs the details to grant
                    // invitation.
                    if (data != null && data.getModularinfo() != null && data.getModularinfo().isAuthInvitation()) {
                        closeStory(data.getModularinfo().getMtypeid());
                    }
                }
                break;
            case R.id.cancel:
                if (moreDialog != null && moreDialog.isShowing())
                    moreDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the early finish in initData, where listen() never runs.
        super.onDestroy();
        // Both event subscriptions are released here.
        if (storyDetailsSubscription != null) {
            storyDetailsSubscription.unsubscribe();
        }
        if (dynamicDeleteSubscription != null) {
            dynamicDeleteSubscription.unsubscribe();
        }
    }
}
