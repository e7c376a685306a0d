/*
 * Part of the backend stand-in (see MomentServer): the lists of dynamics, stories and users, the
 * home search and the collection of dynamics. The lists of dynamics and stories are snapshots at the
 * request's timestamp (nothing newer than it), newest first unless they are a ranking; every list
 * is paged by page and rows.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.RecommendUser;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class ListEndpoints {

    /** The radius of distance "min", in km; "max" has none, and a number is taken as km. */
    static final double MIN_KM = 1;

    static void register(final MomentServer server) {
        final Store store = server.store;

        // 附近 / 世界 / 最新：按 app 发来的坐标和距离
        server.on("AppRtpUserDynamicController/queryDynamicList", request -> request.page(
                dynamics(store, request, near(request))));
        // 热词、搜索地点附近：距离内，有关键字时地点名、地址或城市含关键字
        server.on("AppRtpUserDynamicController/searchDynamicList", request -> {
            String keyword = request.get("keyword", "");
            return request.page(dynamics(store, request, near(request).and(d ->
                    contains(d.getPoiname(), keyword) || contains(d.getAddress(), keyword) || contains(d.getCity(), keyword))));
        });
        // 最热：打赏总额、赞数多的在前
        server.on("AppRtpUserDynamicController/queryHotUserDynamicList", request -> request.page(
                hot(dynamics(store, request, near(request)))));
        server.on("AppRtpIndexController/queryHotUserDynamicList", request -> request.page(
                hot(dynamics(store, request, d -> true))));
        server.on("AppRtpUserDynamicController/queryConcernedDynamicList", request -> {
            Set<String> followed = store.follows.getOrDefault(request.get("userid", ""), Collections.<String>emptySet());
            return request.page(dynamics(store, request, d -> followed.contains(d.getUserid())));
        });
        server.on("AppRtpIndexQueryController/queryUserDynamicByTagsKeyWord", request -> {
            String keyword = request.get("keyword", "");
            return request.page(dynamics(store, request, d -> tagged(store, d, t -> contains(t.content, keyword))));
        });
        server.on("AppRtpThematicActivityController/queryDynamicThematicById", request -> {
            String id = request.get("thematicid", "");
            return request.page(dynamics(store, request, d -> tagged(store, d, t ->
                    "THEMATIC".equals(t.tagtype) && id.equals(t.id))));
        });

        // 故事：城市（名称含关键字）、最热（浏览多的在前）、最新
        server.on("AppRtpIndexController/queryCityModualMore", request -> {
            String keywords = String.valueOf(request.json("dataParam").getOrDefault("keywords", ""));
            return request.page(stories(store, request, s -> contains(s.getMname(), keywords)));
        });
        server.on("AppRtpIndexController/V2/queryHotModularlistMore", request -> {
            List<Story> list = stories(store, request, s -> true);
            list.sort(Comparator.comparingLong((Story s) -> number(s.getBrowsingnumber())).reversed());
            return request.page(list);
        });
        server.on("AppRtpIndexController/queryNewModularlistMore", request -> request.page(stories(store, request, s -> true)));

        // 推荐用户：除自己外的用户，图片多的在前
        server.on("AppRtpIndexController/queryRecommendUsersMore", request -> {
            String me = String.valueOf(request.json("dataParam").getOrDefault("userid", ""));
            List<RecommendUser> list = new ArrayList<>();
            for (User user : store.users.values()) {
                if (!user.getId().equals(me) && user.getUserDetails() != null) {
                    List<DynamicPicture> own = own(store, user.getId());
                    Set<String> cities = new HashSet<>();
                    Set<String> places = new HashSet<>();
                    for (DynamicPicture d : own) {
                        cities.add(d.getCity());
                        places.add(d.getPoiuid());
                    }
                    list.add(new RecommendUser(String.valueOf(places.size()), String.valueOf(cities.size()),
                            String.valueOf(own.size()), user.getUserDetails().getFullname(),
                            user.getUserDetails().getHeadportrait(), follows(store, me, user.getId()) ? "1" : "0",
                            null, user.getId()));
                }
            }
            list.sort(Comparator.comparingLong((RecommendUser u) -> number(u.getDynamicnumber())).reversed());
            return request.page(list);
        });

        // 首页搜索：用户（名字）、故事（名称）、标签（内容）各取前 3 个和总数；更多：一类分页
        server.on("AppRtpIndexQueryController/queryModelByKeyWord", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            for (String type : new String[]{"user", "modular", "tags"}) {
                List<?> all = found(store, request, type);
                result.put(type, part(all.subList(0, Math.min(3, all.size())), all.size()));
            }
            return result;
        });
        server.on("AppRtpIndexQueryController/queryModelByKeyWordMore", request -> {
            String type = request.get("keywordtype", "");
            List<?> all = found(store, request, type);
            return Collections.singletonMap(type, part(request.page(all), all.size()));
        });

        // 收藏 / 取消收藏动态
        server.on("AppRtpUserCollectionDynamicController/saveCollectionDynamic", request -> {
            if (!store.dynamics.containsKey(request.get("dynamicid", ""))) {
                throw new MomentServer.Fail(20018, "动态已删除");
            }
            store.collections.computeIfAbsent(request.get("userid", ""), k -> new HashSet<String>()).add(request.get("dynamicid"));
            return null;
        });
        server.on("AppRtpUserCollectionDynamicController/qxCollectionDynamic", request -> {
            store.collections.getOrDefault(request.get("userid", ""), Collections.<String>emptySet()).remove(request.get("dynamicid"));
            return null;
        });
    }

    /**
     * The stored dynamics up to the timestamp that pass the filter, newest first, as the viewer
     * (userid, or the userid in dataParam) sees them.
     */
    static List<DynamicPicture> dynamics(Store store, MomentServer.Request request, Predicate<DynamicPicture> filter) {
        long until = snapshot(request);
        String viewer = request.get("userid", String.valueOf(request.json("dataParam").getOrDefault("userid", "")));
        List<DynamicPicture> list = new ArrayList<>();
        for (DynamicPicture stored : store.dynamics.values()) {
            if (uploadtime(stored) <= until && filter.test(stored)) {
                DynamicPicture d = MomentServer.GSON.fromJson(MomentServer.GSON.toJson(stored), DynamicPicture.class);
                d.setIscollection(store.collections.getOrDefault(viewer, Collections.<String>emptySet()).contains(d.getId()) ? "1" : "0");
                d.setIsfans(follows(store, viewer, d.getUserid()));
                list.add(d);
            }
        }
        list.sort(Comparator.comparingLong(ListEndpoints::uploadtime).reversed());
        return list;
    }

    static List<DynamicPicture> hot(List<DynamicPicture> list) {
        list.sort(Comparator.comparingDouble((DynamicPicture d) -> d.getUserDynameicExtends() == null ? 0
                : decimal(d.getUserDynameicExtends().getSumrewardnum()))
                .thenComparingInt(DynamicPicture::getPraisenumber).reversed());
        return list;
    }

    /** Within the distance of the request's longitude/latitude. */
    static Predicate<DynamicPicture> near(MomentServer.Request request) {
        String distance = request.get("distance");
        double lng = request.getDouble("longitude", 0);
        double lat = request.getDouble("latitude", 0);
        double km = "min".equals(distance) ? MIN_KM : "max".equals(distance) || distance == null
                ? Double.MAX_VALUE : decimal(distance);
        return d -> km(lat, lng, decimal(d.getLatitude()), decimal(d.getLongitude())) <= km;
    }

    static List<Story> stories(Store store, MomentServer.Request request, Predicate<Story> filter) {
        long until = snapshot(request);
        List<Story> list = new ArrayList<>();
        for (Story s : store.stories.values()) {
            if (number(s.getMcreatedate()) <= until && filter.test(s)) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingLong((Story s) -> number(s.getMcreatedate())).reversed());
        return list;
    }

    /** The search hits of one kind: user, modular or tags. */
    static List<?> found(Store store, MomentServer.Request request, String type) {
        String keyword = request.get("keyword", "");
        String viewer = request.get("userid", "");
        if ("modular".equals(type)) {
            return stories(store, request, s -> contains(s.getMname(), keyword));
        }
        if ("tags".equals(type)) {
            Map<String, Map<String, Object>> byContent = new LinkedHashMap<>();
            for (Store.Tag tag : store.tags.values()) {
                if (contains(tag.content, keyword)) {
                    Map<String, Object> hit = byContent.computeIfAbsent(tag.content, k -> new LinkedHashMap<String, Object>());
                    hit.put("content", tag.content);
                    hit.putIfAbsent("id", tag.id);
                    hit.put("tagcount", String.valueOf(number(String.valueOf(hit.get("tagcount"))) + 1));
                }
            }
            return new ArrayList<>(byContent.values());
        }
        List<User> users = new ArrayList<>();
        for (User stored : store.users.values()) {
            if (stored.getUserDetails() != null && contains(stored.getUserDetails().getFullname(), keyword)) {
                User user = SessionEndpoints.viewed(store, stored, viewer);
                user.getUserExtend().setDynamicnumber(own(store, user.getId()).size());
                users.add(user);
            }
        }
        return users;
    }

    static Map<String, Object> part(List<?> list, int total) {
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("list", list);
        part.put("total", String.valueOf(total));
        return part;
    }

    static List<DynamicPicture> own(Store store, String userid) {
        List<DynamicPicture> own = new ArrayList<>();
        for (DynamicPicture d : store.dynamics.values()) {
            if (userid.equals(d.getUserid())) {
                own.add(d);
            }
        }
        return own;
    }

    static boolean tagged(Store store, DynamicPicture d, Predicate<Store.Tag> test) {
        for (Store.Tag tag : store.tags.values()) {
            if (d.getId().equals(tag.dynamicid) && test.test(tag)) {
                return true;
            }
        }
        return false;
    }

    static boolean follows(Store store, String follower, String userid) {
        return store.follows.getOrDefault(follower, Collections.<String>emptySet()).contains(userid);
    }

    /** The request's timestamp (ms) in seconds; now when absent. */
    static long snapshot(MomentServer.Request request) {
        return number(request.get("timestamp", String.valueOf(System.currentTimeMillis()))) / 1000;
    }

    static long uploadtime(DynamicPicture d) {
        return number(d.getUploadtime());
    }

    static boolean contains(Object text, String keyword) {
        return keyword == null || keyword.isEmpty() || text != null && String.valueOf(text).contains(keyword);
    }

    static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
