/*
 * Binds one task record to a list row and handles its taps. onBindView copies the record's label,
 * street, amounts, participant count and state into the row's text views. A tap opens a
 * TaskDetailDialog for the record's id. A long press, wired only for type 1 rows, asks for
 * confirmation before deleteTask calls the server. The holder must be built through create so that
 * mContext is set before any dialog or toast needs it, and a successful delete only posts
 * RxEvent.taskDelete on RxBus without changing the list itself.
 */
package cn.ixvonex.moment.module.find.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.PostedTask;
import cn.ixvonex.moment.component.pay.view.AlertDialog;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.find.view.TaskDetailDialog;
import cn.ixvonex.moment.module.function.UserSession;

import java.text.DecimalFormat;

public class PostedTaskHolder extends RecyclerViewHolder implements View.OnLongClickListener {

    private Context mContext;
    private View container;
    private TextView taskname;
    private TextView address;
    private TextView yifahongbao;
    private TextView zonge;
    private TextView people;
    private TextView state;
    private ImageView icon_posted_task;
    /**
     * Record last passed to onBindView; onClick, onLongClick and deleteTask all read it, so they
     * act on whichever record the row currently shows.
     */
    private PostedTask data;
    /*保留两位小数*/
    private DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Fixed for the holder's lifetime; onBindView only has branches for 0 and 1, so type 2 rows
     * keep the default icon and get no long press.
     */
    private int type; //0：已参与，1：已发布，2：地图任务

    public PostedTaskHolder(View itemView, int type) {
        super(itemView);
        this.type = type;
        container = $(R.id.container);
        icon_posted_task = (ImageView) $(R.id.icon_posted_task);
        taskname = (TextView) $(R.id.item_posted_task_name);
        address = (TextView) $(R.id.item_posted_task_address);
        yifahongbao = (TextView) $(R.id.item_yifahongbao);
        zonge = (TextView) $(R.id.item_zonge);
        people = (TextView) $(R.id.item_people_count);
        state = (TextView) $(R.id.item_state);

        // Only the container is registered, and onClick switches on the view id, so taps on any
        // other id do nothing.
        container.setOnClickListener(this);
    }

    public static PostedTaskHolder create(Context context, int type) {
        // With a null parent, the layout's root layout_ attributes are not turned into layout
        // parameters when it is inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.item_posted_task, null);
        // Each holder keeps the context it was created with for dialogs and toasts.
        PostedTaskHolder holder = new PostedTaskHolder(view, type);
        holder.mContext = context;
        return holder;
    }

    /*数据绑定*/
    public void onBindView(PostedTask data) {
        this.data = data;
        if (type == 0) {
            icon_posted_task.setImageResource(R.drawable.icon_joined_task);
        } else if (type == 1) {
            // Long press, and with it deletion, is only offered on posted-task rows.
            container.setOnLongClickListener(this);
        }
        // An empty field clears the view's text.
        if (!TextUtils.isEmpty(data.getTasklabel())) {
            taskname.setText(data.getTasklabel());
        } else {
            taskname.setText("");
        }
        if (!TextUtils.isEmpty(data.getStreet())) {
            address.setText(data.getStreet());
        } else {
            address.setText("");
        }
        if (!TextUtils.isEmpty(data.getConsumed())) {
            // The amount string is parsed as a double and shown with two decimals, e.g. "5"
            // becomes 5.00 and "3.456" becomes 3.46; a non-numeric string throws
            // NumberFormatException.
            yifahongbao.setText("" + format.format(Double.parseDouble(data.getConsumed())));
        } else {
            yifahongbao.setText("");
        }
        if (!TextUtils.isEmpty(data.getTasktotal())) {
            zonge.setText("" + format.format(Double.parseDouble(data.getTasktotal())));
        } else {
            zonge.setText("");
        }
        if (!TextUtils.isEmpty(data.getTaskbidnumn())) {
            people.setText(data.getTaskbidnumn());
        } else {
            people.setText("");
        }
        if (!TextUtils.isEmpty(data.getState())) {
            // taskendtime is read as seconds and turned into milliseconds, and the time left is
            // truncated to whole days plus one. Example: an end 36 hours away gives 129,600,000 /
            // 86,400,000 = 1, so daycount is 2.
            int daycount = (int) ((Long.parseLong(data.getTaskendtime()) * 1000 -
                    System.currentTimeMillis()) / (1000 * 60 * 60 * 24) + 1);
            // RELEASED and INPROCESS rows end up showing the remaining-days text, ENDED shows its
            // own label, and any other state leaves the view blank.
            if (data.getState().equals("RELEASED")) {
                state.setText("已发布");
                state.setText("剩余" + daycount + "天");
            } else if (data.getState().equals("INPROCESS")) {
                state.setText("进行中");
                state.setText("剩余" + daycount + "天");
            } else if (data.getState().equals("ENDED")) {
                state.setText("已结束");
            } else {
                state.setText("");
            }
        } else {
            state.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                // Uses the id of the record bound when the tap happens; the dialog is shown
                // through the fragment manager of the holder's base activity.
                TaskDetailDialog taskDetailDialog = TaskDetailDialog.getInstance(data.getId());
                taskDetailDialog.setFlag(true);
                taskDetailDialog.show(this.getBaseActivity().getFragmentManager(), "TaskDetailDialog");
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        new AlertDialog(mContext).builder()
                .setMsg("确定删除此任务？")
                .setCancelable(true).setPositiveButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTask(data.getId());
            }
        }).setNegativeButton("取消", null).show();
        // Consumes the long press, so lifting the finger does not also open the task.
        return true;
    }

    /*删除任务*/
    private void deleteTask(String taskid) {
        // Ended tasks are refused locally without sending a request; for other states the server
        // may still refuse, and onFailure handles that.
        if(data.getState().equals("ENDED")){
            ToastUtils.show(mContext,"不能删除已结束任务");
        }else{
            API.get(mContext).deleteUserTaskById(LocalConfig.getToken(), UserSession.getUserId(), taskid).subscribe(new Callback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    // Subscribers to RxEvent.taskDelete learn of the deletion this way; the holder
                    // does not touch the adapter or its data.
                    RxBus.post(RxEvent.taskDelete);
                    ToastUtils.show(mContext, "删除成功");
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    // Only the two user codes below get specific messages, for a task someone has
                    // already joined and for an expired task; any other code shows a generic
                    // delete-failed toast.
                    switch (userCode) {
                        case 20026:
                            ToastUtils.show(mContext, "任务已有人参与，不能删除");
                            break;
                        case 20030:
                            ToastUtils.show(mContext, "任务已过期，不能删除");
                            break;
                        default:
                            ToastUtils.show(mContext, "删除失败");
                    }
                }
            });
        }
    }
}
