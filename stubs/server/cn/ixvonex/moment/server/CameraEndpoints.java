/*
 * Part of the backend stand-in (see MomentServer): publishing from the camera. Photo and video
 * dynamics (with their place, media keys, album and task), the user's albums, which are stories,
 * and the invitations to them.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.Ablum;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.InvitationInfo;
import cn.ixvonex.moment.component.network.netservice.model.InvitationListResult;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Handlers share the server's Store. An unknown user fails with MomentServer.Fail, and so does an
 * unknown story or invitation that is named to be closed or answered. insertDynamic builds the
 * dynamic as a field map turned into DynamicPicture through Gson and keeps the raw form beside it.
 * When it is tagged THEMATIC with a known story id, it raises that story's picture count and files
 * a tag under "dynamic id/story id". Saving an album stores one pending invitation, isaccept "0",
 * per comma-separated authuserids entry. Each answer of "1" raises the story's user count. Album
 * lists skip closed stories, and only the creator may close one.
 */
class CameraEndpoints {

    /** The place fields of insertDynamic, stored as sent. */
    private static final String[] PLACE = {"longitude", "latitude", "province", "city", "district", "street",
            "streetnum", "businesscircle", "address", "poiuid", "poiname", "poiphone", "poipostcode", "poiepoitype",
            "poiaddress"};

    static void register(final MomentServer server) {
        final Store store = server.store;
        // submitDynamic and submitVideoDynamic: a video comes with its videourl
        server.on("AppRtpUserDynamicController/insertDynamic", request -> {
            String userid = request.get("userid");
            details(store, userid);
            String id = newId();
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("id", newId());
            picture.put("url", request.get("photo"));
            picture.put("videourl", request.get("videourl"));
            picture.put("width", request.get("width"));
            picture.put("height", request.get("height"));
            picture.put("privacyType", "0");
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("id", id);
            fields.put("userid", userid);
            fields.put("uploadtime", String.valueOf(System.currentTimeMillis() / 1000));
            fields.put("dynamictype", request.get("videourl") == null ? "PIC" : "VIDEO");
            fields.put("privacyType", "0");
            for (String name : PLACE) {
                fields.put(name, request.get(name));
            }
            fields.put("browsingnumber", "0");
            fields.put("picList", Collections.singletonList(picture));
            Map<String, Object> extend = new LinkedHashMap<>();
            extend.put("rewardnum", "0");
            extend.put("sumrewardnum", "0");
            fields.put("userDynameicExtends", extend);
            DynamicPicture dynamic = model(fields, DynamicPicture.class);
            store.dynamics.put(id, dynamic);
            store.dynamicFields.put(id, new LinkedHashMap<>(request.form));
            Story ablum = "THEMATIC".equals(request.get("tagtype")) ? store.stories.get(request.get("tagid")) : null;
            if (ablum != null) {
                ablum.setPicnum(String.valueOf(Integer.parseInt(ablum.getPicnum()) + 1));
                // the album's THEMATIC tag puts the picture into the album's list
                Store.Tag tag = new Store.Tag();
                tag.id = ablum.getId();
                tag.dynamicid = id;
                tag.content = request.get("tagname");
                tag.tagtype = "THEMATIC";
                tag.userid = request.get("userid");
                store.tags.put(id + "/" + tag.id, tag);
            }
            return dynamic;
        });

        server.on("AppThematicAlbumController/saveUserAlbum", request -> {
            Map<String, Object> param = request.json("dataParam");
            String userid = (String) param.get("userid");
            UserDetails owner = details(store, userid);
            String id = newId();
            Story story = new Story("0", "0", "0", "0", userid, id, (String) param.get("photourl"),
                    String.valueOf(System.currentTimeMillis() / 1000), (String) param.get("tagname"), null, "0", "0", "0",
                    owner, "1");
            store.stories.put(id, story);
            String invited = (String) param.get("authuserids");
            for (String friend : invited == null || invited.isEmpty() ? new String[0] : invited.split(",")) {
                store.invitations.add(new InvitationInfo(id, newId(), "0", story.getMcoverpic(), owner, story.getMname(),
                        details(store, friend), friend));
            }
            return new Ablum(id, "0", story.getMname());
        });
        // my open albums: those I made and those I was invited to and joined
        server.on("AppThematicAlbumController/queryAlbumByUserId", request -> {
            String userid = (String) request.json("dataParam").get("userid");
            List<Ablum> ablums = new ArrayList<>();
            for (Story story : store.stories.values()) {
                if (!store.closedAlbums.contains(story.getId()) && (userid.equals(story.getCreateuserid())
                        || invitation(store, userid, story.getId(), "1") != null)) {
                    ablums.add(new Ablum(story.getId(), story.getPicnum(), story.getMname()));
                }
            }
            return request.page(ablums);
        });
        server.on("AppThematicAlbumController/colseAlbumPicsById", request -> {
            Map<String, Object> param = request.json("dataParam");
            Story story = store.stories.get((String) param.get("activityid"));
            if (story == null) {
                throw new MomentServer.Fail(10001, "故事不存在");
            }
            if (!story.getCreateuserid().equals(param.get("userid"))) {
                throw new MomentServer.Fail(20031, "非创建者不能关闭故事");
            }
            store.closedAlbums.add(story.getId());
            return null;
        });
        // the invitations sent to me and not answered yet
        server.on("AppThematicAlbumController/invitationtoreview", request -> {
            String userid = (String) request.json("dataParam").get("userid");
            List<InvitationInfo> open = new ArrayList<>();
            for (InvitationInfo invitation : store.invitations) {
                if (invitation.getUserid().equals(userid) && "0".equals(invitation.getIsaccept())) {
                    open.add(invitation);
                }
            }
            return new InvitationListResult(open);
        });
        server.on("AppThematicAlbumController/invitationtoreprocessing", request -> {
            Map<String, Object> param = request.json("dataParam");
            for (InvitationInfo invitation : store.invitations) {
                if (invitation.getId().equals(param.get("id")) && invitation.getUserid().equals(param.get("userid"))) {
                    invitation.setIsaccept((String) param.get("isaccept"));
                    Story story = store.stories.get(invitation.getActivityid());
                    if ("1".equals(invitation.getIsaccept()) && story != null) {
                        story.setUsernum(String.valueOf(Integer.parseInt(story.getUsernum()) + 1));
                    }
                    return null;
                }
            }
            throw new MomentServer.Fail(10001, "邀请不存在");
        });
    }

    /** The user's invitation to the album with that answer, or null. */
    private static InvitationInfo invitation(Store store, String userid, String albumId, String isaccept) {
        for (InvitationInfo invitation : store.invitations) {
            if (invitation.getUserid().equals(userid) && invitation.getActivityid().equals(albumId)
                    && isaccept.equals(invitation.getIsaccept())) {
                return invitation;
            }
        }
        return null;
    }

    private static UserDetails details(Store store, String userid) throws MomentServer.Fail {
        User user = userid == null ? null : store.users.get(userid);
        if (user == null) {
            throw new MomentServer.Fail(10001, "用户不存在");
        }
        return user.getUserDetails();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** One of the app's model classes, filled from the given fields. */
    private static <T> T model(Map<String, Object> fields, Class<T> type) {
        return MomentServer.GSON.fromJson(MomentServer.GSON.toJsonTree(fields), type);
    }
}
