/*
 * Part of the backend stand-in (see MomentServer): profiles, follow lists, user search and a
 * user's homepage (dynamics by month and city, albums, places and interests).
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.AblumInfo;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.HomePageDynamic;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.netservice.model.UserItem;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProfileEndpoints {

    static void register(final MomentServer server) {
        final Store store = server.store;
        // The fields sent replace the stored ones; headportrait is the key of the uploaded object.
        server.on("AppRtpUserInfoController/updateUserInfo", request -> {
            User user = store.users.get(request.get("userid"));
            if (user == null) {
                throw new MomentServer.Fail(10001, "用户不存在");
            }
            JsonObject details = MomentServer.GSON.toJsonTree(user.getUserDetails() != null ? user.getUserDetails() : new UserDetails()).getAsJsonObject();
            details.addProperty("userid", user.getId());
            for (String field : new String[]{"fullname", "birthday", "sex", "mobile", "signature", "headportrait"}) {
                if (request.get(field) != null) {
                    details.addProperty(field, request.get(field));
                }
            }
            user.setUserDetails(MomentServer.GSON.fromJson(details, UserDetails.class));
            return userView(server, user.getId(), user.getId());
        });
        server.on("AppRtpUserFansController/queryFollowList", request -> {
            List<UserItem> items = new ArrayList<>();
            for (String id : store.follows.getOrDefault(request.get("userid", ""), Collections.<String>emptySet())) {
                items.add(item(store.users.get(id), true));
            }
            return request.page(items);
        });
        // Fans: isfans tells whether the user follows the fan back.
        server.on("AppRtpUserFansController/queryFansList", request -> {
            String userid = request.get("userid", "");
            Set<String> mine = store.follows.getOrDefault(userid, Collections.<String>emptySet());
            List<UserItem> items = new ArrayList<>();
            for (Map.Entry<String, Set<String>> follow : store.follows.entrySet()) {
                if (follow.getValue().contains(userid) && store.users.containsKey(follow.getKey())) {
                    items.add(item(store.users.get(follow.getKey()), mine.contains(follow.getKey())));
                }
            }
            return request.page(items);
        });
        // Users whose name contains the words; the request names no viewer, so isfans is "0".
        server.on("AppRtpUserInfoController/searchUserList", request -> {
            String words = request.get("searchname", "").trim().toLowerCase();
            List<User> found = new ArrayList<>();
            for (User user : store.users.values()) {
                UserDetails details = user.getUserDetails();
                if (details != null && details.getFullname() != null && details.getFullname().toLowerCase().contains(words)) {
                    found.add(userView(server, user.getId(), ""));
                }
            }
            return request.page(found);
        });
        // A user's dynamics, newest first; uploadtime ("yyyy-MM" or a day) keeps those of that time.
        server.on("AppRtpUserDynamicController/queryUserDynamicList", request -> {
            String time = request.get("uploadtime", "");
            List<DynamicPicture> found = new ArrayList<>();
            for (DynamicPicture dynamic : dynamicsOf(store, request.get("userid", ""))) {
                if (day(dynamic.getUploadtime()).startsWith(time)) {
                    found.add(dynamic);
                }
            }
            return request.page(found);
        });
        // The homepage: a section per month and city, newest month first, with up to 7 photos (the
        // first picture of each dynamic, under the dynamic's id); the user's albums of a month
        // join the month's first section.
        server.on("AppRtpUserDynamicController/queryMyDynamicsAndAlbum", request -> {
            String userid = request.get("userid", "");
            Map<String, HomePageDynamic> sections = new LinkedHashMap<>();
            for (DynamicPicture dynamic : dynamicsOf(store, userid)) {
                if (dynamic.getPicList() == null || dynamic.getPicList().isEmpty()) {
                    continue;
                }
                String month = day(dynamic.getUploadtime()).substring(0, 7);
                HomePageDynamic section = sections.get(month + "/" + dynamic.getCity());
                if (section == null) {
                    section = new HomePageDynamic(new ArrayList<AblumInfo>(), dynamic.getCity(), new ArrayList<PictureInfo>(), month, userid);
                    sections.put(month + "/" + dynamic.getCity(), section);
                }
                if (section.getPicList().size() < 7) {
                    JsonObject picture = MomentServer.GSON.toJsonTree(dynamic.getPicList().get(0)).getAsJsonObject();
                    picture.addProperty("id", dynamic.getId());
                    picture.addProperty("privacyType", dynamic.getPrivacyType());
                    section.getPicList().add(MomentServer.GSON.fromJson(picture, PictureInfo.class));
                }
            }
            List<HomePageDynamic> result = new ArrayList<>(sections.values());
            for (Story story : store.stories.values()) {
                if (!userid.equals(story.getCreateuserid())) {
                    continue;
                }
                String month = day(story.getMcreatedate()).substring(0, 7);
                HomePageDynamic section = null;
                for (HomePageDynamic candidate : result) {
                    if (candidate.getUploadtime().equals(month)) {
                        section = candidate;
                        break;
                    }
                }
                if (section == null) {
                    section = new HomePageDynamic(new ArrayList<AblumInfo>(), null, new ArrayList<PictureInfo>(), month, userid);
                    result.add(section);
                }
                section.getAlbumList().add(new AblumInfo(null, null, story.getId(), story.getMcoverpic(), story.getMname(),
                        store.closedAlbums.contains(story.getId()) ? "1" : "0"));
            }
            return request.page(result);
        });
        server.on("AppRtpUserPositionController/queryUserPositionList",
                request -> request.page(new ArrayList<>(store.positions.getOrDefault(request.get("userid", ""), Collections.emptyList()))));
        server.on("AppRtpUserInterestsController/queryUserInterestsList",
                request -> request.page(new ArrayList<>(store.interests.getOrDefault(request.get("userid", ""), Collections.emptyList()))));
    }

    /** The user as getUserInfo answers it to the viewer: counts from the stored follows, isfans. */
    static User userView(MomentServer server, String userid, String viewer) throws MomentServer.Fail {
        Map<String, String> form = new HashMap<>();
        form.put("userid", userid);
        form.put("fansid", viewer);
        return (User) server.call("AppRtpUserInfoController/getUserInfo", form);
    }

    private static UserItem item(User user, boolean isfans) {
        UserItem item = new UserItem();
        item.setUserid(user.getId());
        item.setFullname(user.getUserDetails() == null ? null : user.getUserDetails().getFullname());
        item.setHeadportrait(user.getUserDetails() == null ? null : user.getUserDetails().getHeadportrait());
        item.setIsfans(isfans);
        return item;
    }

    /** The user's dynamics, newest first. */
    private static List<DynamicPicture> dynamicsOf(Store store, String userid) {
        List<DynamicPicture> found = new ArrayList<>();
        for (DynamicPicture dynamic : store.dynamics.values()) {
            if (userid.equals(dynamic.getUserid())) {
                found.add(0, dynamic);
            }
        }
        return found;
    }

    /** An epoch-seconds date as "yyyy-MM-dd". */
    private static String day(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
    }
}
