/*
 * Shows one received invitation (inviter name and avatar, story name and image) and sends the
 * user's answer to accept or refuse it. getInstance stores the InvitationInfo as a parcelable
 * argument, which initData reads back when the view is built, and handleResult reuses the same
 * data for the request. Both buttons fire the request and dismiss at once without waiting for the
 * reply. Each dismissal is forwarded to an optional OnDismissListener, and an accepted invitation
 * posts a ChooseAblum event built from the invitation's activity id and tag name.
 */
package cn.ixvonex.moment.module.camera.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.Ablum;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.InvitationInfo;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.camera.interfaces.OnDismissListener;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 查看邀请详情---同意或者拒绝
 */
public class InviteDialogFragment extends DialogFragment implements View.OnClickListener {

    private CircleImageView dialog_invitation_avatar; // 用户头像
    private ImageView dialog_invitation_story_image; // 故事图片
    private TextView dialog_invitation_nickname; // 用户昵称
    private TextView dialog_invitation_tip; // 提示语
    private TextView dialog_invitation_story_name; // 故事名称
    private Button dialog_invitation_refuse; // 拒绝
    private Button dialog_invitation_agree; // 同意
    /**
     * Read in initData and reused by handleResult for the request id and the ChooseAblum event.
     */
    private InvitationInfo data;
    private OnDismissListener mOnDismissListener;

    /**
     * The invitation travels in the arguments bundle, which survives fragment re-creation, unlike
     * constructor parameters.
     */
    public static InviteDialogFragment getInstance(InvitationInfo invitationInfo) {
        InviteDialogFragment mInviteDialogFragment = new InviteDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("invitation", invitationInfo);
        mInviteDialogFragment.setArguments(bundle);
        return mInviteDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.transparentFrameWindowStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invitation, container);
        view.setPadding(0, 0, 0, 0);
        initView(view);
        initEvent();
        // initData runs after initView because it writes into the bound views.
        initData();
        return view;
    }

    /** 设置对话框宽度和动画 **/
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Taps outside the dialog don't close it, so the user answers with a button or the
            // back key.
            dialog.setCanceledOnTouchOutside(false);
            DisplayMetrics dm = new DisplayMetrics();//实例化一个对象dm,下面我们会用到
            // 取得屏幕尺寸
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogW = dialog.getWindow();
            if (dialogW != null) {
                dialogW.getAttributes().windowAnimations = R.style.dialog_anim;
                // The dialog is 85% of the screen width, e.g. 918 px on a 1080 px screen, with
                // height wrapping content.
                dialogW.setLayout((int) (dm.widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private void initView(View view) {
        dialog_invitation_avatar = ((CircleImageView) view.findViewById(R.id.dialog_invitation_avatar));
        dialog_invitation_story_image = ((ImageView) view.findViewById(R.id.dialog_invitation_story_image));
        dialog_invitation_nickname = ((TextView) view.findViewById(R.id.dialog_invitation_nickname));
        dialog_invitation_tip = ((TextView) view.findViewById(R.id.dialog_invitation_tip));
        dialog_invitation_story_name = ((TextView) view.findViewById(R.id.dialog_invitation_story_name));
        dialog_invitation_refuse = ((Button) view.findViewById(R.id.dialog_invitation_refuse));
        dialog_invitation_agree = ((Button) view.findViewById(R.id.dialog_invitation_agree));
    }

    private void initEvent() {
        dialog_invitation_refuse.setOnClickListener(this);
        dialog_invitation_agree.setOnClickListener(this);
    }

    private void initData() {
        data = getArguments().getParcelable("invitation");
        if (data != null) {
            UserDetails ruserDetails = data.getRuserDetails();
            // Inviter details are optional: without them the name, avatar and tip keep their
            // layout defaults, while the story name and image still load.
            if (ruserDetails != null) {
                dialog_invitation_nickname.setText(ruserDetails.getFullname());
                // On a failed load the default avatar is shown.
                Glide.with(this)
                        .load(WebConfig.getAvatarUrl(ruserDetails.getHeadportrait()))
                        .error(R.drawable.icon_avatar_default)
                        .into(dialog_invitation_avatar);

                // The inviter's full name is formatted into the tip string resource.
                dialog_invitation_tip.setText(String.format(getResources().getString(R.string.dialog_invitation_tip), ruserDetails.getFullname()));
            }
            dialog_invitation_story_name.setText(data.getTagname());
            Glide.with(this)
                    .load(WebConfig.getHalfImageUrl(data.getPhotourl()))
                    .error(R.drawable.image_city_story_default)
                    .into(dialog_invitation_story_image);
        }
    }

    /**
     * Sends isaccept "1" to accept or "2" to refuse, with the invitation id and the current user
     * id.
     */
    private void handleResult(final boolean isAccept) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", UserSession.getUserId());
        jsonObject.addProperty("id", data.getId());
        jsonObject.addProperty("isaccept", isAccept ? "1" : "2");
        String params = new Gson().toJson(jsonObject);
        // The application context is taken now because the dialog is dismissed right after this
        // call, so the failure toast does not depend on the fragment still being attached.
        final Context appContext = getActivity().getApplicationContext();
        
        API.get(getActivity()).invitationtoreprocessing(params).subscribe(new Callback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                // 同意后通知选择该故事相册
                if (isAccept) {
                    // Only acceptance notifies others; a successful refusal has no further effect.
                    RxBus.post(new RxEvent.ChooseAblum(new Ablum(data.getActivityid(), data.getTagname())));
                }
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                ToastUtils.show(appContext, (isAccept ? "接受" : "拒绝") + "邀请失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_invitation_refuse:
                handleResult(false);
                // Dismisses without waiting for the server, so a failure shows only as a toast.
                dismiss();
                break;
            case R.id.dialog_invitation_agree:
                handleResult(true);
                dismiss();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void show(FragmentManager fragmentManager) {
        if (fragmentManager.isDestroyed()) {
            return;
        }
        show(fragmentManager, "fuck you");
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener fires on every dismissal, whether from a button, the back key or code.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }
    
    /**
     * Optional; with no listener set, dismissal only closes the dialog.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }
    
}
