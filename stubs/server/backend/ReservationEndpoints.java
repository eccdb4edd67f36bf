/*
 * Part of the backend stand-in (stubs/server): a passenger's published needs (reservations) and the
 * drivers' sign-ups for them, for NewReserveOrder (send_reservation_order_url), "my reservations"
 * (reservaton_order_list), OrderDetail (reservaton_order_driver_list, response_apply_url,
 * del_reserve_order_url) and rating a reservation's driver (submit_comment_url, type=reservation),
 * plus the driver action driver_sign_up.
 *
 * Data: the shared top-level "reservations" array (one record per published need or ride:
 * id, passengerId, useTime "yyyy-MM-dd HH:mm", fromAddr, fromLati, fromLongi, message,
 * createTime (epoch ms), driverId (0 = none), optional fromPassengerComment good/bad/miss), and
 * "reservationSignUps" (id, reservationId, driverId, createTime, optional accepted, acceptTime).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers the reservation handlers on the shared server and keeps their records in its data.
 * Both arrays are created first if absent, so every handler can read them. A need is stored with
 * driverId 0. Drivers can sign up only while it is still 0, and only once each. The passenger
 * answers each sign-up once, and agreeing sets the need's driver, which ends further sign-ups and
 * answers. Rating works only once a driver is set, and counts once on that driver. Deleting a need
 * also removes its sign-ups. Times are stored as epoch-millisecond strings and replied as
 * "yyyy-MM-dd HH:mm". The list handlers reshape records through ride, acceptance and driverInfo.
 * OrderEndpoints hands comments that are not type=order to the submit_comment endpoint registered
 * before it. So this handler serves type=reservation only when this register runs first.
 */
class ReservationEndpoints {
    private final BackendServer server;

    ReservationEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() throws Exception {
        if (!server.data.has("reservations")) {
            server.data.put("reservations", new JSONArray());
        }
        if (!server.data.has("reservationSignUps")) {
            server.data.put("reservationSignUps", new JSONArray());
        }

        // A new need; the app sends no credentials, only the passenger's id. Reply: the new id.
        server.on("send_reservation_order", request -> {
            JSONObject passenger = server.find("passengers", "id", request.get("passenger_id"));
            String useTime = request.get("use_time");
            if (passenger == null || useTime == null || parseUseTime(useTime) == null) {
                return "error";
            }
            JSONObject reservation = new JSONObject();
            reservation.put("id", server.nextId("reservations"));
            reservation.put("passengerId", passenger.getInt("id"));
            reservation.put("useTime", useTime);
            reservation.put("fromAddr", request.get("from_addr"));
            reservation.put("fromLati", request.get("from_addr_lati"));
            reservation.put("fromLongi", request.get("from_addr_longi"));
            reservation.put("message", request.get("message"));
            reservation.put("createTime", String.valueOf(System.currentTimeMillis()));
            reservation.put("driverId", 0);
            server.data.getJSONArray("reservations").put(reservation);
            return String.valueOf(reservation.getInt("id"));
        });

        // The passenger's own needs, newest first, one page (pageNum from 1).
        server.on("reservaton_order_list", request -> {
            JSONObject passenger = server.passenger(request.get("phoneNum"), request.get("password"));
            if (passenger == null) {
                return "login_error";
            }
            List<JSONObject> own = new ArrayList<>();
            JSONArray all = server.data.getJSONArray("reservations");
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.getJSONObject(i).getInt("passengerId") == passenger.getInt("id")) {
                    own.add(all.getJSONObject(i));
                }
            }
            int page = Integer.parseInt(request.get("pageNum"));
            int rows = Integer.parseInt(request.get("rowPerPage"));
            int from = (page - 1) * rows;
            if (page < 1 || rows < 1 || from >= own.size()) {
                return "no_data";
            }
            JSONArray data = new JSONArray();
            for (int i = from; i < Math.min(own.size(), from + rows); i++) {
                data.put(ride(own.get(i)));
            }
            return new JSONObject().put("totalPage", (own.size() + rows - 1) / rows).put("data", data);
        });

        // The drivers who signed up for one of the passenger's needs.
        server.on("reservaton_order_driver_list", request -> {
            JSONObject passenger = server.passenger(request.get("phoneNum"), request.get("password"));
            if (passenger == null) {
                return "login_error";
            }
            JSONObject reservation = server.ownReservation(passenger, request.get("orderId"));
            if (reservation == null) {
                return "error";
            }
            JSONArray data = new JSONArray();
            JSONArray signUps = server.data.getJSONArray("reservationSignUps");
            for (int i = 0; i < signUps.length(); i++) {
                JSONObject signUp = signUps.getJSONObject(i);
                if (signUp.getInt("reservationId") == reservation.getInt("id")) {
                    data.put(acceptance(signUp, reservation));
                }
            }
            return data.length() == 0 ? "no_data" : new JSONObject().put("data", data);
        });

        // The passenger agrees to or refuses a sign-up; agreeing makes that driver the need's driver.
        server.on("response_apply", request -> {
            JSONObject passenger = server.passenger(request.get("phoneNum"), request.get("password"));
            JSONObject signUp = server.find("reservationSignUps", "id", request.get("orderDriverId"));
            JSONObject reservation = signUp == null ? null : server.ownReservation(passenger, signUp.getString("reservationId"));
            if (reservation == null || signUp.has("accepted") || reservation.getInt("driverId") != 0) {
                return "error";
            }
            boolean agree = "true".equals(request.get("agree"));
            signUp.put("accepted", agree);
            signUp.put("acceptTime", String.valueOf(System.currentTimeMillis()));
            if (agree) {
                reservation.put("driverId", signUp.getInt("driverId"));
            }
            return "ok";
        });

        // The passenger deletes a need, with its sign-ups.
        server.on("del_reserve_order", request -> {
            JSONObject passenger = server.passenger(request.get("phoneNum"), request.get("password"));
            JSONObject reservation = server.ownReservation(passenger, request.get("orderId"));
            if (reservation == null) {
                return "error";
            }
            remove("reservations", "id", reservation.getInt("id"));
            remove("reservationSignUps", "reservationId", reservation.getInt("id"));
            return "ok";
        });

        // Rating the driver of a need (type=reservation): counts once on the driver; "done" if already rated.
        server.on("submit_comment", request -> {
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            String type = request.get("comment_type");
            JSONObject reservation = "reservation".equals(request.get("type")) ? server.ownReservation(passenger, request.get("order_id")) : null;
            JSONObject driver = reservation == null ? null : server.find("drivers", "id", reservation.getInt("driverId"));
            if (driver == null || !("good".equals(type) || "bad".equals(type) || "miss".equals(type))) {
                return "error";
            }
            if (reservation.has("fromPassengerComment")) {
                return "done";
            }
            reservation.put("fromPassengerComment", type);
            driver.put(type + "Count", driver.optInt(type + "Count") + 1);
            return "ok";
        });

        // Driver action: a driver signs up for a need that has no driver yet. Reply: the sign-up's id.
        server.on("driver_sign_up", request -> {
            JSONObject driver = server.find("drivers", "id", request.get("driver_id"));
            JSONObject reservation = server.find("reservations", "id", request.get("reservation_order_id"));
            if (driver == null || reservation == null || reservation.getInt("driverId") != 0) {
                return "error";
            }
            JSONArray signUps = server.data.getJSONArray("reservationSignUps");
            for (int i = 0; i < signUps.length(); i++) {
                JSONObject other = signUps.getJSONObject(i);
                if (other.getInt("reservationId") == reservation.getInt("id") && other.getInt("driverId") == driver.getInt("id")) {
                    return "error";
                }
            }
            JSONObject signUp = new JSONObject();
            signUp.put("id", server.nextId("reservationSignUps"));
            signUp.put("reservationId", reservation.getInt("id"));
            signUp.put("driverId", driver.getInt("id"));
            signUp.put("createTime", String.valueOf(System.currentTimeMillis()));
            signUps.put(signUp);
            return String.valueOf(signUp.getInt("id"));
        });
    }

    private void remove(String array, String key, int value) throws Exception {
        JSONArray records = server.data.getJSONArray(array);
        for (int i = records.length() - 1; i >= 0; i--) {
            if (records.getJSONObject(i).getInt(key) == value) {
                records.remove(i);
            }
        }
    }

    /** A reservation as the app's Ride reads it (note the lower-case l of "fromlongi"). */
    private JSONObject ride(JSONObject reservation) throws Exception {
        JSONObject ride = new JSONObject();
        ride.put("id", reservation.getInt("id"));
        ride.put("passengerId", String.valueOf(reservation.getInt("passengerId")));
        ride.put("useTime", reservation.getString("useTime"));
        ride.put("fromAddr", reservation.optString("fromAddr"));
        ride.put("fromLati", reservation.optString("fromLati"));
        ride.put("fromlongi", reservation.optString("fromLongi"));
        ride.put("message", reservation.optString("message"));
        ride.put("createTime", format(reservation.getString("createTime")));
        JSONObject driver = server.find("drivers", "id", reservation.getInt("driverId"));
        if (driver != null) {
            ride.put("driver", driverInfo(driver, reservation));
        }
        if (reservation.has("fromPassengerComment")) {
            ride.put("fromPassengerComment", reservation.getString("fromPassengerComment"));
        }
        return ride;
    }

    /** A sign-up as the app's Acceptance reads it; isAccept is left out until the passenger answers. */
    private JSONObject acceptance(JSONObject signUp, JSONObject reservation) throws Exception {
        JSONObject acceptance = new JSONObject();
        acceptance.put("id", signUp.getInt("id"));
        acceptance.put("driver3", driverInfo(server.find("drivers", "id", signUp.getInt("driverId")), reservation));
        acceptance.put("createTimeStr", format(signUp.getString("createTime")));
        if (signUp.has("accepted")) {
            acceptance.put("isAccept", signUp.getBoolean("accepted"));
            acceptance.put("acceptTimeStr", format(signUp.getString("acceptTime")));
        }
        return acceptance;
    }

    /** A driver as the app's DriverInfo reads it, with the distance in metres to the need's start. */
    private JSONObject driverInfo(JSONObject driver, JSONObject reservation) throws Exception {
        JSONObject info = new JSONObject();
        info.put("driverId", driver.getInt("id"));
        info.put("realName", driver.getString("name"));
        info.put("phoneNum", driver.getString("phoneNum"));
        double lat = Double.parseDouble(reservation.optString("fromLati", "0"));
        double lng = Double.parseDouble(reservation.optString("fromLongi", "0"));
        info.put("distance", BackendServer.metres(lat, lng, driver.getDouble("latitude"), driver.getDouble("longitude")));
        return BackendServer.driverCounts(driver, info);
    }

    private static Date parseUseTime(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            format.setLenient(false);
            return format.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(millis)));
    }
}
