/*
 * Part of the backend stand-in (see MomentServer): a user's interest tags (with a small catalogue
 * of system tags), followed places and people with their newest pictures, the dynamics at a place,
 * collected and commented dynamics, and publishing a photo dynamic.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserInterest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class InterestEndpoints {

    /** The system tags: id and name. */
    static final String[][] CATALOGUE = {{"s1", "摄影"}, {"s2", "美食"}, {"s3", "旅行"}, {"s4", "建筑"}};

    static void register(final MomentServer server) {
        final Store store = server.store;
        server.on("AppRtpInterestsController/queryInterestsList", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] tag : CATALOGUE) {
                list.add(map("id", tag[0], "interestname", tag[1]));
            }
            return request.page(list);
        });
        // 我的标签：兴趣（ID 为这条记录的 id），再是关注的地点（ADDRESS 为地点名，取消关注时按它找）
        server.on("AppRtpUserInterestsController/V2/queryUserInterestsList", request -> {
            String userid = request.get("userid", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (UserInterest interest : store.interests.getOrDefault(userid, Collections.<UserInterest>emptyList())) {
                list.add(map("ID", interest.getId(), "TYPE", "INTEREST", "TAGNAME", interest.getInterestname()));
            }
            for (Map<String, String> place : store.places.getOrDefault(userid, Collections.<Map<String, String>>emptyList())) {
                list.add(map("ID", place.get("poiuid"), "TYPE", "ADDRESS", "TAGNAME", place.get("poiname"),
                        "ADDRESS", place.get("poiname"), "POIUID", place.get("poiuid")));
            }
            return request.page(list);
        });
        server.on("AppRtpUserInterestsController/insertUserInterest", request -> {
            String name = request.get("interestname", "").trim();
            if (name.isEmpty()) {
                throw new MomentServer.Fail(10001, "标签不能为空");
            }
            List<UserInterest> mine = new ArrayList<>(store.interests.getOrDefault(request.get("userid", ""), Collections.<UserInterest>emptyList()));
            for (UserInterest interest : mine) {
                if (name.equals(interest.getInterestname())) {
                    return null;
                }
            }
            mine.add(MomentServer.GSON.fromJson(MomentServer.GSON.toJson(map("id", newId(), "interestname", name)), UserInterest.class));
            store.interests.put(request.get("userid", ""), mine);
            return null;
        });
        server.on("AppRtpUserInterestsController/removeUserInterest", request -> {
            List<UserInterest> mine = new ArrayList<>(store.interests.getOrDefault(request.get("userid", ""), Collections.<UserInterest>emptyList()));
            mine.removeIf(interest -> interest.getId().equals(request.get("id")));
            store.interests.put(request.get("userid", ""), mine);
            return null;
        });

        server.on("AppRtpUserCollectionDynamicController/queryUserCollectionDynamicList", request -> request.page(
                ListEndpoints.dynamics(store, request, d -> store.collections.getOrDefault(request.get("userid", ""),
                        Collections.<String>emptySet()).contains(d.getId()))));
        // 我评论过的动态，各带我最后一条评论，最近评论的在前
        server.on("AppRtpUserCommentsController/getCommentsByUseridList", request -> {
            String userid = request.get("userid", "");
            List<DynamicPicture> list = new ArrayList<>();
            for (Map.Entry<String, List<DynamicComment>> entry : store.comments.entrySet()) {
                DynamicComment mine = null;
                for (DynamicComment comment : entry.getValue()) {
                    mine = userid.equals(comment.getSendid()) ? comment : mine;
                }
                if (mine != null && store.dynamics.containsKey(entry.getKey())) {
                    Map<String, Object> dynamic = fields(store.dynamics.get(entry.getKey()));
                    dynamic.put("userComments", mine);
                    list.add(MomentServer.GSON.fromJson(MomentServer.GSON.toJson(dynamic), DynamicPicture.class));
                }
            }
            list.sort(Comparator.comparingLong((DynamicPicture d) -> ListEndpoints.number(d.getUserComments().getCreatedate())).reversed());
            return request.page(list);
        });
        // 我关注的人和地点，各带最新的 3 张照片
        server.on("AppRtpUserFansController/myConcernedUserDynamic", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : store.follows.getOrDefault(request.get("userid", ""), Collections.<String>emptySet())) {
                User user = store.users.get(id);
                if (user != null) {
                    List<DynamicPicture> own = newest(ListEndpoints.own(store, id));
                    list.add(map("userid", id, "fullname", user.getUserDetails().getFullname(),
                            "headportrait", user.getUserDetails().getHeadportrait(),
                            "userExtend", map("dynamicnumber", own.size()), "dynamics", focus(own)));
                }
            }
            return request.page(list);
        });
        server.on("AppRtpUserPositionController/myConcernedPositionDynamic", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> place : store.places.getOrDefault(request.get("userid", ""), Collections.<Map<String, String>>emptyList())) {
                List<DynamicPicture> there = new ArrayList<>();
                for (DynamicPicture d : store.dynamics.values()) {
                    if (d.getPoiuid() != null && d.getPoiuid().equals(place.get("poiuid"))) {
                        there.add(d);
                    }
                }
                list.add(map("address", place.get("poiname"), "poiuid", place.get("poiuid"), "picnum", String.valueOf(there.size()),
                        "longitude", place.get("longitude"), "latitude", place.get("latitude"), "dynamics", focus(newest(there))));
            }
            return request.page(list);
        });
    }

    /** Newest first. */
    private static List<DynamicPicture> newest(List<DynamicPicture> list) {
        list.sort(Comparator.comparingLong(ListEndpoints::uploadtime).reversed());
        return list;
    }

    /** The first picture of up to 3 dynamics, with its date and place (Focus). */
    private static List<Map<String, Object>> focus(List<DynamicPicture> dynamics) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (DynamicPicture d : dynamics.subList(0, Math.min(3, dynamics.size()))) {
            list.add(map("url", d.getPicList().get(0).getUrl(), "uploadtime", d.getUploadtime(), "poiaddress", d.getPoiaddress()));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> fields(DynamicPicture d) {
        return MomentServer.GSON.fromJson(MomentServer.GSON.toJson(d), Map.class);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
