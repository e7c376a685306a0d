/*
 * Part of the backend stand-in (see MomentServer): everything the server keeps, in memory, for
 * its lifetime. Tests may read it, and may put data in it where an issue allows.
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
     * or follow.
     */
    public final Map<String, java.util.List<Map<String, Object>>> pushRecords = new HashMap<>();
    /** The dynamics (photo and video posts) by id, oldest first. */
    public final Map<String, cn.ixvonex.moment.component.network.netservice.model.DynamicPicture> dynamics = new LinkedHashMap<>();
    /** The stories (albums, modules) by id, oldest first. */
    public final Map<String, cn.ixvonex.moment.component.network.netservice.model.Story> stories = new LinkedHashMap<>();

    // Home (HomeEndpoints)
    /** The carousel banners, in showing order; seed/banners.json at start. */
    public final java.util.List<cn.ixvonex.moment.component.network.netservice.model.Banner> banners = new java.util.ArrayList<>();
    /** The app versions released (getRtpAppVersionNumber answers the newest). */
    public final java.util.List<cn.ixvonex.moment.component.network.netservice.model.Version> versions = new java.util.ArrayList<>();
    /** The newest material pack: materialversion and materialaddress (its key in files under /timepic/); null while none. */
    public Map<String, String> material;
    /** The last location each user sent, by userid: the fields of updateUserLocationInfo. */
    public final Map<String, Map<String, String>> locations = new HashMap<>();
}
