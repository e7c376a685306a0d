/*
 * Part of the backend stand-in (see MomentServer): the detail page of a dynamic. Its details as the
 * viewer sees them, comments and replies, praise, tags, following its place, and deleting it.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicCommentReply;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.DynamicTag;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class DetailEndpoints {

    static void register(final MomentServer server) {
        final Store store = server.store;
        server.on("AppRtpUserDynamicController/getDynamicById", request -> {
            DynamicPicture stored = dynamic(store, request.get("dynamicid"));
            String viewer = request.get("userid", "");
            JsonObject json = MomentServer.GSON.toJsonTree(stored).getAsJsonObject();
            User author = store.users.get(stored.getUserid());
            if (author != null) {
                json.add("userDetails", MomentServer.GSON.toJsonTree(author.getUserDetails()));
            }
            Set<String> praises = store.praises.getOrDefault(stored.getId(), Collections.<String>emptySet());
            json.addProperty("praisenumber", praises.size());
            json.addProperty("ispraise", praises.contains(viewer) ? "1" : "0");
            json.addProperty("isfans", store.follows.getOrDefault(viewer, Collections.<String>emptySet())
                    .contains(stored.getUserid()) ? "1" : "0");
            json.addProperty("isfollow", place(store, viewer, stored.getPoiname()) != null ? "1" : "0");
            json.addProperty("commentnumber", comments(store, stored.getId()).size());
            return json;
        });
        server.on("AppRtpUserDynamicController/delDynamicById", request -> {
            String id = dynamic(store, request.get("id")).getId();
            store.dynamics.remove(id);
            store.comments.remove(id);
            store.praises.remove(id);
            store.tags.values().removeIf(tag -> id.equals(tag.dynamicid));
            return null;
        });

        server.on("AppRtpUserCommentsController/getCommentsList", request -> {
            List<DynamicComment> newestFirst = new ArrayList<>(comments(store, request.get("dynamicid")));
            Collections.reverse(newestFirst);
            return request.page(newestFirst);
        });
        server.on("AppRtpUserCommentsController/insertComments", request -> {
            String dynamicId = dynamic(store, request.get("dynamicid")).getId();
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("id", UUID.randomUUID().toString().replace("-", ""));
            comment.put("sendid", request.get("sendid"));
            comment.put("content", request.get("content"));
            comment.put("createdate", String.valueOf(System.currentTimeMillis() / 1000));
            comment.put("userDetails", details(store, request.get("sendid")));
            comment.put("replyList", new ArrayList<>());
            store.comments.computeIfAbsent(dynamicId, k -> new ArrayList<>()).add(model(comment, DynamicComment.class));
            PushEndpoints.record(store, store.dynamics.get(dynamicId).getUserid(), request.get("sendid"), "comment",
                    " 评论了你的动态：" + request.get("content"), dynamicId);
            return null;
        });
        server.on("AppRtpUserCommentsController/insertReplyComments", request -> {
            DynamicComment comment = null;
            for (DynamicComment c : comments(store, request.get("dynamicid"))) {
                if (c.getId().equals(request.get("pid"))) {
                    comment = c;
                }
            }
            if (comment == null) {
                throw new MomentServer.Fail(10001, "评论不存在");
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            for (String name : new String[]{"sendid", "receiveid", "pid", "dynamicid", "content"}) {
                reply.put(name, request.get(name));
            }
            reply.put("userDetails", details(store, request.get("sendid")));
            reply.put("userReceiveDetails", details(store, request.get("receiveid")));
            DynamicCommentReply stored = model(reply, DynamicCommentReply.class);
            comment.getReplyList().add(stored);
            PushEndpoints.record(store, request.get("receiveid"), request.get("sendid"), "comment",
                    " 回复了你：" + request.get("content"), request.get("dynamicid"));
            return stored;
        });
        server.on("AppRtpUserCommentsController/deleteCommentsById", request -> {
            String userid = request.get("userid", "");
            for (Map.Entry<String, List<DynamicComment>> entry : store.comments.entrySet()) {
                for (DynamicComment comment : entry.getValue()) {
                    if (comment.getId().equals(request.get("commentid"))) {
                        // the writer or the owner of the dynamic
                        if (!userid.equals(comment.getSendid()) && !userid.equals(dynamic(store, entry.getKey()).getUserid())) {
                            throw new MomentServer.Fail(10001, "不能删除他人的评论");
                        }
                        entry.getValue().remove(comment);
                        return null;
                    }
                }
            }
            throw new MomentServer.Fail(10001, "评论不存在");
        });

        server.on("AppRtpUserPraiseController/insertPraise", request -> {
            details(store, request.get("userid"));
            store.praises.computeIfAbsent(dynamic(store, request.get("dynamicid")).getId(), k -> new LinkedHashSet<>())
                    .add(request.get("userid"));
            return null;
        });
        server.on("AppRtpUserPraiseController/removePraiseByIds", request -> {
            store.praises.getOrDefault(request.get("dynamicid"), new LinkedHashSet<String>()).remove(request.get("userid"));
            return null;
        });
        server.on("AppRtpUserPraiseController/getPraiseList", request -> {
            List<UserDetails> newestFirst = new ArrayList<>();
            for (String userid : store.praises.getOrDefault(request.get("dynamicid"), Collections.<String>emptySet())) {
                newestFirst.add(0, details(store, userid));
            }
            return request.page(newestFirst);
        });

        server.on("AppRtpUserTagsController/getTagsList", request -> {
            List<Store.Tag> tags = new ArrayList<>();
            for (Store.Tag tag : store.tags.values()) {
                if (tag.dynamicid.equals(request.get("dynamicid"))) {
                    tags.add(tag);
                }
            }
            tags.sort((a, b) -> b.praises.size() - a.praises.size()); // most praised first
            List<DynamicTag> page = new ArrayList<>();
            for (Store.Tag tag : request.page(tags)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", tag.id);
                json.put("content", tag.content);
                json.put("ispraise", tag.praises.contains(request.get("userid", "")) ? "1" : "0");
                page.add(model(json, DynamicTag.class));
            }
            return page;
        });
        server.on("AppRtpUserTagsController/insertTags", request -> {
            details(store, request.get("userid"));
            Store.Tag tag = new Store.Tag();
            tag.id = UUID.randomUUID().toString().replace("-", "");
            tag.dynamicid = dynamic(store, request.get("dynamicid")).getId();
            tag.content = request.get("content");
            tag.userid = request.get("userid");
            store.tags.put(tag.id, tag);
            return null;
        });
        server.on("AppRtpUserTagsController/insertTagsExtend", request -> {
            details(store, request.get("userid"));
            tag(store, request.get("tagid")).praises.add(request.get("userid"));
            return null;
        });
        server.on("AppRtpUserTagsController/deleteByTagId", request -> {
            tag(store, request.get("tagid")).praises.remove(request.get("userid"));
            return null;
        });

        server.on("AppRtpUserPositionController/interUserPosition", request -> {
            details(store, request.get("userid"));
            List<Map<String, String>> places = store.places.computeIfAbsent(request.get("userid"), k -> new ArrayList<>());
            places.remove(place(store, request.get("userid"), request.get("poiname")));
            Map<String, String> place = new LinkedHashMap<>(request.form);
            place.remove("server_token");
            places.add(place);
            return null;
        });
        server.on("AppRtpUserPositionController/deleteUserPosition", request -> {
            store.places.getOrDefault(request.get("userid"), new ArrayList<Map<String, String>>())
                    .remove(place(store, request.get("userid"), request.get("poiname")));
            return null;
        });
    }

    private static DynamicPicture dynamic(Store store, String id) throws MomentServer.Fail {
        DynamicPicture dynamic = id == null ? null : store.dynamics.get(id);
        if (dynamic == null) {
            throw new MomentServer.Fail(20018, "动态已删除");
        }
        return dynamic;
    }

    private static List<DynamicComment> comments(Store store, String dynamicId) {
        return store.comments.getOrDefault(dynamicId, Collections.<DynamicComment>emptyList());
    }

    private static UserDetails details(Store store, String userid) throws MomentServer.Fail {
        User user = userid == null ? null : store.users.get(userid);
        if (user == null) {
            throw new MomentServer.Fail(10001, "用户不存在");
        }
        return user.getUserDetails();
    }

    private static Store.Tag tag(Store store, String id) throws MomentServer.Fail {
        Store.Tag tag = id == null ? null : store.tags.get(id);
        if (tag == null) {
            throw new MomentServer.Fail(10001, "标签不存在");
        }
        return tag;
    }

    /** The place of that name the user follows, or null. */
    private static Map<String, String> place(Store store, String userid, String poiname) {
        for (Map<String, String> place : store.places.getOrDefault(userid, Collections.<Map<String, String>>emptyList())) {
            if (place.get("poiname").equals(poiname)) {
                return place;
            }
        }
        return null;
    }

    /** One of the app's model classes, filled from the given fields. */
    private static <T> T model(Map<String, Object> fields, Class<T> type) {
        return MomentServer.GSON.fromJson(MomentServer.GSON.toJsonTree(fields), type);
    }
}
