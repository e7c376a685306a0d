/*
 * Shows a dialog listing the current user's albums so one can be picked. Each time the dialog
 * starts, it sizes its window, loads up to 100 albums (page 1) into a fresh ChooseAblumAdapter,
 * and subscribes to the adapter's FragmentChooseAblum events to remember the last tapped album.
 * onStop ends that subscription. Confirm posts the remembered album as a ChooseAblum event, the
 * new item posts createAblum, and cancel dismisses and hides the soft keyboard.
 */
package cn.ixvonex.moment.module.camera.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.Ablum;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.camera.adapter.ChooseAblumAdapter;
import cn.ixvonex.moment.module.function.UserSession;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import rx.Subscription;
import rx.functions.Action1;

public class ChooseAblumDialogFragment extends DialogFragment implements View.OnClickListener {


    private View view;
    private IconFontTextView choose_ablum_new;
    private RecyclerView choose_ablum_recycle;
    private Button fragment_choose_ablum_cancel;
    private Button fragment_choose_ablum_confirm;
    /**
     * Last album picked in the list; null until a row is tapped, and kept across stop and start of
     * this instance.
     */
    private Ablum ablum;
    /**
     * RxBus subscription made in iniData and released in onStop, so no events arrive while stopped
     * and the next start does not add a second one.
     */
    private Subscription ablumSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.transparentFrameWindowStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dialog_choose_ablum, container);


        initView(view);
        initEvent();
        return view;
    }

    //设置宽高
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogW = dialog.getWindow();

            if (dialogW != null) {
                dialogW.getAttributes().windowAnimations = R.style.dialog_anim;
                // Width is 85% of the screen, e.g. 918 px on a 1080 px display, and height is a
                // fixed 260 dp converted to pixels.
                dialogW.setLayout((int) (dm.widthPixels * 0.85), PixelUtils.dp2px(260.0F, getActivity()));
            }

        }
        // Data loads here instead of in onCreateView, so it is fetched again each time the dialog
        // returns to the started state.
        iniData();
    }

    @Override
    public void onStop() {
        if (ablumSubscription != null) {
            ablumSubscription.unsubscribe();
            ablumSubscription = null;
        }
        super.onStop();
    }

    private void iniData() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", UserSession.getUserId());
        String params = new Gson().toJson(jsonObject);
        // The failure toast uses the application context, which stays usable even if the activity
        // is gone when the reply arrives.
        final Context appContext = getActivity().getApplicationContext();
        API.get(getActivity()).queryAlbumByUserId(params, 1, 100).subscribe(new Callback<BaseResult<List<Ablum>>>() {
            @Override
            public void onSuccess(BaseResult<List<Ablum>> baseResult) {
                LogUtils.e("我的相册：" + baseResult.getResult());
                // A new adapter replaces any earlier one, so the selection shown comes only from
                // the freshly loaded albums.
                ChooseAblumAdapter mChooseAblumAdapter = new ChooseAblumAdapter(baseResult.getResult());
                choose_ablum_recycle.setAdapter(mChooseAblumAdapter);
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                ToastUtils.show(appContext, "加载数据失败");

            }
        });

        // Only stores the album from the event; nothing is posted onward until confirm is tapped.
        ablumSubscription = RxBus.toObservable(RxEvent.FragmentChooseAblum.class).subscribe(new Action1<RxEvent.FragmentChooseAblum>() {
            @Override
            public void call(RxEvent.FragmentChooseAblum fragmentChooseAblum) {
                ablum = fragmentChooseAblum.getAblum();
            }
        });


    }

    private void initView(View view) {
        choose_ablum_new = (IconFontTextView) view.findViewById(R.id.choose_ablum_new);
        choose_ablum_recycle = (RecyclerView) view.findViewById(R.id.choose_ablum_recycle);
        fragment_choose_ablum_confirm = (Button) view.findViewById(R.id.fragment_choose_ablum_confirm);
        fragment_choose_ablum_cancel = (Button) view.findViewById(R.id.fragment_choose_ablum_cancel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        choose_ablum_recycle.setLayoutManager(linearLayoutManager);
        //滑动溢出
        OverScrollDecoratorHelper.setUpOverScroll(choose_ablum_recycle, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

    }

    private void initEvent() {
        choose_ablum_new.setOnClickListener(this);
        fragment_choose_ablum_cancel.setOnClickListener(this);
        fragment_choose_ablum_confirm.setOnClickListener(this);
    }

    /**
     * Activity.isDestroyed needs API 17, which is why the annotation is here.
     */
    @RequiresApi(api = 17)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_ablum_new:

                // The createAblum event is skipped for a destroyed activity, but the dialog is
                // dismissed in either case.
                if (!getActivity().isDestroyed()) {
                    RxBus.post(RxEvent.createAblum);
                }
                dismiss();
                break;
            case R.id.fragment_choose_ablum_cancel:
                // Allows dismissing even after the activity has saved its state; the host is then
                // cast to BaseActivity, so it must be one.
                dismissAllowingStateLoss();
                ((BaseActivity) getActivity()).hideImm();
                break;
            case R.id.fragment_choose_ablum_confirm:
                // With no album chosen, the dialog stays open and asks the user to pick one.
                if (ablum != null) {
                    RxBus.post(new RxEvent.ChooseAblum(ablum));
                    dismiss();
                } else {
                    ToastUtils.show(getActivity(), "请选择相册");
                }
                break;
        }
    }

    @TargetApi(17)
    public void show(FragmentManager fragmentManager) {
        if (!fragmentManager.isDestroyed()) {
            this.show(fragmentManager, "fuck you");
        }
    }
}
