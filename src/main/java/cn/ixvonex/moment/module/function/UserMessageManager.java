package cn.ixvonex.moment.module.function;

import android.content.Context;
import android.text.TextUtils;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.UserMessage;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.config.LocalConfig;

import java.util.ArrayList;
import java.util.List;

public class UserMessageManager {
    private int rongImUnReadCount;
    private  List<UserMessage> dashang = new ArrayList<>();
    private List<UserMessage> comment = new ArrayList<>();
    private List<UserMessage> answer = new ArrayList<>();
    private List<UserMessage> follow = new ArrayList<>();

    UserMessageManager() {

    }



    public int getRongImUnReadCount() {
        return rongImUnReadCount;
    }

    public void incRongImUnReadCount() {
        this.rongImUnReadCount++;
    }

    public void setRongImUnReadCount(int rongImUnReadCount) {
        this.rongImUnReadCount = rongImUnReadCount;
        save();
    }

    public List<UserMessage> getDashang() {
        return dashang;
    }

    public void setDashang(List<UserMessage> dashang) {
        this.dashang = dashang;
    }

    public List<UserMessage> getComment() {
        return comment;
    }

    public void setComment(List<UserMessage> comment) {
        this.comment = comment;
    }

    public List<UserMessage> getAnswer() {
        return answer;
    }

    public void setAnswer(List<UserMessage> answer) {
        this.answer = answer;
    }

    public List<UserMessage> getFollow() {
        return follow;
    }

    public void setFollow(List<UserMessage> follow) {
        this.follow = follow;
    }

    public int getTotal() {
        return getDashangCount() + getCommentCount() + getAnswerCount() + getFollowCount() + rongImUnReadCount;
    }

    public int getDashangCount() {
        return dashang == null ? 0 : getUnReadCount(dashang);
    }

    public int getCommentCount() {
        return comment == null ? 0 : getUnReadCount(comment);
    }

    /**
     * 旧通知页的“赞”一栏即打赏通知
     */
    public int getZanCount() {
        return getDashangCount();
    }

    public int getAnswerCount() {
        return answer == null ? 0 : getUnReadCount(answer);
    }

    public int getFollowCount() {
        return follow == null ? 0 : getUnReadCount(follow);
    }


    public List<UserMessage> getList(String type) {
        List<UserMessage> message = null;

        switch (type) {
            case "reward":
                message = dashang;
                break;
            case "comment":
                message = comment;
                break;
            case "follow":
                message = follow;
                break;
            case "answer":
                message = answer;
                break;
        }
        return message;
    }

    private int getUnReadCount(List<UserMessage> list) {
        int count = 0;

        if(list != null) {
            for (UserMessage message : list) {
                if (!message.isReaded())
                    count++;
            }
        }
        return count;
    }


    public void deleteDashang(Context mContext, UserMessage message) {
            deleteMessage(mContext,dashang,message);

    }
    public void deleteComment(Context mContext, UserMessage message) {
            deleteMessage(mContext,comment,message);

    }
    public void deleteFollow(Context mContext, UserMessage message) {

            deleteMessage(mContext,follow,message);

    }
    public void deleteMessage(Context mContext, List<UserMessage> messages, UserMessage message) {
        if (message != null) {
            if (messages != null && messages.size() > 0) {
                LogUtils.e("message:"+message);
                LogUtils.e("messages:"+messages);

                for (int i = 0; i < messages.size(); i++) {
                    String id = TextUtils.isEmpty(message.getRsult().getId()) ? message.getRsult().getFansid() : message.getRsult().getId();
                    String idi = TextUtils.isEmpty(messages.get(i).getRsult().getId()) ? messages.get(i).getRsult().getFansid() : messages.get(i).getRsult().getId();
                    if (id.equals(idi)) {
                        messages.get(i).setReaded(true);

                        API.get(mContext).deleteRemotePushMessage(messages.get(i).getId()).subscribe(new SuccessCallback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult data) {
                                        LogUtils.e("删除消息：" + data);
                            }
                        });
                        RxBus.post(new RxEvent.MessageDot().setNotification(false));
                    }
                }
            }
        }
        save();
    }

    private void deleteAll(Context mContext, List<UserMessage> messages){

        String ids ="";
        if (messages != null && messages.size() > 0) {
            LogUtils.e("messages:"+messages);


            for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).setReaded(true);
                ids+=(TextUtils.isEmpty(ids) ? "" : ",")+messages.get(i).getId();
            }
            // 删除远程消息
            if(!TextUtils.isEmpty(ids)) {
                API.get(mContext).deleteRemotePushMessage(ids).subscribe(new Callback<BaseResult>() {
                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        LogUtils.e("删除消息失败：" + "httpCode：" + httpCode + "---usercode:" + userCode +"---message:"+message);
                    }

                    @Override
                    public void onSuccess(BaseResult data) {
                        LogUtils.e("删除消息：" + data);
                    }
                });
            }
            RxBus.post(new RxEvent.MessageDot().setNotification(false));

        }
        if (messages != null) {
            messages.clear();
        }
        save();

        RxBus.post(new RxEvent.MESSAGE());

    }

    public void deleteAll(Context mContext){
        deleteAll(mContext,dashang);

        deleteAll(mContext,comment);

        deleteAll(mContext,follow);

    }

    public void deleteDashang(Context mContext) {
        deleteAll(mContext,dashang);
    }
    public void deleteComment(Context mContext) {
        deleteAll(mContext,comment);

    }
    public void deleteFollow(Context mContext) {
            deleteAll(mContext,follow);
    }



    public void addMessage(Context mContext, String type, List<UserMessage> message) {
        if (mContext != null&&message!=null) {
            switch (type) {
                case "reward":
                    addMessage(mContext, dashang, message);
                    break;
                case "comment":
                    addMessage(mContext, comment, message);
                    break;
                case "follow":
                    addMessage(mContext, follow, message);
                    break;
                case "answer":
                    addMessage(mContext, answer, message);
                    break;
            }
        }
    }


    public void addMessage(Context mContext,  List<UserMessage> messages, List<UserMessage> message) {
        if (mContext != null&&message!=null) {
            if(messages==null){
                messages = new ArrayList<>();
            }
            RxBus.post(new RxEvent.MessageDot().setNotification(true));
            messages.addAll(message);

            save();
        }
    }

    public void save() {
        try {
            LocalConfig.setMessage(UserSession.getUserId(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
