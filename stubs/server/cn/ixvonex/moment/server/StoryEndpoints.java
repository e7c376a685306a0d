/*
 * Part of the backend stand-in (see MomentServer): stories, modules and albums (albums are the
 * stories users make), their pictures, following a story, closing an album and inviting followers
 * to it, and the recommended video feed. A story's pictures are the dynamics that carry its
 * THEMATIC tag (the tag's id is the story's id).
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.InvitationInfo;
import cn.ixvonex.moment.component.network.netservice.model.InvitationListResult;
import cn.ixvonex.moment.component.network.netservice.model.InviteUser;
import cn.ixvonex.moment.component.network.netservice.model.ModularInfo;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.StoryDetails;
import cn.ixvonex.moment.component.network.netservice.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class StoryEndpoints {

    static void register(final MomentServer server) {
        final Store store = server.store;

        // 故事：图片、创建者、故事信息（看的人是否关注、能否邀请，是否已关闭）
        server.on("AppRtpIndexController/queryUserDynamicByModularId", request -> {
            Map<String, Object> param = request.json("dataParam");
            Story story = story(store, param.get("modularid"));
            String viewer = String.valueOf(param.get("userid"));
            ModularInfo info = new ModularInfo();
            info.setId(story.getId());
            info.setMtypeid(story.getId());
            info.setMname(story.getMname());
            info.setMtype(story.getMtype());
            info.setMcreatedate(story.getMcreatedate());
            info.setMcoverpic(story.getMcoverpic());
            info.setCommentnumber(story.getUsernum()); // the header shows it as the participants
            info.setIsfans(store.activityFans.getOrDefault(story.getId(), Collections.<String>emptySet()).contains(viewer) ? "1" : "0");
            info.setIsauthinvitation(viewer.equals(story.getCreateuserid()) ? "1" : "0");
            info.setIsclose(store.closedAlbums.contains(story.getId()) ? "1" : "0");
            User creator = store.users.get(story.getCreateuserid());
            return new StoryDetails(request.page(ListEndpoints.dynamics(store, request, d -> inStory(store, d, story.getId()))),
                    creator == null ? null : SessionEndpoints.viewed(store, creator, viewer), info);
        });
        // 模块：附近（设备所在处）、最新
        server.on("AppRtpIndexController/queryUserDynamicByModularType", request -> {
            Map<String, Object> param = request.json("dataParam");
            double lat = ListEndpoints.decimal(String.valueOf(param.get("latitude")));
            double lng = ListEndpoints.decimal(String.valueOf(param.get("longitude")));
            boolean nearby = "NEARBY".equals(param.get("type"));
            return new StoryDetails(request.page(ListEndpoints.dynamics(store, request, d -> !nearby
                    || ListEndpoints.km(lat, lng, ListEndpoints.decimal(d.getLatitude()), ListEndpoints.decimal(d.getLongitude())) <= ListEndpoints.MIN_KM)),
                    null, null);
        });
        server.on("AppThematicAlbumController/queryAlbumPicsById", request -> {
            String id = String.valueOf(request.json("dataParam").get("activityid"));
            return request.page(ListEndpoints.dynamics(store, request, d -> inStory(store, d, id)));
        });
        // 关注 / 取消关注故事
        server.on("AppThematicFansController/saveActivityFans", request -> {
            Set<String> fans = store.activityFans.computeIfAbsent(story(store, request.get("activityid")).getId(), k -> new HashSet<String>());
            if ("add".equals(request.get("exec"))) {
                fans.add(request.get("userid"));
            } else {
                fans.remove(request.get("userid"));
            }
            return null;
        });

        // 推荐视频：所问类型（VIDEO）的在前，其后是图片，各自新的在前
        server.on("AppRtpHotLabelController/V2/queryUserDynamicByTagsKeyWord", request -> {
            String type = request.get("dynamicType", "");
            List<DynamicPicture> list = ListEndpoints.dynamics(store, request, d -> true);
            list.sort(Comparator.comparing((DynamicPicture d) -> !type.equals(d.getDynamictype())));
            return request.page(list);
        });

        // 邀请：已邀请的人，可邀请的人（关注我的人），发出邀请
        server.on("AppThematicAlbumController/invitationtoreviewlist", request -> {
            String id = String.valueOf(request.json("dataParam").get("activityid"));
            List<InvitationInfo> invited = new ArrayList<>();
            for (InvitationInfo invitation : store.invitations) {
                if (invitation.getActivityid().equals(id)) {
                    invited.add(invitation);
                }
            }
            return new InvitationListResult(invited);
        });
        server.on("AppRtpUserFansController/queryFansFollowList", request -> {
            String me = request.get("userid", "");
            List<InviteUser> fans = new ArrayList<>();
            for (User user : store.users.values()) {
                if (ListEndpoints.follows(store, user.getId(), me)) {
                    fans.add(new InviteUser(user.getUserDetails().getFullname(), user.getUserDetails().getHeadportrait(),
                            ListEndpoints.follows(store, me, user.getId()) ? "1" : "0", user.getId()));
                }
            }
            return request.page(fans);
        });
        server.on("AppThematicAlbumController/saveAlbumInvitationUser", request -> {
            Map<String, Object> param = request.json("dataParam");
            Story story = story(store, param.get("activityid"));
            User inviter = store.users.get(String.valueOf(param.get("userid")));
            for (String friend : String.valueOf(param.get("authuserids")).split(",")) {
                User invitee = store.users.get(friend);
                if (invitee == null || inviter == null) {
                    throw new MomentServer.Fail(10001, "用户不存在");
                }
                store.invitations.add(new InvitationInfo(story.getId(), UUID.randomUUID().toString().replace("-", ""), "0",
                        story.getMcoverpic(), inviter.getUserDetails(), story.getMname(), invitee.getUserDetails(), friend));
            }
            return null;
        });
    }

    static Story story(Store store, Object id) throws MomentServer.Fail {
        Story story = store.stories.get(String.valueOf(id));
        if (story == null) {
            throw new MomentServer.Fail(10001, "故事不存在");
        }
        return story;
    }

    static boolean inStory(Store store, DynamicPicture d, String id) {
        return ListEndpoints.tagged(store, d, t -> "THEMATIC".equals(t.tagtype) && id.equals(t.id));
    }
}
