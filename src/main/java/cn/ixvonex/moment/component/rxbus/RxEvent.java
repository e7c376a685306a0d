/*
 * Declares the event classes sent through RxBus. Most are empty marker classes whose type alone
 * carries the meaning, since subscribers select events by class. The rest carry small payloads
 * such as ids, counts, flags or model objects. Static fields hold ready-made instances of many
 * payload-free events, so a poster can reuse one object rather than allocate a new one.
 */
package cn.ixvonex.moment.component.rxbus;

import cn.ixvonex.moment.component.network.netservice.model.Ablum;
import cn.ixvonex.moment.component.network.netservice.model.InviteUser;
import cn.ixvonex.moment.component.network.netservice.model.StoryDetails;

import java.util.List;

/**
 * RxBus事件
 *
 */
public class RxEvent {
    /**
     * 登录成功
     */
    public static final LOGIN login = new LOGIN();
    /**
     * 退出
     */
    public static final LOGOUT logout = new LOGOUT();
    /**
     * 刷新用户信息
     */
    public static REFRESH_USER_INFO refreshUserInfo = new REFRESH_USER_INFO();

    /**
     * 开始发布动态
     */
    public static final DYNAMIC_ADD dynamicAdd = new DYNAMIC_ADD();

    /**
     * 发布动态的最后一个生命周期
     */
    public static final DYNAMIC_ADD_FINISH dynamicAddFinish = new DYNAMIC_ADD_FINISH();

    /**
     * A single shared MESSAGE instance whose num is mutable, so setNum on it changes the value
     * seen by every user of this field.
     */
    public static final MESSAGE message = new MESSAGE();

    /**
     * RCM has no fields; only its type distinguishes it.
     */
    public static final RCM rcm = new RCM();

    /**
     * 删除动态
     */
    public static final DYNAMIC_DELETE dynamicDelete = new DYNAMIC_DELETE();

    /**
     * 更新动态
     */
    public static final DYNAMIC_UPDATE dynamicupdate = new DYNAMIC_UPDATE();

    /**
     * 删除时间任务
     */
    public static final TASK_DELETE taskDelete = new TASK_DELETE();

    /**
     * 询问好友
     */
    public static final ASK ask = new ASK();

    /**
     * 采纳或取消采纳回答
     */
    public static final ANSWER_ADOPT answerAdopt = new ANSWER_ADOPT();

    /**
     * finish所有的activity
     */
    public static final FINISH finish = new FINISH();
    /**
     * 退出
     */
    public static final EXIT exit = new EXIT();
    /**
     * Created with hide set to false; the field is not final and the instance is mutable, so both
     * the reference and its flag can change for every user of it.
     */
    public static HIDEINPUT hideinput = new HIDEINPUT().setHide(false);
    /**
     * Like hideinput, refreshUserInfo, bindingscuess and createAblum, this field is not final and
     * can be reassigned.
     */
    public static OpenDrawerLayout mOpenDrawerLayout = new OpenDrawerLayout();
    public static BINDINGSCUESS bindingscuess=new BINDINGSCUESS();
    public static CreateAblum createAblum=new CreateAblum();

    public static class LOGIN {
    }

    public static class LOGOUT {
    }

    public static class ConversationListLoadDone {

    }

    public static class DYNAMIC_ADD {
    }

    public static class DYNAMIC_UPDATE {
    }

    public static class DYNAMIC_ADD_FINISH {
    }

    /**
     * Carries a count as a public mutable field set through the constructor.
     */
    public static class MESSAGECOUNT {
        public int count;

        public MESSAGECOUNT(int count) {
            this.count = count;
        }
    }

    public static class FINISH {
    }

    /**
     * MESSAGETASK and TASK have identical fields and constructors; subscribers tell them apart
     * only by class.
     */
    public static class MESSAGETASK {
        public MESSAGETASK(String taskid, String tasklabel) {
            this.taskid = taskid;
            this.tasklabel = tasklabel;
        }

        public String taskid;
        public String tasklabel;
    }

    public static class MESSAGE {
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public static class TASK {
        public TASK(String taskid, String tasklabel) {
            this.taskid = taskid;
            this.tasklabel = tasklabel;
        }
        public String taskid;
        public String tasklabel;
    }

    public static class RCM {
    }

    public static class ASK {
    }

    /**
     * 回答了问题
     */
    public static class ANSWER_REPLY {
    }

    public static class ANSWER_ADOPT {
    }

    public static class DYNAMIC_DELETE {
    }

