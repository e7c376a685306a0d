/*
 * Lets the user pick friends to invite to an activity whose id comes from the Uri's param_id,
 * listing them in an InviteUserListLayout that is added to the container at runtime. The confirm
 * button in the title bar works in one of two modes chosen by param_extra. It either posts the
 * picked users on RxBus as an InvitedUsers event and closes, or sends them to the server through
 * saveAlbumInvitationUser and closes on success.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.InviteUser;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.user.view.InviteUserListLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class InviteActivity extends BaseActivity {
    private IconFontTextView back;
    private TextView title_right;
    /**
     * List view created in code and added to the container; initData gives it the activity id and
     * then starts its first refresh.
     */
    private InviteUserListLayout mInviteUserListLayout;

    private String activityid;
    /**
     * True only when param_extra equals "true", ignoring case; a missing parameter gives false, so
     * sending to the server is the default.
     */
    private boolean returnData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        back = $(R.id.back);
        title_right = $(R.id.title_right);
        title_right.setText("确定");
        title_right.setTextColor(this.getResources().getColor(R.color.white));
        title_right.setVisibility(View.VISIBLE);

        TextView mTextView = $(R.id.title);
        mTextView.setText("邀请好友");

        LinearLayout container = $(R.id.container);
        mInviteUserListLayout = new InviteUserListLayout(this);
        container.addView(mInviteUserListLayout);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    private void initData() {
        activityid = getIntent().getData().getQueryParameter("param_id");
        returnData = Boolean.parseBoolean(getIntent().getData().getQueryParameter("param_extra"));
        // The id is handed to the list before the first refresh is started.
        mInviteUserListLayout.setActivityId(activityid);
        mInviteUserListLayout.manuallyRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                // In return mode nothing is sent to the server; the calling screen receives the
                // selection through the event bus.
                if (returnData) {
                    RxBus.post(new RxEvent.InvitedUsers(mInviteUserListLayout.getInviteUser()));
                    finish();
                } else {
                    invite();
                }
                break;
        }
    }

    /**
     * Builds a JSON body with the viewer's id, the activity id and the picked user ids joined by
     * commas; for example, ids a, b and c become "a,b,c". With no one picked it only shows a toast
     * and sends nothing. On success the screen closes; on failure it stays open so the request can
     * be sent again.
     */
    private void invite() {

        JsonObject json = new JsonObject();
        json.addProperty("userid", UserSession.getUserId());
        json.addProperty("activityid", activityid);

        StringBuilder builder = new StringBuilder();
        ArrayList<InviteUser> inviteUser = mInviteUserListLayout.getInviteUser();
        if (inviteUser.size() == 0) {
            ToastUtils.show(this, "请选择好友");
        } else {
            int size = inviteUser.size();
            for (int i = 0; i < size; i++) {
                InviteUser user = inviteUser.get(i);
                if (i == size - 1) {
                    builder.append(user.getUserid());
                } else {
                    builder.append(user.getUserid()).append(",");
                }
            }
            LogUtils.e(inviteUser + "----" + builder.toString());
            json.addProperty("authuserids", builder.toString());
            // Gson turns the JsonObject into its JSON text, which is sent as a single string
            // parameter.
            String dataParam = new Gson().toJson(json);

            API.get(this).saveAlbumInvitationUser(dataParam).subscribe(new Callback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult result) {
                    ToastUtils.show(InviteActivity.this, "邀请成功");
                    InviteActivity.this.finish();
                }

                @Override
                protected void onFailure(int code, int userCode, String message) {
                    ToastUtils.show(InviteActivity.this, "邀请失败");
                }
            });
        }
    }
}
