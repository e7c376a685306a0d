/*
 * Shows one task's details in a dialog and lets the user claim it. The task id from getInstance is
 * read from the arguments in initData, which requests the details, and the reply fills the views
 * in handleData. That step also measures the distance to the device's last known location and
 * decides whether the claim button is enabled. Clicks are routed through onClick, where claiming
 * either opens the camera or posts a bus event, depending on the flag set by the caller.
 */
package cn.ixvonex.moment.module.find.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.TaskDetail;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.camera.CameraActivity;
import cn.ixvonex.moment.module.find.TaskDynamicListActivity;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.util.ImageLoaderManager;
import cn.ixvonex.moment.module.user.view.ImageShower;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.example.gaodesdk.AMapManager;

import java.text.DecimalFormat;

/**
 * Listens to its own avatar, close, check and state views, so one onClick switch handles every
 * click.
 */
public class TaskDetailDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Text views bound in initView. Until handleData runs they show only what the layout gives
     * them.
     */
    private TextView taskname,username,zonge,redpackage_surplus,redpackage_amount,redpackage_count,explain,check;
    private LinearLayout photo_container;
    /**
     * True from onStart, when a dialog exists, until onStop. It is read through isShowing().
     */
    private boolean isShowing = false;
    private ImageButton close;
    private Button state;
    private ImageView user_avatar;
    private TaskDetail taskDetail;
    private String tasklabel;
    private String taskid;
    private LayoutInflater mLayoutInflater;
    /**
     * Two fixed decimals for money, so a total of "12.5" is shown as 12.50.
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Filler images used when the task has no example pictures.
     */
    private int[] defaultImages = {R.drawable.base_show0,R.drawable.base_show1,R.drawable.base_show2};
    /**
     * The id goes in the arguments bundle rather than a field, so initData can still read it if
     * the fragment is recreated from its arguments.
     */
    public static TaskDetailDialog getInstance(String taskid){
        TaskDetailDialog f = new TaskDetailDialog();
        Bundle bdl = new Bundle();
        bdl.putString("taskid",taskid);
        f.setArguments(bdl);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists here because onCreateDialog runs first. A transparent window
        // background lets only the inflated layout's own shape show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mLayoutInflater = inflater;
        View view = mLayoutInflater.inflate(R.layout.dialog_get_task, container);
        // initView must run before initData, because the reply to the request started in initData
        // writes into these bound views.
        initView(view);
        initData();
        initEvent();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            isShowing = true;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
              // Width is 90% of the screen, for example 972 px on a 1080 px wide display. The
              // height of -2 is WRAP_CONTENT.
              dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), -2);
        }
    }

    @Override
    public void onStop() {
        isShowing = false;
        super.onStop();
    }




    private void initView(View view) {
        close=(ImageButton)view.findViewById(R.id.close);
        taskname = (TextView)view.findViewById(R.id.taskname);
        username=(TextView)view.findViewById(R.id.username);
        user_avatar = (ImageView)view.findViewById(R.id.user_avatar);
        zonge = (TextView)view.findViewById(R.id.zonge);
        redpackage_surplus=(TextView)view.findViewById(R.id.redpackage_surplus);
        redpackage_amount=(TextView)view.findViewById(R.id.redpackage_amount);
        redpackage_count=(TextView)view.findViewById(R.id.redpackage_count);
        explain = (TextView)view.findViewById(R.id.explain);
        check=(TextView)view.findViewById(R.id.check);
        state = (Button)view.findViewById(R.id.state);
        photo_container = (LinearLayout)view.findViewById(R.id.photo_container);
    }

    private void initData() {
        Bundle bundle = getArguments();
        taskid = bundle.getString("taskid");
        // The request is asynchronous, so this returns at once and the views are filled later,
        // when handleData is called.
        queryUserTaskDetailId(taskid);
    }

    private void initEvent() {
        user_avatar.setOnClickListener(this);
        close.setOnClickListener(this);
        check.setOnClickListener(this);
        state.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog so that the dialog built there uses this
        // no-title transparent theme.
        setStyle(STYLE_NO_TITLE, R.style.transparentFrameWindowStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Chooses what claiming does in onClick. It defaults to false, which posts a bus event; true
     * opens the camera.
     */
    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * 查询某个任务的详情
     */
    private void queryUserTaskDetailId(String taskid){
        // Sends the stored token and the current user id along with the task id.
        API.get(getActivity())
                .queryUserTaskBytaskId(LocalConfig.getToken(), UserSession.getUserId(),taskid)
                .subscribe(new Callback<BaseResult<TaskDetail>>(){
                    @Override
                    public void onSuccess(BaseResult<TaskDetail> baseResult) {
                        LogUtils.e("任务详情："+String.valueOf(baseResult.getResult()));
                        handleData(baseResult.getResult());

                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        // On failure the error is only logged, so the dialog keeps its layout
                        // defaults and taskDetail stays null.
                        LogUtils.e("Error Message:" + message);
                    }
                });

    }

    /**
     * Keeps the result in taskDetail, so the avatar click can use its user id, and keeps the label
     * for claiming.
     */
    private void handleData(TaskDetail taskDetail){
        this.taskDetail = taskDetail;
        tasklabel = taskDetail.getTasklabel();
        taskname.setText(tasklabel);
        username.setText(taskDetail.getUserDetails().getFullname());
        redpackage_count.setText(taskDetail.getDailyneednum());
        explain.setText(taskDetail.getTaskcontent());
        if(!TextUtils.isEmpty(taskDetail.getTasktotal())){
            // For example, a total of "100" becomes ￥100.00元.
            zonge.setText("￥"+format.format(Double.parseDouble(taskDetail.getTasktotal()))+"元");
        }
        if(!TextUtils.isEmpty(taskDetail.getConsumed())) {
            double consumed = Double.parseDouble(taskDetail.getConsumed());
            double total = Double.parseDouble(taskDetail.getTasktotal());
            // Remaining money is the total minus the consumed amount. A total of 100 with 37.5
            // consumed shows ￥62.50元.
            redpackage_surplus.setText("￥" + format.format(total - consumed) + "元");
        }
        if(!TextUtils.isEmpty(taskDetail.getDailyamount())){
            redpackage_amount.setText(""+format.format(Double.parseDouble(taskDetail.getDailyamount())));
        }
        //设置头像
        ImageLoaderManager.getLoader(getActivity())
                .displayImage(WebConfig.getAvatarUrl(taskDetail.getUserDetails().getHeadportrait()),user_avatar);
        //计算距离
        LatLng startLatlng = new LatLng(Double.parseDouble(taskDetail.getLatitude()),Double.parseDouble(taskDetail.getLongitude()));
        AMapLocation me = AMapManager.getLocation();
        // Straight-line distance in metres between the task's coordinates and the device's last
        // location from AMapManager. The 300 below is compared in these same metres. Before the
        // first fix there is no location, so the task counts as out of range.
        double d = me == null ? Double.MAX_VALUE
                : AMapUtils.calculateLineDistance(startLatlng,new LatLng(me.getLatitude(),me.getLongitude()));
        // If the state is empty or has any other value, the button keeps the text and enabled
        // state it already has.
        if(!TextUtils.isEmpty(taskDetail.getState())){
            // For an open task the checks run in order, and the first match wins: already joined
            // today, then the task belongs to the user, then the distance is over 300 m. Only when
            // none of them match is the button enabled. With d = 250 on another user's task not
            // yet joined, the button reads "领取任务".
            if(taskDetail.getState().equals("RELEASED") || taskDetail.getState().equals("INPROCESS")){
                if("1".equals(taskDetail.getIspati())){
                    state.setEnabled(false);
                    state.setText("今日已领取");
                }else if(UserSession.getUserId().equals(taskDetail.getUserid())) {
                    state.setEnabled(false);
                    state.setText("不能领取自己的任务");
                }else if(d>300){
                    state.setEnabled(false);
                    state.setText("需在300m范围内领取");
                }else{
                    state.setEnabled(true);
                    state.setText("领取任务");
                }
            }else if(taskDetail.getState().equals("ENDED")){
                state.setEnabled(false);
                state.setText("已结束");
            }
        }
            //设置示例图片
            if(taskDetail.getPicList().size()>0){
                // Always adds exactly three slots. When an index is past the end of the list, get
                // throws and the catch adds a placeholder instead. With one picture, the strip
                // shows that picture followed by two base_show images.
                for(int i = 0 ; i<3;i++){//显示三张，缺少的用默认图片补齐
                    try {
                        final TaskDetail.Pic pic = taskDetail.getPicList().get(i);
                        ImageView imageView = (ImageView)mLayoutInflater.inflate(R.layout.item_task_image, null);
                        imageView.setScaleType(ScaleType.FIT_XY);
                        LayoutParams params= new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                        // Each thumbnail is a square whose side is the container's current height.
                        // The right margin of 10 px spaces the thumbnails apart.
                        params.width = photo_container.getHeight();
                        params.height = photo_container.getHeight();
                        params.rightMargin = 10;
                        imageView.setLayoutParams(params);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The thumbnail loads the half-size image, but a tap opens
                                // ImageShower with the full cover URL under the "url" extra.
                                startActivity(new Intent(getActivity(), ImageShower.class).putExtra("url",WebConfig.getDynamicCoverUrl(pic.getPicaddress())));
                            }
                        });
                        ImageLoaderManager.getLoader(getActivity())
                                .displayImage(WebConfig.getHalfImageUrl(pic.getPicaddress()), imageView);
                        // Added last in the try block, so an exception thrown earlier adds nothing
                        // from here and only the catch's placeholder is shown.
                        photo_container.addView(imageView);
                    }catch (Exception e){
                        //没有示例图片，添加默认图片
                        ImageView imageView = (ImageView)mLayoutInflater.inflate(R.layout.item_task_image, null);
                        imageView.setScaleType(ScaleType.FIT_XY);
                        LayoutParams params= new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                        params.width = photo_container.getHeight();
                        params.height = photo_container.getHeight();
                        params.rightMargin = 10;
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(R.drawable.base_show);
                        photo_container.addView(imageView);
                    }
                }
            }else{
                // With an empty list, one view is added for each of the three default drawables,
                // in array order.
                for(int res:defaultImages){
                    ImageView imageView = (ImageView)mLayoutInflater.inflate(R.layout.item_task_image, null);
                    imageView.setScaleType(ScaleType.FIT_XY);
                    LayoutParams params= new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                    params.width = photo_container.getHeight();
                    params.height = photo_container.getHeight();
                    params.rightMargin = 10;
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(res);
                    photo_container.addView(imageView);
                }
            }
        //末尾添加一个空白图片
        ImageView imageView = (ImageView)mLayoutInflater.inflate(R.layout.item_task_image, null);
        imageView.setScaleType(ScaleType.FIT_XY);
        LayoutParams params= new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.width = photo_container.getHeight();
        params.height = photo_container.getHeight();
        params.rightMargin = 10;
        imageView.setLayoutParams(params);
        photo_container.addView(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_avatar:
                //个人详情界面;
                if(taskDetail != null){
                    // Does nothing until the details have arrived, because taskDetail is null
                    // before that.
                    Router.otherUser(getActivity(),taskDetail.getUserid());
                }
                break;
            case R.id.close:
                // Closing only dismisses the dialog; no request is sent.
                this.dismiss();
                break;
            case R.id.state:
                //领取任务
                if(flag){
                    // Passes the task id and label on to the camera screen. The label comes from
                    // handleData and is null before the details load.
                    startActivity(new Intent(getActivity(), CameraActivity.class).putExtra("taskid", taskid).putExtra("tasklabel",tasklabel));
                }else {
                    // Without the flag, the claim is announced as a TASK event, for whatever is
                    // subscribed to the bus.
                    RxBus.post(new RxEvent.TASK(taskid,tasklabel));
                }
                // Both branches show the same toast and then dismiss the dialog.
                ToastUtils.show(getActivity(),"成功领取任务，赶快做任务吧！");
                this.dismiss();
                break;
            case R.id.check:
                //任务动态列表
                startActivity(new Intent(getActivity(), TaskDynamicListActivity.class).putExtra("taskid",taskid));
                break;
            default:
                break;

        }
    }
}
