/*
 * Part of the backend stand-in (see MomentServer): questions asked at a place (问问), their
 * answers, replies and adoption, and the question lists: nearby, mine, joined, and by map area.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.Question;
import cn.ixvonex.moment.component.network.netservice.model.QuestionAnswer;
import cn.ixvonex.moment.component.network.netservice.model.QuestionAnswerReply;
import cn.ixvonex.moment.component.network.netservice.model.QuestionMap;
import cn.ixvonex.moment.component.network.netservice.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

class QuestionEndpoints {
    /** How far "nearby" questions reach, in km. */
    static final double NEAR_KM = 10;
    static final String[] AREAS = {"province", "city", "district", "street"};

    static void register(final MomentServer server) {
        final Store store = server.store;
        // The fields sent are kept as they are; photo is the key of the uploaded object.
        server.on("AppRtpUserAskController/insertAsk", request -> {
            Map<String, Object> question = new LinkedHashMap<>(request.form);
            question.remove("server_token");
            question.put("id", id());
            question.put("userDetails", details(store, request.get("userid")));
            question.put("createdate", String.valueOf(System.currentTimeMillis() / 1000));
            store.questions.put((String) question.get("id"), question);
            return null;
        });
        server.on("AppRtpUserAskController/queryAskList", request -> {
            double lat = request.getDouble("latitude", 0);
            double lng = request.getDouble("longitude", 0);
            return request.page(questions(store, q -> ListEndpoints.km(lat, lng,
                    ListEndpoints.decimal(q.get("latitude")), ListEndpoints.decimal(q.get("longitude"))) <= NEAR_KM));
        });
        server.on("AppRtpUserAskController/getAskList",
                request -> request.page(questions(store, q -> request.get("userid", "").equals(q.get("userid")))));
        // Questions the user answered, or replied to an answer of.
        server.on("AppRtpUserAskController/queryUserJoinAskList", request -> {
            String userid = request.get("userid", "");
            return request.page(questions(store, q -> {
                for (Map<String, Object> answer : answers(store, q.get("id"))) {
                    if (userid.equals(answer.get("senduserid")) || replies(answer).stream().anyMatch(r -> userid.equals(r.get("senduserid")))) {
                        return true;
                    }
                }
                return false;
            }));
        });
        // Questions within the radius, grouped by the area level groupname names.
        server.on("AppRtpUserAskController/queryUserAskMap", request -> {
            double lat = request.getDouble("latitude", 0);
            double lng = request.getDouble("longitude", 0);
            double km = request.getDouble("kilometer", NEAR_KM);
            int level = java.util.Arrays.asList(AREAS).indexOf(request.get("groupname", "street"));
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> q : store.questions.values()) {
                if (ListEndpoints.km(lat, lng, ListEndpoints.decimal(String.valueOf(q.get("latitude"))),
                        ListEndpoints.decimal(String.valueOf(q.get("longitude")))) > km) {
                    continue;
                }
                StringBuilder key = new StringBuilder();
                Map<String, Object> area = new LinkedHashMap<>();
                for (int i = 0; i <= Math.max(level, 0); i++) {
                    key.append(q.get(AREAS[i])).append('/');
                    area.put(AREAS[i], q.get(AREAS[i]));
                }
                Map<String, Object> group = groups.computeIfAbsent(key.toString(), k -> area);
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) group.computeIfAbsent("list", k -> new ArrayList<>());
                list.add(0, question(q));
                group.put("count", String.valueOf(list.size()));
            }
            List<QuestionMap> result = new ArrayList<>();
            for (Map<String, Object> group : groups.values()) {
                result.add(model(group, QuestionMap.class));
            }
            return result;
        });
        // The questions of a map group: those in each area the request names.
        server.on("AppRtpUserAskController/queryAskListByAddress", request -> request.page(questions(store, q -> {
            for (String area : AREAS) {
                if (!request.get(area, "").isEmpty() && !request.get(area).equals(q.get(area))) {
                    return false;
                }
            }
            return true;
        })));
        server.on("AppRtpUserAskController/getAskById", request -> question(question(store, request.get("askid"))));

        server.on("AppRtpUserAnswersController/getAnswersList", request -> {
            List<QuestionAnswer> newestFirst = new ArrayList<>();
            for (Map<String, Object> answer : answers(store, request.get("askid"))) {
                newestFirst.add(0, model(answer, QuestionAnswer.class));
            }
            return request.page(newestFirst);
        });
        server.on("AppRtpUserAnswersController/insertAnswers", request -> {
            String askid = (String) question(store, request.get("askid")).get("id");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", id());
            answer.put("askid", askid);
            answer.put("senduserid", request.get("senduserid"));
            answer.put("content", request.get("content"));
            answer.put("createdate", String.valueOf(System.currentTimeMillis() / 1000));
            answer.put("adopted", "0");
            answer.put("userDetails", details(store, request.get("senduserid")));
            answer.put("picList", pictures(request.form));
            answer.put("replyList", new ArrayList<>());
            store.answers.computeIfAbsent(askid, k -> new ArrayList<>()).add(answer);
            return null;
        });
        // pid is the answer replied under.
        server.on("AppRtpUserAnswersController/insertReplyAnswers", request -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            for (String name : new String[]{"senduserid", "receiveid", "pid", "content"}) {
                reply.put(name, request.get(name));
            }
            reply.put("userDetails", details(store, request.get("senduserid")));
            reply.put("userReceiveDetails", details(store, request.get("receiveid")));
            replies(answer(store, request.get("pid"))).add(reply);
            return model(reply, QuestionAnswerReply.class);
        });
        server.on("AppRtpUserAnswersController/updateAnswersAdoptById", request -> {
            answer(store, request.get("id")).put("adopted", "1");
            return null;
        });
        server.on("AppRtpUserAnswersController/removeAnswersAdoptById", request -> {
            answer(store, request.get("id")).put("adopted", "0");
            return null;
        });
    }

    /** The stored questions that pass the filter, newest first. */
    private static List<Question> questions(Store store, Predicate<Map<String, String>> filter) {
        List<Question> list = new ArrayList<>();
        for (Map<String, Object> stored : store.questions.values()) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (Map.Entry<String, Object> field : stored.entrySet()) {
                fields.put(field.getKey(), field.getValue() instanceof String ? (String) field.getValue() : null);
            }
            if (filter.test(fields)) {
                list.add(0, question(stored));
            }
        }
        return list;
    }

    /** A stored question as the app reads it, its photo in picList. */
    private static Question question(Map<String, Object> stored) {
        Map<String, Object> json = new LinkedHashMap<>(stored);
        json.put("picList", pictures(stored));
        return model(json, Question.class);
    }

    private static Map<String, Object> question(Store store, String id) throws MomentServer.Fail {
        Map<String, Object> question = id == null ? null : store.questions.get(id);
        if (question == null) {
            throw new MomentServer.Fail(10001, "问题不存在");
        }
        return question;
    }

    private static List<Map<String, Object>> answers(Store store, Object askid) {
        return store.answers.getOrDefault(askid, Collections.<Map<String, Object>>emptyList());
    }

    private static Map<String, Object> answer(Store store, String id) throws MomentServer.Fail {
        for (List<Map<String, Object>> answers : store.answers.values()) {
            for (Map<String, Object> answer : answers) {
                if (answer.get("id").equals(id)) {
                    return answer;
                }
            }
        }
        throw new MomentServer.Fail(10001, "回答不存在");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replies(Map<String, Object> answer) {
        return (List<Map<String, Object>>) answer.get("replyList");
    }

    /** The photo sent with a question or an answer, as its picture list. */
    private static List<Map<String, Object>> pictures(Map<String, ?> fields) {
        List<Map<String, Object>> pictures = new ArrayList<>();
        Object photo = fields.get("photo");
        if (photo != null && !String.valueOf(photo).isEmpty()) {
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("url", photo);
            picture.put("width", fields.get("width"));
            picture.put("height", fields.get("height"));
            pictures.add(picture);
        }
        return pictures;
    }

    private static Object details(Store store, String userid) throws MomentServer.Fail {
        User user = userid == null ? null : store.users.get(userid);
        if (user == null) {
            throw new MomentServer.Fail(10001, "用户不存在");
        }
        return user.getUserDetails();
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static <T> T model(Map<String, Object> fields, Class<T> type) {
        return MomentServer.GSON.fromJson(MomentServer.GSON.toJsonTree(fields), type);
    }
}
