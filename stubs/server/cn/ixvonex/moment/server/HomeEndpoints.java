/*
 * Part of the backend stand-in (see MomentServer): the home page (carousel, sections, hot places),
 * the app and material versions, and the user's location. The banners come from seed/banners.json;
 * seed/home.json holds a few users, stories and dynamics that seed() puts into the store.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.Banner;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.HomeContent;
import cn.ixvonex.moment.component.network.netservice.model.HotWord;
import cn.ixvonex.moment.component.network.netservice.model.RecommendUser;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.Version;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HomeEndpoints {
    private static final int SECTION = 10;

    static void register(final MomentServer server) {
        final Store store = server.store;
        store.banners.addAll(MomentServer.GSON.<List<Banner>>fromJson(read("banners.json"), new TypeToken<List<Banner>>() {}.getType()));

        server.on("AppRtpScreenAdvertisementController/queryList", request -> store.banners);

        // The sections: city stories are the official ones (no creator); hot and newest are the users'
        // stories by views and by date; the dynamics are the public ones; the users are all but me.
        server.on("AppRtpIndexController/V2/queryIndexData", request -> {
            String me = String.valueOf(request.json("dataParam").getOrDefault("userid", ""));
            Set<String> followed = store.follows.getOrDefault(me, Collections.<String>emptySet());
            List<Story> city = new ArrayList<>();
            List<Story> own = new ArrayList<>();
            for (Story story : store.stories.values()) {
                (story.getCreateuserid() == null || story.getCreateuserid().isEmpty() ? city : own).add(story);
            }
            List<Story> hot = new ArrayList<>(own);
            hot.sort(Comparator.comparingLong((Story s) -> number(s.getBrowsingnumber())).reversed());
            List<Story> newest = new ArrayList<>(own);
            newest.sort(Comparator.comparingLong((Story s) -> number(s.getMcreatedate())).reversed());
            List<DynamicPicture> open = new ArrayList<>();
            for (DynamicPicture dynamic : store.dynamics.values()) {
                if (!"1".equals(dynamic.getPrivacyType())) {
                    open.add(0, dynamic);
                }
            }
            List<DynamicPicture> concerned = new ArrayList<>();
            for (DynamicPicture dynamic : open) {
                if (followed.contains(dynamic.getUserid())) {
                    concerned.add(dynamic);
                }
            }
            List<DynamicPicture> hotDynamics = new ArrayList<>(open);
            hotDynamics.sort(Comparator.comparingLong((DynamicPicture d) -> number(d.getBrowsingnumber())).reversed());
            List<RecommendUser> users = new ArrayList<>();
            for (User user : store.users.values()) {
                if (!user.getId().equals(me)) {
                    users.add(recommend(store, user, followed.contains(user.getId())));
                }
            }
            return new HomeContent(first(city), first(concerned), first(hotDynamics), first(hot), first(newest), first(users));
        });

        // The hot places: the places of the public dynamics, most pictured first.
        server.on("AppRadisHotWordController/queryHotWordStatistics", request -> {
            Map<String, HotWord> places = new LinkedHashMap<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (DynamicPicture dynamic : store.dynamics.values()) {
                if (dynamic.getPoiname() == null || "1".equals(dynamic.getPrivacyType())) {
                    continue;
                }
                String key = dynamic.getPoiuid() != null ? dynamic.getPoiuid() : dynamic.getPoiname();
                counts.merge(key, 1, Integer::sum);
                places.computeIfAbsent(key, k -> MomentServer.GSON.fromJson(MomentServer.GSON.toJson(dynamic), HotWord.class));
            }
            List<HotWord> words = new ArrayList<>(places.values());
            words.sort(Comparator.comparingInt((HotWord w) -> -counts.get(w.getPoiuid() != null ? w.getPoiuid() : w.getPoiname())));
            return first(words);
        });

        server.on("AppRtpAppVersionController/getRtpAppVersionNumber", request -> {
            Version newest = null;
            for (Version version : store.versions) {
                newest = newest == null || version.getVersioncode() > newest.getVersioncode() ? version : newest;
            }
            if (newest == null) {
                throw new MomentServer.Fail(10001, "暂无版本");
            }
            return newest;
        });

        server.on("AppRtpMaterialZipController/queryNewVersion", request -> {
            if (store.material == null) {
                throw new MomentServer.Fail(10001, "暂无素材");
            }
            return store.material;
        });

        server.on("AppRtpUserInfoController/updateUserLocationInfo", request -> {
            if (!store.users.containsKey(request.get("userid", ""))) {
                throw new MomentServer.Fail(10001, "用户不存在");
            }
            Map<String, String> location = new LinkedHashMap<>(request.form);
            location.remove("server_token");
            store.locations.put(request.get("userid"), location);
            return null;
        });
    }

    /** Puts the users, follows, stories and dynamics of seed/home.json into the store. */
    static void seed(Store store) {
        JsonObject home = MomentServer.GSON.fromJson(read("home.json"), JsonObject.class);
        for (User user : MomentServer.GSON.<List<User>>fromJson(home.get("users"), new TypeToken<List<User>>() {}.getType())) {
            store.users.put(user.getId(), user);
        }
        Map<String, Set<String>> follows = MomentServer.GSON.fromJson(home.get("follows"), new TypeToken<Map<String, LinkedHashSet<String>>>() {}.getType());
        store.follows.putAll(follows);
        for (Story story : MomentServer.GSON.<List<Story>>fromJson(home.get("stories"), new TypeToken<List<Story>>() {}.getType())) {
            store.stories.put(story.getId(), story);
        }
        for (DynamicPicture dynamic : MomentServer.GSON.<List<DynamicPicture>>fromJson(home.get("dynamics"), new TypeToken<List<DynamicPicture>>() {}.getType())) {
            store.dynamics.put(dynamic.getId(), dynamic);
        }
    }

    /** A user as a recommendation: his public dynamics, their cities and places. */
    private static RecommendUser recommend(Store store, User user, boolean followed) {
        int pictures = 0;
        Set<String> cities = new HashSet<>();
        Set<String> places = new HashSet<>();
        for (DynamicPicture dynamic : store.dynamics.values()) {
            if (user.getId().equals(dynamic.getUserid()) && !"1".equals(dynamic.getPrivacyType())) {
                pictures++;
                if (dynamic.getCity() != null) {
                    cities.add(dynamic.getCity());
                }
                if (dynamic.getPoiname() != null) {
                    places.add(dynamic.getPoiname());
                }
            }
        }
        return new RecommendUser(String.valueOf(places.size()), String.valueOf(cities.size()), String.valueOf(pictures),
                user.getUserDetails() == null ? null : user.getUserDetails().getFullname(),
                user.getUserDetails() == null ? null : user.getUserDetails().getHeadportrait(),
                followed ? "1" : "0", "0", user.getId());
    }

    private static <T> List<T> first(List<T> list) {
        return new ArrayList<>(list.subList(0, Math.min(SECTION, list.size())));
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String read(String name) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/server/cn/ixvonex/moment/server/seed", name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
