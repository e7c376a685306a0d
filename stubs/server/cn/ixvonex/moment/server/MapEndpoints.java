/*
 * Part of the backend stand-in (see MomentServer): the maps and the tasks. Dynamics on the map are
 * clustered by region; a cluster lists its dynamics. Tasks are created on the server side only: a
 * small seed ships in seed/tasks.json, and tests may add tasks to the store. The photos of a task
 * are the dynamics whose insertDynamic carried its taskid.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.TaskDetail;
import cn.ixvonex.moment.component.network.netservice.model.User;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MapEndpoints {

    /** The region fields, broadest first; a group level keeps those down to itself. */
    private static final String[] LEVELS = {"province", "city", "district", "street"};

    static void register(final MomentServer server) {
        final Store store = server.store;
        // seed/tasks.json: a running task at the West Lake and an ended one
        for (TaskDetail task : MomentServer.GSON.<List<TaskDetail>>fromJson(HomeEndpoints.read("tasks.json"),
                new com.google.gson.reflect.TypeToken<List<TaskDetail>>() {}.getType())) {
            store.tasks.put(task.getId(), task);
        }
        // The dynamics within kilometer of the point, one cluster per region of the group level.
        server.on("AppRtpUserDynamicController/queryDynamicMapList", request -> {
            double lat = request.getDouble("latitude", 0), lng = request.getDouble("longitude", 0);
            double radius = request.getDouble("kilometer", Double.NaN);
            if (Double.isNaN(radius)) { // AMap has no scale before the map is laid out
                throw new MomentServer.Fail(10001, "距离无效");
            }
            int level = java.util.Arrays.asList(LEVELS).indexOf(request.get("groupname", "street"));
            boolean own = "own".equals(request.get("type"));
            Map<String, Map<String, Object>> clusters = new LinkedHashMap<>();
            for (DynamicPicture dynamic : newestFirst(store.dynamics.values())) {
                if (own && !dynamic.getUserid().equals(request.get("userid"))
                        || km(lat, lng, dynamic) > radius) {
                    continue;
                }
                Map<String, Object> region = new LinkedHashMap<>();
                for (int i = 0; i <= Math.max(level, 0); i++) {
                    region.put(LEVELS[i], field(dynamic, LEVELS[i]));
                }
                Map<String, Object> cluster = clusters.computeIfAbsent(region.toString(), k -> new LinkedHashMap<>(region));
                @SuppressWarnings("unchecked")
                List<DynamicPicture> list = (List<DynamicPicture>) cluster.computeIfAbsent("list", k -> new ArrayList<>());
                list.add(dynamic);
                cluster.put("count", String.valueOf(list.size()));
            }
            return new ArrayList<>(clusters.values());
        });
        // The dynamics of one region, newest first: the region fields sent must all match.
        // The same path with a poiuid (searchDynamicByPOI) lists the dynamics at that place.
        server.on("AppRtpUserDynamicController/queryDynamicListByAddress", request -> {
            if (request.get("poiuid") != null) {
                return request.page(ListEndpoints.dynamics(store, request, d -> request.get("poiuid").equals(d.getPoiuid())));
            }
            List<Object> cards = new ArrayList<>();
            for (DynamicPicture dynamic : newestFirst(store.dynamics.values())) {
                boolean inRegion = true;
                for (String level : LEVELS) {
                    inRegion &= request.get(level) == null || request.get(level).equals(field(dynamic, level));
                }
                if (inRegion) {
                    cards.add(card(store, dynamic));
                }
            }
            return request.page(cards);
        });

        server.on("AppRtpUserTaskController/queryUserTaskBytaskId", request -> {
            TaskDetail task = task(store, request.get("taskId"));
            JsonObject json = MomentServer.GSON.toJsonTree(task).getAsJsonObject();
            User publisher = store.users.get(task.getUserid());
            if (publisher != null) {
                json.add("userDetails", MomentServer.GSON.toJsonTree(publisher.getUserDetails()));
            }
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            json.addProperty("ispati", "0");
            for (DynamicPicture dynamic : taskDynamics(store, task.getId())) {
                if (dynamic.getUserid().equals(request.get("userid")) && today.equals(
                        new SimpleDateFormat("yyyyMMdd").format(new Date(Long.parseLong(dynamic.getUploadtime()) * 1000)))) {
                    json.addProperty("ispati", "1");
                }
            }
            return json;
        });
        server.on("AppRtpUserTaskController/queryUserTaskMyReleasedList", request -> {
            List<TaskDetail> tasks = new ArrayList<>();
            for (TaskDetail task : store.tasks.values()) {
                if (task.getUserid().equals(request.get("userid"))) {
                    tasks.add(0, task);
                }
            }
            return request.page(tasks);
        });
        server.on("AppRtpUserTaskController/queryUserTaskMyParticipatedList", request -> {
            List<TaskDetail> tasks = new ArrayList<>();
            for (TaskDetail task : store.tasks.values()) {
                for (DynamicPicture dynamic : taskDynamics(store, task.getId())) {
                    if (dynamic.getUserid().equals(request.get("userid")) && !tasks.contains(task)) {
                        tasks.add(0, task);
                    }
                }
            }
            return request.page(tasks);
        });
        // The tasks whose province, city, district or street (type) is typevalue.
        server.on("AppRtpUserTaskController/queryUserTaskMapDetailsList", request -> {
            List<Object> tasks = new ArrayList<>();
            for (TaskDetail task : store.tasks.values()) {
                if (field(task, request.get("type", "")).equals(request.get("typevalue"))) {
                    tasks.add(0, task);
                }
            }
            return request.page(tasks);
        });
        // The dynamics submitted to a task, the most rewarded first.
        server.on("AppRtpUserTaskController/queryUserDynamicListByTaskId", request -> {
            List<JsonObject> cards = new ArrayList<>();
            for (DynamicPicture dynamic : newestFirst(taskDynamics(store, request.get("taskid")))) {
                cards.add(card(store, dynamic));
            }
            cards.sort((a, b) -> sum(b).compareTo(sum(a)));
            return request.page(cards);
        });
        server.on("AppRtpUserTaskController/deleteUserTaskById", request -> {
            TaskDetail task = task(store, request.get("taskid"));
            if (!task.getUserid().equals(request.get("userid"))) {
                throw new MomentServer.Fail(10001, "非本人任务");
            }
            if (Long.parseLong(task.getTaskendtime()) * 1000 < System.currentTimeMillis()) {
                throw new MomentServer.Fail(20030, "任务已过期");
            }
            if (!taskDynamics(store, task.getId()).isEmpty()) {
                throw new MomentServer.Fail(20026, "任务已有人参与");
            }
            store.tasks.remove(task.getId());
            return null;
        });
    }

    private static TaskDetail task(Store store, String id) throws MomentServer.Fail {
        TaskDetail task = id == null ? null : store.tasks.get(id);
        if (task == null) {
            throw new MomentServer.Fail(10001, "任务不存在");
        }
        return task;
    }

    /** The dynamics submitted to a task (insertDynamic with its taskid), oldest first. */
    private static List<DynamicPicture> taskDynamics(Store store, String taskId) {
        List<DynamicPicture> dynamics = new ArrayList<>();
        for (DynamicPicture dynamic : store.dynamics.values()) {
            if (taskId != null && taskId.equals(store.dynamicFields.getOrDefault(dynamic.getId(),
                    Collections.<String, String>emptyMap()).get("taskid"))) {
                dynamics.add(dynamic);
            }
        }
        return dynamics;
    }

    private static List<DynamicPicture> newestFirst(java.util.Collection<DynamicPicture> dynamics) {
        List<DynamicPicture> list = new ArrayList<>(dynamics);
        Collections.reverse(list);
        return list;
    }

    /** A text field of a model, "" when absent. */
    private static String field(Object model, String name) {
        com.google.gson.JsonElement value = MomentServer.GSON.toJsonTree(model).getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A dynamic as a list card: with its author and the sum of its rewards. */
    private static JsonObject card(Store store, DynamicPicture dynamic) {
        JsonObject json = MomentServer.GSON.toJsonTree(dynamic).getAsJsonObject();
        User author = store.users.get(dynamic.getUserid());
        if (author != null) {
            json.add("userDetails", MomentServer.GSON.toJsonTree(author.getUserDetails()));
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> reward : store.rewards.getOrDefault(dynamic.getId(), Collections.<Map<String, Object>>emptyList())) {
            sum = sum.add(new BigDecimal(String.valueOf(reward.get("amount"))));
        }
        JsonObject extend = json.has("userDynameicExtends") && json.get("userDynameicExtends").isJsonObject()
                ? json.getAsJsonObject("userDynameicExtends") : new JsonObject();
        extend.addProperty("sumrewardnum", sum.toPlainString());
        json.add("userDynameicExtends", extend);
        return json;
    }

    private static BigDecimal sum(JsonObject card) {
        return new BigDecimal(card.getAsJsonObject("userDynameicExtends").get("sumrewardnum").getAsString());
    }

    /** The distance in km from the point to the dynamic (haversine). */
    private static double km(double lat, double lng, DynamicPicture dynamic) {
        double lat2 = Double.parseDouble(dynamic.getLatitude()), lng2 = Double.parseDouble(dynamic.getLongitude());
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
