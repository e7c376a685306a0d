/*
 * Part of the backend stand-in (see MomentServer): everything the server keeps, in memory, for
 * its lifetime. Tests may read it, and put data in it.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.User;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Store {
    /** Uploaded objects by request path (/bucket/key). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The server tokens issued. */
    public final Set<String> tokens = new HashSet<>();
    /** The users by id, with their details and counts (userExtend). */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** The ids of the users whose session is open: logged in and not logged out. */
    public final Set<String> sessions = new HashSet<>();
    /** Who follows whom: the ids each user follows, by the follower's id. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** IM tokens issued, by userid (PushEndpoints). */
    public final Map<String, String> imTokens = new HashMap<>();
    /** Push registration ids, by userid (PushEndpoints). */
    public final Map<String, String> pushIds = new HashMap<>();
    /**
     * Push notification records by userid, oldest first (PushEndpoints). Each is a UserMessage as
     * JSON (id, content, createdate, rsult {id, fansid}) plus its "type": reward, comment, answer
     * or follow; "readed" once marked read.
     */
    public final Map<String, java.util.List<Map<String, Object>>> pushRecords = new HashMap<>();
    /** The dynamics (photo and video posts) by id, oldest first. */
    public final Map<String, cn.ixvonex.moment.component.network.netservice.model.DynamicPicture> dynamics = new LinkedHashMap<>();
    /** The stories (albums, modules) by id, oldest first. */
    public final Map<String, cn.ixvonex.moment.component.network.netservice.model.Story> stories = new LinkedHashMap<>();
    // The detail page of a dynamic (DetailEndpoints)
    /** Comments by dynamic id, oldest first; each comment holds its replies. */
    public final Map<String, java.util.List<cn.ixvonex.moment.component.network.netservice.model.DynamicComment>> comments = new HashMap<>();
    /** Who praises each dynamic: user ids by dynamic id, in the order of praising. */
    public final Map<String, Set<String>> praises = new HashMap<>();
    /** The tags of all dynamics by tag id, oldest first. */
    public final Map<String, Tag> tags = new LinkedHashMap<>();
    /** Followed places by userid: the fields each attentionDynamicLocation sent. */
    public final Map<String, java.util.List<Map<String, String>>> places = new HashMap<>();

    /** A tag on a dynamic, with the ids of the users who praise it. */
    public static class Tag {
        public String id;
        public String dynamicid;
        public String content;
        public String userid;
        /** CUSTOMIZE, or THEMATIC for a topic, whose id is then the topic's id. */
        public String tagtype;
        public final Set<String> praises = new java.util.LinkedHashSet<>();
    }
    // 钱包 (WalletEndpoints); records are the app's models as JSON maps
    /** The Ping++ charges created by accountRecharge, oldest first; none is ever paid here. */
    public final java.util.List<Map<String, Object>> charges = new java.util.ArrayList<>();
    /** Balance records (BalanceDetails) by userid, oldest first: rewards paid and received, withdrawals. */
    public final Map<String, java.util.List<Map<String, Object>>> moneyRecords = new HashMap<>();
    /** The rewards of each dynamic (Reward, plus the payer's "userid"), by dynamicid, oldest first. */
    public final Map<String, java.util.List<Map<String, Object>>> rewards = new HashMap<>();
    /** The WeChat accounts bound for withdrawal (AuthWX), by userid. */
    public final Map<String, Map<String, Object>> wechats = new HashMap<>();
    /** The SMS codes sent to bind a phone, by phone number. */
    public final Map<String, String> authCodes = new HashMap<>();
    /** Points records (UserIntegral: integraltype, integralnumber, createdate) by userid, oldest first. */
    public final Map<String, java.util.List<Map<String, Object>>> integrals = new HashMap<>();
    /** Lottery wins (Award: id, award, prizename, winningname) by userid, oldest first. */
    public final Map<String, java.util.List<Map<String, Object>>> lotteries = new HashMap<>();
    /** SMS codes sent, by phone number (AccountEndpoints); a successful check uses the code up. */
    public final Map<String, String> codes = new HashMap<>();
    /** Third-party accounts: "<type>:<loginkey>" to userid (AccountEndpoints). */
    public final Map<String, String> thirdLogins = new HashMap<>();
    /** Feedback texts by userid, oldest first (AccountEndpoints). */
    public final Map<String, java.util.List<String>> feedback = new HashMap<>();
    /** The places each user follows, by userid (ProfileEndpoints). */
    public final Map<String, java.util.List<cn.ixvonex.moment.component.network.netservice.model.UserLocation>> positions = new HashMap<>();
    /** The interests of each user, by userid (ProfileEndpoints). */
    public final Map<String, java.util.List<cn.ixvonex.moment.component.network.netservice.model.UserInterest>> interests = new HashMap<>();
    // 列表、搜索与收藏 (ListEndpoints)
    /** The ids of the dynamics each user collected, by userid. */
    public final Map<String, Set<String>> collections = new HashMap<>();
    // Home (HomeEndpoints)
    /** The carousel banners, in showing order; seed/banners.json at start. */
    public final java.util.List<cn.ixvonex.moment.component.network.netservice.model.Banner> banners = new java.util.ArrayList<>();
    /** The app versions released (getRtpAppVersionNumber answers the newest). */
    public final java.util.List<cn.ixvonex.moment.component.network.netservice.model.Version> versions = new java.util.ArrayList<>();
    /** The newest material pack: materialversion and materialaddress (its key in files under /timepic/); null while none. */
    public Map<String, String> material;
    /** The last location each user sent, by userid: the fields of updateUserLocationInfo. */
    public final Map<String, Map<String, String>> locations = new HashMap<>();
    // 相机与发布 (CameraEndpoints); albums are stories
    /**
     * The fields each insertDynamic sent, by dynamic id: taskid (the task the photo is for), the tag
     * (an album: tagtype THEMATIC, tagid the album's id), and a video's videosize, videoformat and videotime.
     */
    public final Map<String, Map<String, String>> dynamicFields = new HashMap<>();
    // 故事、模块与相册 (StoryEndpoints); albums are stories
    /** Album invitations, oldest first: userid is the invitee, ruserDetails the inviter; isaccept 0 open, 1 agreed, 2 refused. */
    public final java.util.List<cn.ixvonex.moment.component.network.netservice.model.InvitationInfo> invitations = new java.util.ArrayList<>();
    /** The ids of the closed albums. */
    public final Set<String> closedAlbums = new HashSet<>();
    /** Who follows each story: user ids by story id. */
    public final Map<String, Set<String>> activityFans = new HashMap<>();
    // 问问 (QuestionEndpoints)
    /** The questions by id, oldest first: the fields insertAsk sent, with id, userDetails and createdate. */
    public final Map<String, Map<String, Object>> questions = new LinkedHashMap<>();
    /** The answers (QuestionAnswer as JSON maps, each with its replyList) by question id, oldest first. */
    public final Map<String, java.util.List<Map<String, Object>>> answers = new HashMap<>();
    // 地图与任务 (MapEndpoints)
    /** The tasks by id, oldest first; created on the server side only (a seed, or tests). */
    public final Map<String, cn.ixvonex.moment.component.network.netservice.model.TaskDetail> tasks = new LinkedHashMap<>();
}
