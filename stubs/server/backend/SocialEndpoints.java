/*
 * Part of the backend stand-in (stubs/server): the social side — a passenger's drivers (those who served
 * them) and the push of a new reservation to them, car friends (passengers who shared a ride), collected
 * drivers, the driver ranking and the votes. State lives in server.data: "myDrivers" (passengerId,
 * driverId), "carFriends" (id, passengerIds), "collects" (id, passengerId, driverId, createTimeStr),
 * "myDriversPushes" (what was pushed), "votes" (with their items and voters), plus the shared
 * "passengers" and "drivers".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SocialEndpoints {
    private final BackendServer server;

    SocialEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() {
        // The drivers who served the passenger: a JSON array, "error" when the password is wrong.
        server.on("my_drivers", request -> {
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            if (passenger == null) {
                return "error";
            }
            JSONArray result = new JSONArray();
            for (JSONObject driver : myDrivers(passenger.getInt("id"))) {
                result.put(BackendServer.driverCounts(driver, new JSONObject()
                        .put("carId", String.valueOf(driver.getInt("id")))
                        .put("carNumber", driver.getString("carNumber"))
                        .put("realName", driver.getString("name"))
                        .put("score", driver.optString("score", "0"))
                        .put("mobile", driver.getString("phoneNum"))));
            }
            return result.toString();
        });
        server.on("my_drivers_del", request -> {
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            if (passenger == null) {
                return "error";
            }
            return remove("myDrivers", passenger.getInt("id"), "driverId", request.get("driver_id")) ? "ok" : "error";
        });
        // "ok" when the passenger has drivers to push a new reservation to.
        server.on("chk_my_drivers", request -> {
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            return passenger != null && !myDrivers(passenger.getInt("id")).isEmpty() ? "ok" : "no";
        });
        // Pushes a reservation to some of the passenger's drivers ("12_34"); each must be one of them.
        server.on("my_drivers_push", request -> {
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            String ids = request.get("reserve_drivers");
            if (passenger == null || ids == null || ids.isEmpty()) {
                return "error";
            }
            JSONArray driverIds = new JSONArray();
            for (String id : ids.split("_")) {
                if (!id.isEmpty() && relation("myDrivers", passenger.getInt("id"), "driverId", id) == null) {
                    return "error";
                }
                if (!id.isEmpty()) {
                    driverIds.put(Integer.parseInt(id));
                }
            }
            server.data.getJSONArray("myDriversPushes").put(new JSONObject()
                    .put("passengerId", passenger.getInt("id"))
                    .put("reservationId", request.get("reservation_id"))
                    .put("driverIds", driverIds));
            return "ok";
        });
        // Car friends: one comma string per friend (relation id, passenger id, image type or "_", name,
        // type code, label or "_", phone).
        server.on("my_car_friends", request -> {
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            if (passenger == null) {
                return "error";
            }
            int own = passenger.getInt("id");
            JSONArray result = new JSONArray();
            JSONArray relations = server.data.getJSONArray("carFriends");
            for (int i = 0; i < relations.length(); i++) {
                JSONObject relation = relations.getJSONObject(i);
                JSONArray ids = relation.getJSONArray("passengerIds");
                if (ids.getInt(0) != own && ids.getInt(1) != own) {
                    continue;
                }
                JSONObject friend = server.find("passengers", "id", ids.getInt(0) == own ? ids.getInt(1) : ids.getInt(0));
                result.put(relation.getInt("id") + "," + friend.getInt("id") + "," + friend.optString("imageType", "_")
                        + "," + friend.getString("nickname") + "," + friend.optString("idType", "11") + ","
                        + friend.optString("label", "_") + "," + friend.getString("phoneNum"));
            }
            return result.toString();
        });
        server.on("my_car_friends_del", request -> {
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            JSONObject relation = server.find("carFriends", "id", request.get("relation_p2p_id"));
            if (passenger == null || relation == null || !contains(relation.getJSONArray("passengerIds"), passenger.getInt("id"))) {
                return "error";
            }
            server.remove("carFriends", relation);
            return "ok";
        });
        // One car friend's details; only a passenger who is the asker's car friend is shown.
        server.on("car_friends_detail", request -> {
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            if (passenger == null) {
                return "error";
            }
            int own = passenger.getInt("id");
            String friendId = request.get("car_friends_id");
            JSONObject friend = server.find("passengers", "id", friendId);
            if (friend == null || friendOf(own, friend.getInt("id")) == null) {
                return "forbidden";
            }
            JSONObject detail = new JSONObject()
                    .put("id", friend.getInt("id"))
                    .put("nickname", friend.getString("nickname"))
                    .put("idType", friend.optString("idType", "11"))
                    .put("phoneNum", friend.getString("phoneNum"))
                    .put("successCount", friend.optInt("successCount"))
                    .put("goodCount", friend.optInt("goodCount"))
                    .put("badCount", friend.optInt("badCount"))
                    .put("missCount", friend.optInt("missCount"));
            if (friend.has("imageType")) {
                detail.put("imageType", friend.getString("imageType"));
            }
            if (friend.has("label")) {
                detail.put("label", friend.getString("label"));
            }
            return detail.toString();
        });
        // The passenger's collected drivers, a page at a time (pageNum from 1).
        server.on("passenger_collect", request -> {
            JSONObject passenger = server.passenger(request.get("phoneNum"), request.get("password"));
            if (passenger == null) {
                return "login_error";
            }
            List<JSONObject> collects = relations("collects", passenger.getInt("id"));
            if (collects.isEmpty()) {
                return "no_data";
            }
            int pageNum = Integer.parseInt(request.get("pageNum"));
            int rowPerPage = Integer.parseInt(request.get("rowPerPage"));
            JSONArray data = new JSONArray();
            for (int i = (pageNum - 1) * rowPerPage; i < Math.min(collects.size(), pageNum * rowPerPage); i++) {
                JSONObject collect = collects.get(i);
                JSONObject driver = server.find("drivers", "id", collect.getInt("driverId"));
                data.put(new JSONObject()
                        .put("id", collect.getInt("id"))
                        .put("passengerId", collect.getInt("passengerId"))
                        .put("createTimeStr", collect.getString("createTimeStr"))
                        .put("driverInfo", BackendServer.driverCounts(driver, new JSONObject()
                                .put("driverId", driver.getInt("id"))
                                .put("realName", driver.getString("name"))
                                .put("phoneNum", driver.getString("phoneNum")))));
            }
            int totalPage = (collects.size() + rowPerPage - 1) / rowPerPage;
            return new JSONObject().put("totalPage", totalPage).put("data", data).toString();
        });
        server.on("delete_collect", request -> {
            JSONObject passenger = server.passenger(request.get("phoneNum"), request.get("passwd"));
            if (passenger == null) {
                return "login_error";
            }
            return remove("collects", passenger.getInt("id"), "driverId", request.get("driverId")) ? "ok" : "forbidden";
        });
        // The drivers ranked by their finished orders.
        server.on("rank_list", request -> {
            if (server.passenger(request.get("phone_num"), request.get("password")) == null) {
                return "error";
            }
            List<JSONObject> drivers = new ArrayList<>();
            JSONArray all = server.data.getJSONArray("drivers");
            for (int i = 0; i < all.length(); i++) {
                drivers.add(all.getJSONObject(i));
            }
            drivers.sort((a, b) -> b.optInt("sucOrderCount") - a.optInt("sucOrderCount"));
            JSONArray result = new JSONArray();
            for (JSONObject driver : drivers) {
                result.put(BackendServer.driverCounts(driver, new JSONObject()
                        .put("id", String.valueOf(driver.getInt("id")))
                        .put("realName", driver.getString("name"))
                        .put("username", driver.getString("phoneNum")))
                        .put("gender", driver.optBoolean("gender")));
            }
            return result.toString();
        });
        // All votes, and those the passenger took part in.
        server.on("vote_list", request -> votes(request, false));
        server.on("my_vote_list", request -> votes(request, true));
        // A vote's items with their voters ("<phone><member type>", comma-joined).
        server.on("vote_item_list", request -> {
            if (server.passenger(request.get("phone_num"), request.get("password")) == null) {
                return "error";
            }
            JSONObject vote = server.find("votes", "id", request.get("voteId"));
            if (vote == null) {
                return "error";
            }
            JSONArray result = new JSONArray();
            JSONArray items = vote.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray members = item.getJSONArray("memberIds");
                result.put(new JSONObject()
                        .put("id", item.getInt("id"))
                        .put("name", item.getString("name"))
                        .put("voteCount", members.length())
                        .put("memberIds", members.join(",").replace("\"", "")));
            }
            return result.toString();
        });
        // A passenger votes once per vote, before its end date, for one item (single choice) or more.
        server.on("submit_vote", request -> {
            String phone = request.get("phone_num");
            JSONObject vote = server.find("votes", "id", request.get("voteId"));
            String itemIds = request.get("voteItemId");
            if (server.passenger(phone, request.get("password")) == null || vote == null || itemIds == null
                    || hasVoted(vote, phone) || ended(vote)) {
                return "error";
            }
            String[] ids = itemIds.split(",");
            if (ids.length == 0 || (vote.getInt("chooseType") == 1 && ids.length > 1)) {
                return "error";
            }
            List<JSONObject> chosen = new ArrayList<>();
            for (String id : ids) {
                JSONObject item = item(vote, id);
                if (item == null) {
                    return "error";
                }
                chosen.add(item);
            }
            for (JSONObject item : chosen) {
                item.getJSONArray("memberIds").put(phone + request.get("memberType"));
            }
            return "ok";
        });
    }

    private String votes(BackendServer.Request request, boolean onlyMine) throws Exception {
        String phone = request.get("phone_num");
        if (server.passenger(phone, request.get("password")) == null) {
            return "error";
        }
        JSONArray result = new JSONArray();
        JSONArray votes = server.data.getJSONArray("votes");
        for (int i = 0; i < votes.length(); i++) {
            JSONObject vote = votes.getJSONObject(i);
            if (onlyMine && !hasVoted(vote, phone)) {
                continue;
            }
            result.put(new JSONObject()
                    .put("id", vote.getInt("id"))
                    .put("name", vote.getString("name"))
                    .put("voteCount", voters(vote).size())
                    .put("chooseType", vote.getInt("chooseType"))
                    .put("createTimeStr", vote.getString("createTimeStr"))
                    .put("endDateStr", vote.getString("endDateStr")));
        }
        return result.toString();
    }

    private List<String> voters(JSONObject vote) throws Exception {
        List<String> voters = new ArrayList<>();
        JSONArray items = vote.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONArray members = items.getJSONObject(i).getJSONArray("memberIds");
            for (int j = 0; j < members.length(); j++) {
                if (!voters.contains(members.getString(j))) {
                    voters.add(members.getString(j));
                }
            }
        }
        return voters;
    }

    private boolean hasVoted(JSONObject vote, String phone) throws Exception {
        return voters(vote).contains(phone + "p");
    }

    private boolean ended(JSONObject vote) throws Exception {
        Date end = new SimpleDateFormat("yyyy年MM月dd日").parse(vote.getString("endDateStr"));
        return end.before(new Date());
    }

    private JSONObject item(JSONObject vote, String id) throws Exception {
        JSONArray items = vote.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).getInt("id")).equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** The drivers in the passenger's "myDrivers" relations. */
    private List<JSONObject> myDrivers(int passengerId) throws Exception {
        List<JSONObject> drivers = new ArrayList<>();
        for (JSONObject relation : relations("myDrivers", passengerId)) {
            drivers.add(server.find("drivers", "id", relation.getInt("driverId")));
        }
        return drivers;
    }

    private List<JSONObject> relations(String array, int passengerId) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray records = server.data.getJSONArray(array);
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getInt("passengerId") == passengerId) {
                found.add(records.getJSONObject(i));
            }
        }
        return found;
    }

    private JSONObject relation(String array, int passengerId, String key, String value) throws Exception {
        for (JSONObject record : relations(array, passengerId)) {
            if (record.optString(key).equals(value)) {
                return record;
            }
        }
        return null;
    }

    private JSONObject friendOf(int passengerId, int friendId) throws Exception {
        JSONArray relations = server.data.getJSONArray("carFriends");
        for (int i = 0; i < relations.length(); i++) {
            JSONArray ids = relations.getJSONObject(i).getJSONArray("passengerIds");
            if (contains(ids, passengerId) && contains(ids, friendId) && passengerId != friendId) {
                return relations.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray ids, int id) throws Exception {
        return ids.getInt(0) == id || ids.getInt(1) == id;
    }

    /** Removes the passenger's relation whose key has this value; false when there is none. */
    private boolean remove(String array, int passengerId, String key, String value) throws Exception {
        JSONObject record = relation(array, passengerId, key, value);
        if (record == null) {
            return false;
        }
        server.remove(array, record);
        return true;
    }
}