    /**
     * 动态点赞或取消点赞
     */
    public static class ZAN {
        /**
         * Id of the post whose like state changed; praised distinguishes liking from cancelling a
         * like.
         */
        public String dynamicId;
        public boolean praised;

        public ZAN(String dynamicId, boolean praised) {
            this.dynamicId = dynamicId;
            this.praised = praised;
        }
    }

    public static class TASK_DELETE {
    }

    /**
     * 刷新动态已读
     */
    public static class REFRESH_READED {
        /**
         * The setter lets the id of an existing instance be changed after creation.
         */
        private String id;

        public REFRESH_READED(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * The base class holds untyped data; because RxBus filters with ofType, subscribing to Event
     * also receives LOCATION_POI and LOCATION_ADDRESS posts, and subscribers must cast data
     * themselves.
     */
    public static class Event {
        public Event(Object data) {
            this.data = data;
        }

        public Object data;
    }

    public static class REFRESH_USER_INFO {
    }

    /**
     * 位置事件
     */
    public static class LOCATION_POI extends Event {
        public LOCATION_POI(Object data) {
            super(data);
        }
    }

    /**
     * Has the same payload shape as LOCATION_POI; subscribers tell the two apart by class.
     */
    public static class LOCATION_ADDRESS extends Event {

        public LOCATION_ADDRESS(Object data) {
            super(data);
        }
    }


    public static class EXIT {
    }

    public static class HIDEINPUT {
        private boolean isHide;

        public boolean isHide() {
            return isHide;
        }

        /**
         * Returns this so a value can be built and configured in one expression, as the hideinput
         * field does.
         */
        public HIDEINPUT setHide(boolean hide) {
            isHide = hide;
            return this;
        }
    }

    public static class NOTIFICATION {

    }

    public static class OpenDrawerLayout {

    }
    /**
     * Three independent flags, all false by default; each setter returns this so calls chain, e.g.
     * new MessageDot().setMessage(true).setComment(false).
     */
    public static class MessageDot{
        boolean isMessage;
        boolean isComment;
        boolean isNotification;

        public boolean isComment() {
            return isComment;
        }

        public MessageDot setComment(boolean comment) {
            isComment = comment;
            return this;
        }

        public boolean isMessage() {
            return isMessage;
        }

        public MessageDot setMessage(boolean message) {
            isMessage = message;
            return this;
        }

        public boolean isNotification() {
            return isNotification;
        }

        public MessageDot setNotification(boolean notification) {
            isNotification = notification;
            return this;
        }
    }
    /**
     * 绑定成功后调用
     */
    public static class BINDINGSCUESS {
    }

    /**
     * 创建相册
     */
    public static class CreateAblum {
    }

    /**
     * ChooseAblum and FragmentChooseAblum hold the same album field, but as separate types a
     * subscriber to one does not receive posts of the other.
     */
    public static class ChooseAblum {
        /**
         * 选择的相册
         */
        private Ablum ablum;

        public Ablum getAblum() {
            return ablum;
        }

        public void setAblum(Ablum ablum) {
            this.ablum = ablum;
        }

        public ChooseAblum(Ablum ablum) {
            this.ablum = ablum;
        }
    }

    public static class FragmentChooseAblum {
        /**
         * 选择的相册
         */
        private Ablum ablum;

        public Ablum getAblum() {
            return ablum;
        }

        public void setAblum(Ablum ablum) {
            this.ablum = ablum;
        }

        public FragmentChooseAblum(Ablum ablum) {
            this.ablum = ablum;
        }
    }
    /**
     * 创建相册的完成事件
     */
    public static class CreateAblumFinish {
        public Ablum ablum;
        /**
         * isfirst is set with the album through the constructor; both fields stay public and
         * mutable.
         */
        public boolean isfirst;

        public CreateAblumFinish(boolean isfirst,Ablum ablum) {
            this.isfirst=isfirst;
            this.ablum = ablum;
        }
    }

    /**
     * 更新相册里面的好友信息
     */
    public static class InvitedUsers {
        /**
         * The list reference is stored as given, so later changes to the caller's list are visible
         * through this event.
         */
        public List<InviteUser> inviteUsers;

        public InvitedUsers(List<InviteUser> inviteUsers) {
            this.inviteUsers = inviteUsers;
        }
    }

    /**
     * 更新日记详情
     */
    public static class StoryDetail {
        /**
         * Holds the details object by reference, not as a copy.
         */
        public StoryDetails details;

        public StoryDetail(StoryDetails details) {
            this.details = details;
        }
    }

}
