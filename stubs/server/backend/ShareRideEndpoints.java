/*
 * Part of the backend stand-in (stubs/server): shared rides between passengers, for the shared-ride
 * list (history_reservation_order_url), its hint (chk_new_reservation_hint_url), the ride's detail
 * (reservation_new_requests_url, reservation_reset_new_requests_num_url, query_share_car_friends_url,
 * driver_accepted_known_url), asking to share a ride and answering the ask
 * (reservation_share_request_url, query_if_sent_request_and_reply_url, reservation_request_detail_url,
 * reservation_request_replay_action_url, reservation_request_cancel_has_known_url), cancelling a ride
 * (cancel_reservation_order_url), plus the driver action driver_accept_reservation.
 *
 * Data: the rides are the shared top-level "reservations" (see ReservationEndpoints; published through
 * send_reservation_order); this part adds to a ride newRequestNum and driverKnown, and keeps the asks in
 * "shareRequests" (id, reservationId, applicantId, oneSentence, lati, longi, status A asked / B accepted /
 * C refused / D cancelled by the asker / E cancelled by the owner / F ignored, unseen: the asker has not
 * yet seen the owner's answer). A passenger's tag is "idType" (11..24) in "passengers".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ShareRideEndpoints {
    /** Rows per page of the shared-ride list (page_num counts from 0). */
    private static final int PAGE_SIZE = 10;

    private final BackendServer server;

    ShareRideEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() throws Exception {
        if (!server.data.has("reservations")) {
            server.data.put("reservations", new JSONArray());
        }
        if (!server.data.has("shareRequests")) {
            server.data.put("shareRequests", new JSONArray());
        }

        // One page of rides, newest first: the passenger's own, and the others' of the chosen tags.
        server.on("history_reservation_order", request -> {
            JSONObject me = caller(request);
            if (me == null) {
                return "error";
            }
            String types = "," + request.get("type") + ",";
            List<JSONObject> rides = new ArrayList<>();
            JSONArray all = server.data.getJSONArray("reservations");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject ride = all.getJSONObject(i);
                JSONObject owner = server.find("passengers", "id", ride.getInt("passengerId"));
                if (owner != null && (owner == me || types.contains("," + owner.optString("idType") + ","))) {
                    rides.add(ride);
                }
            }
            int page = Integer.parseInt(request.get("page_num"));
            JSONArray rows = new JSONArray();
            for (int i = page * PAGE_SIZE; i >= 0 && i < Math.min(rides.size(), (page + 1) * PAGE_SIZE); i++) {
                rows.put(order(rides.get(i), request));
            }
            return rows;
        });

        // "a,b": a = 1 when an own ride has new asks, b = 1 when an own ask has an answer not yet seen.
        server.on("chk_new_reservation_hint", request -> {
            JSONObject me = caller(request);
            if (me == null) {
                return "error";
            }
            int asks = 0;
            int answers = 0;
            JSONArray rides = server.data.getJSONArray("reservations");
            for (int i = 0; i < rides.length(); i++) {
                if (rides.getJSONObject(i).getInt("passengerId") == me.getInt("id") && rides.getJSONObject(i).optInt("newRequestNum") > 0) {
                    asks = 1;
                }
            }
            JSONArray requests = server.data.getJSONArray("shareRequests");
            for (int i = 0; i < requests.length(); i++) {
                if (requests.getJSONObject(i).getInt("applicantId") == me.getInt("id") && requests.getJSONObject(i).optBoolean("unseen")) {
                    answers = 1;
                }
            }
            return asks + "," + answers;
        });

        // Asking to share another passenger's ride; the owner is told. Reply: the ask's id.
        server.on("reservation_share_request", request -> {
            JSONObject me = caller(request);
            JSONObject ride = server.find("reservations", "id", request.get("reservation_order_id"));
            String sentence = request.get("one_sentence");
            if (me == null || ride == null || ride.getInt("passengerId") == me.getInt("id") || sentence == null
                    || sentence.trim().isEmpty() || ask(ride, me) != null) {
                return "error";
            }
            JSONObject ask = new JSONObject();
            ask.put("id", server.nextId("shareRequests"));
            ask.put("reservationId", ride.getInt("id"));
            ask.put("applicantId", me.getInt("id"));
            ask.put("oneSentence", sentence);
            ask.put("lati", request.get("lati"));
            ask.put("longi", request.get("longi"));
            ask.put("status", "A");
            server.data.getJSONArray("shareRequests").put(ask);
            ride.put("newRequestNum", ride.optInt("newRequestNum") + 1);
            server.push(owner(ride).getString("phoneNum"), "new_request_hint");
            return String.valueOf(ask.getInt("id"));
        });

        // The asker's state on a ride: "none" or "<ask id>,<status>"; seeing it clears the answer's hint.
        server.on("query_if_sent_request_and_reply", request -> {
            JSONObject me = caller(request);
            JSONObject ride = server.find("reservations", "id", request.get("reservation_order_id"));
            if (me == null || ride == null) {
                return "error";
            }
            JSONObject ask = latestAsk(ride, me);
            if (ask == null) {
                return "none";
            }
            if (!"E".equals(ask.getString("status"))) {
                ask.put("unseen", false);
            }
            return ask.getInt("id") + "," + ask.getString("status");
        });

        // The asker acknowledges that the owner cancelled the shared ride.
        server.on("reservation_request_cancel_has_known", request -> {
            JSONObject me = caller(request);
            JSONObject ride = server.find("reservations", "id", request.get("reservation_order_id"));
            JSONObject ask = me == null || ride == null ? null : latestAsk(ride, me);
            if (ask == null || !"E".equals(ask.getString("status"))) {
                return "error";
            }
            ask.put("unseen", false);
            return "ok";
        });

        // The owner's open asks on an own ride, as p2p rows.
        server.on("reservation_new_requests", request -> {
            JSONObject ride = server.ownReservation(caller(request), request.get("reservation_order_id"));
            return ride == null ? "forbidden" : rows(ride, "A");
        });

        // The owner has seen the new asks.
        server.on("reservation_reset_new_requests_num", request -> {
            JSONObject ride = server.ownReservation(caller(request), request.get("reservation_order_id"));
            if (ride == null) {
                return "forbidden";
            }
            ride.put("newRequestNum", 0);
            return "ok";
        });

        // Who shares the ride (accepted asks), for the owner or one of them.
        server.on("query_share_car_friends", request -> {
            JSONObject me = caller(request);
            JSONObject ride = server.find("reservations", "id", request.get("reservation_order_id"));
            if (me == null || ride == null) {
                return "error";
            }
            JSONObject mine = latestAsk(ride, me);
            if (ride.getInt("passengerId") != me.getInt("id") && (mine == null || !"B".equals(mine.getString("status")))) {
                return "error";
            }
            return rows(ride, "B");
        });

        // The owner has seen that a driver took the ride.
        server.on("driver_accepted_known", request -> {
            JSONObject ride = server.ownReservation(caller(request), request.get("reservation_order_id"));
            if (ride == null || ride.getInt("driverId") == 0) {
                return "error";
            }
            ride.put("driverKnown", true);
            return "ok";
        });

        // One ask, for its ride's owner or its asker.
        server.on("reservation_request_detail", request -> {
            JSONObject me = caller(request);
            JSONObject ask = server.find("shareRequests", "id", request.get("request_p2p_id"));
            JSONObject ride = ask == null ? null : server.find("reservations", "id", ask.getInt("reservationId"));
            if (me == null || ride == null
                    || (ride.getInt("passengerId") != me.getInt("id") && ask.getInt("applicantId") != me.getInt("id"))) {
                return "forbidden";
            }
            JSONObject asker = server.find("passengers", "id", ask.getInt("applicantId"));
            JSONObject applicant = new JSONObject();
            applicant.put("id", asker.getInt("id"));
            applicant.put("phoneNum", asker.getString("phoneNum"));
            applicant.put("nickname", asker.getString("nickname"));
            applicant.put("idType", asker.optString("idType", "00"));
            copyCounts(asker, applicant);
            for (String key : new String[] {"imageType", "weixin", "label"}) {
                if (asker.has(key)) {
                    applicant.put(key, asker.getString(key));
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("applicant", applicant);
            reply.put("distance", distance(ask.optString("lati"), ask.optString("longi"), ride));
            reply.put("oneSentence", ask.getString("oneSentence"));
            reply.put("status", ask.getString("status"));
            reply.put("reservationOrder", new JSONObject().put("useTime",
                    new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(useTime(ride)))));
            return reply;
        });

        // Answering an ask: the owner accepts (B), refuses (C), ignores (F) an open ask or cancels an
        // accepted one (E); the asker cancels the own ask (D). The other side is told.
        server.on("reservation_request_replay_action", request -> {
            JSONObject me = caller(request);
            JSONObject ask = server.find("shareRequests", "id", request.get("request_p2p_id"));
            JSONObject ride = ask == null ? null : server.find("reservations", "id", ask.getInt("reservationId"));
            String action = String.valueOf(request.get("reply_action"));
            if (me == null || ride == null) {
                return "error";
            }
            String status = ask.getString("status");
            boolean owner = ride.getInt("passengerId") == me.getInt("id");
            boolean asker = ask.getInt("applicantId") == me.getInt("id");
            boolean allowed = owner && ("BCF".contains(action) && action.length() == 1 && "A".equals(status)
                    || "E".equals(action) && "B".equals(status))
                    || asker && "D".equals(action) && ("A".equals(status) || "B".equals(status));
            if (!allowed) {
                return "error";
            }
            ask.put("status", action);
            JSONObject applicant = server.find("passengers", "id", ask.getInt("applicantId"));
            String when = when(ride);
            if ("D".equals(action)) {
                server.push(owner(ride).getString("phoneNum"),
                        "cancel_reservation_request@receriver@" + ask.getInt("id") + "@" + me.getString("nickname") + "@" + when);
            } else {
                ask.put("unseen", !"F".equals(action));
                if ("B".equals(action)) {
                    server.push(applicant.getString("phoneNum"), "new_request_accepted");
                } else if ("E".equals(action)) {
                    server.push(applicant.getString("phoneNum"),
                            "cancel_reservation_request@applicant@" + ask.getInt("id") + "@" + me.getString("nickname") + "@" + when);
                }
            }
            return "ok";
        });

        // The owner cancels an own ride: it is removed with its asks; those sharing it are told.
        server.on("cancel_reservation_order", request -> {
            JSONObject me = caller(request);
            JSONObject ride = server.ownReservation(me, request.get("reservation_order_id"));
            if (ride == null) {
                return "error";
            }
            String when = when(ride);
            JSONArray requests = server.data.getJSONArray("shareRequests");
            for (int i = requests.length() - 1; i >= 0; i--) {
                JSONObject ask = requests.getJSONObject(i);
                if (ask.getInt("reservationId") == ride.getInt("id")) {
                    if ("B".equals(ask.getString("status"))) {
                        JSONObject partner = server.find("passengers", "id", ask.getInt("applicantId"));
                        server.push(partner.getString("phoneNum"),
                                "cancel_reservation_order_p2p@" + ride.getInt("id") + "@" + me.getString("nickname") + "@" + when);
                    }
                    requests.remove(i);
                }
            }
            server.remove("reservations", ride);
            return "ok";
        });

        // Driver action: a driver takes a shared ride that has no driver yet; its owner is told.
        server.on("driver_accept_reservation", request -> {
            JSONObject driver = server.find("drivers", "id", request.get("driver_id"));
            JSONObject ride = server.find("reservations", "id", request.get("reservation_order_id"));
            if (driver == null || ride == null || ride.getInt("driverId") != 0) {
                return "error";
            }
            ride.put("driverId", driver.getInt("id"));
            ride.put("driverKnown", false);
            String when = when(ride);
            server.push(owner(ride).getString("phoneNum"),
                    "reservation_order@" + ride.getInt("id") + "@" + driver.getString("name") + "@" + when);
            return "ok";
        });
    }

    /** The passenger whose phone_num and password the request proves, or null. */
    private JSONObject caller(BackendServer.Request request) throws Exception {
        return server.passenger(request.get("phone_num"), request.get("password"));
    }

    private JSONObject owner(JSONObject ride) throws Exception {
        return server.find("passengers", "id", ride.getInt("passengerId"));
    }

    /** The passenger's ask on the ride that is still open or accepted, or null. */
    private JSONObject ask(JSONObject ride, JSONObject passenger) throws Exception {
        JSONObject ask = latestAsk(ride, passenger);
        return ask != null && ("A".equals(ask.getString("status")) || "B".equals(ask.getString("status"))) ? ask : null;
    }

    private JSONObject latestAsk(JSONObject ride, JSONObject passenger) throws Exception {
        JSONObject latest = null;
        JSONArray requests = server.data.getJSONArray("shareRequests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject ask = requests.getJSONObject(i);
            if (ask.getInt("reservationId") == ride.getInt("id") && ask.getInt("applicantId") == passenger.getInt("id")) {
                latest = ask;
            }
        }
        return latest;
    }

    /** The ride's asks in that status as p2p rows: "id,passengerId,imageType,name,type,distance,oneSentence,label". */
    private JSONArray rows(JSONObject ride, String status) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray requests = server.data.getJSONArray("shareRequests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject ask = requests.getJSONObject(i);
            if (ask.getInt("reservationId") == ride.getInt("id") && status.equals(ask.getString("status"))) {
                JSONObject asker = server.find("passengers", "id", ask.getInt("applicantId"));
                rows.put(ask.getInt("id") + "," + asker.getInt("id") + "," + field(asker.optString("imageType")) + ","
                        + field(asker.getString("nickname")) + "," + asker.optString("idType", "00") + ","
                        + distance(ask.optString("lati"), ask.optString("longi"), ride) + ","
                        + field(ask.getString("oneSentence")) + "," + field(asker.optString("label")));
            }
        }
        return rows;
    }

    /** A ride as the shared-ride list and the detail read it (times in epoch ms, as text). */
    private JSONObject order(JSONObject ride, BackendServer.Request request) throws Exception {
        JSONObject owner = owner(ride);
        JSONObject passenger = new JSONObject();
        passenger.put("id", owner.getInt("id"));
        passenger.put("name", owner.getString("nickname"));
        passenger.put("distance", distance(request.get("lati"), request.get("longi"), ride));
        passenger.put("phoneNum", owner.getString("phoneNum"));
        passenger.put("idType", owner.optString("idType", "00"));
        copyCounts(owner, passenger);
        for (String key : new String[] {"imageType", "label"}) {
            if (owner.has(key)) {
                passenger.put(key, owner.getString(key));
            }
        }
        if (owner.has("weixin")) {
            passenger.put("weixinNum", owner.getString("weixin"));
        }
        JSONObject order = new JSONObject();
        order.put("orderId", ride.getInt("id"));
        order.put("useTime", String.valueOf(useTime(ride)));
        order.put("createTime", ride.getString("createTime"));
        order.put("fromAddr", ride.optString("fromAddr"));
        order.put("destination", ride.optString("message"));
        order.put("status", ride.getInt("driverId") == 0 ? "A" : "B");
        order.put("isShare", String.valueOf(ride.optBoolean("isShare", true)));
        order.put("newRequestNum", String.valueOf(ride.optInt("newRequestNum")));
        order.put("driverId", ride.getInt("driverId"));
        JSONObject driver = server.find("drivers", "id", ride.getInt("driverId"));
        if (driver != null) {
            order.put("driverName", driver.getString("name"));
            order.put("driverPhoneNum", driver.getString("phoneNum"));
        }
        order.put("passenger", passenger);
        return order;
    }

    private static void copyCounts(JSONObject from, JSONObject to) throws Exception {
        to.put("successCount", String.valueOf(from.optInt("successCount")));
        to.put("goodCount", String.valueOf(from.optInt("goodCount")));
        to.put("badCount", String.valueOf(from.optInt("badCount")));
        to.put("missCount", String.valueOf(from.optInt("missCount")));
    }

    /** Metres from the point sent to the ride's start, or "未知" when either is unknown. */
    private static String distance(String lati, String longi, JSONObject ride) {
        try {
            double lat1 = Double.parseDouble(lati);
            double lng1 = Double.parseDouble(longi);
            double lat2 = Double.parseDouble(ride.getString("fromLati"));
            double lng2 = Double.parseDouble(ride.getString("fromLongi"));
            return String.valueOf(BackendServer.metres(lat1, lng1, lat2, lng2));
        } catch (Exception e) {
            return "未知";
        }
    }

    /** The ride's use time ("yyyy-MM-dd HH:mm") in epoch ms. */
    private static long useTime(JSONObject ride) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(ride.getString("useTime")).getTime();
    }

    /** The ride's use time as the pushes name it. */
    private static String when(JSONObject ride) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(useTime(ride)));
    }

    /** A p2p row's fields are split on commas: a comma in a value becomes a full-width one. */
    private static String field(String value) {
        return value.replace(',', '，');
    }
}
