/*
 * Part of the backend stand-in (stubs/server): the on-demand order. Nearby drivers (driver_gps),
 * a driver's detail and photo, the order itself (send_new_order, query_driver_response,
 * query_driver_location, query_if_driver_canceled_order, cancel_order, confirm_get_on), the
 * passenger's position (upload_location), the history and the rating of an order
 * (history_order, submit_comment with type=order), and the driver's side of an order, which the
 * driver app would send: driver_answer_order, driver_move, driver_cancel_order, driver_pick_up.
 *
 * An order (data "orders") goes through the states waiting -> accepted | refused | busy, then
 * accepted -> picked_up -> done, or -> driver_canceled / passenger_canceled.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;

class OrderEndpoints {
    /** Drivers farther than this (metres) are not nearby. */
    private static final int NEARBY_METRES = 5000;

    private final BackendServer server;

    OrderEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() {
        // The free drivers within 5 km of the point, nearest first, as the JSON array the map and the list read.
        server.on("driver_gps", request -> {
            double lat = Double.parseDouble(request.get("latitude"));
            double lng = Double.parseDouble(request.get("longtitude"));
            List<JSONObject> nearby = new ArrayList<>();
            JSONArray drivers = server.data.getJSONArray("drivers");
            for (int i = 0; i < drivers.length(); i++) {
                JSONObject driver = drivers.getJSONObject(i);
                int distance = (int) BackendServer.metres(lat, lng, driver.getDouble("latitude"), driver.getDouble("longitude"));
                if (distance <= NEARBY_METRES && activeOrderOf(driver) == null) {
                    JSONObject item = new JSONObject();
                    item.put("driverId", driver.getInt("id"));
                    item.put("phoneNum", driver.getString("phoneNum"));
                    item.put("mobile", driver.getString("phoneNum"));
                    item.put("realName", driver.getString("name"));
                    item.put("Latitude", String.valueOf(driver.getDouble("latitude")));
                    item.put("longitude", String.valueOf(driver.getDouble("longitude")));
                    item.put("gender", String.valueOf(driver.optBoolean("gender")));
                    item.put("distance", distance);
                    BackendServer.driverCounts(driver, item);
                    nearby.add(item);
                }
            }
            nearby.sort(Comparator.comparingInt(o -> o.optInt("distance")));
            return new JSONArray(nearby).toString();
        });

        // The driver's photo: <dir>/<phone>.jpg. No photos are stored, so each driver gets a plain square of its own colour.
        server.on("driver_photo_dir", request -> {
            JSONObject driver = server.find("drivers", "phoneNum", request.path.replaceAll("^.*/([^/]*)\\.jpg$", "$1"));
            if (driver == null) {
                return null;
            }
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color colour = Color.getHSBColor(driver.getInt("id") * 0.27f, 0.6f, 0.8f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, colour.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        });

        // "carNo,name,phone,id,suc,good,bad,miss,gender" for a logged-in passenger.
        server.on("driver_detail", request -> {
            JSONObject driver = server.find("drivers", "id", request.get("driver_id"));
            if (server.passenger(request.get("phone_num"), request.get("password")) == null) {
                return "forbidden";
            }
            if (driver == null) {
                return "error";
            }
            return driver.getString("carNumber") + "," + driver.getString("name") + "," + driver.getString("phoneNum")
                    + "," + driver.getInt("id") + "," + driver.optInt("sucOrderCount") + "," + driver.optInt("goodCount")
                    + "," + driver.optInt("badCount") + "," + driver.optInt("missCount") + "," + driver.optBoolean("gender");
        });

        // A new order to one driver (type A): its id, or "error".
        server.on("send_new_order", request -> {
            JSONObject passenger = server.find("passengers", "id", request.get("passengerId"));
            JSONObject driver = server.find("drivers", "phoneNum", request.get("driver_phone_num"));
            if (passenger == null || driver == null || !passenger.getString("phoneNum").equals(request.get("passenger_phone_num"))) {
                return "error";
            }
            JSONObject order = new JSONObject();
            order.put("id", server.nextId("orders"));
            order.put("type", request.get("type"));
            order.put("passengerId", passenger.getInt("id"));
            order.put("driverId", driver.getInt("id"));
            order.put("lati", request.get("lati"));
            order.put("longi", request.get("longti"));
            order.put("addr", request.get("addr"));
            if (request.get("destination") != null) {
                order.put("destination", request.get("destination"));
            }
            order.put("tips", Integer.parseInt(request.get("tips")));
            order.put("createTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
            order.put("driverResponse", "0");
            order.put("state", "waiting");
            server.data.getJSONArray("orders").put(order);
            return String.valueOf(order.getInt("id"));
        });

        // The driver's answer so far: 2 accepted, 1 refused, 0 none yet.
        server.on("query_driver_response", request -> {
            JSONObject order = own(request);
            return order == null ? "error" : order.getString("driverResponse");
        });

        // "lat,lng" of the driver of the passenger's accepted order.
        server.on("query_driver_location", request -> {
            JSONObject driver = server.find("drivers", "id", request.get("driver_id"));
            JSONObject order = driver == null ? null : activeOrderOf(driver);
            if (order == null || !String.valueOf(order.getInt("passengerId")).equals(request.get("passenger_id"))) {
                return "error";
            }
            return driver.getDouble("latitude") + "," + driver.getDouble("longitude");
        });

        // "C" once the driver has cancelled the order.
        server.on("query_if_driver_canceled_order", request -> {
            JSONObject order = own(request);
            if (order == null) {
                return "forbidden";
            }
            return "driver_canceled".equals(order.getString("state")) ? "C" : "ok";
        });

        // The passenger cancels a waiting or accepted order.
        server.on("cancel_order", request -> {
            JSONObject order = own(request);
            if (order == null || !("waiting".equals(order.getString("state")) || "accepted".equals(order.getString("state")))) {
                return "error";
            }
            order.put("state", "passenger_canceled");
            return "ok";
        });

        // The passenger confirms (B) or denies (A) having got on, after the driver's pick-up report.
        server.on("confirm_get_on", request -> {
            JSONObject order = own(request);
            if (order == null || !"picked_up".equals(order.getString("state"))) {
                return "error";
            }
            order.put("state", "B".equals(request.get("confirm_result")) ? "done" : "accepted");
            return "ok";
        });

        // The passenger's position while a driver is coming.
        server.on("upload_location", request -> {
            JSONObject passenger = server.find("passengers", "id", request.get("passenger_id"));
            if (passenger == null) {
                return "error";
            }
            passenger.put("latitude", Double.parseDouble(request.get("lati")));
            passenger.put("longitude", Double.parseDouble(request.get("longi")));
            return "ok";
        });

        // The passenger's orders, newest first.
        server.on("history_order", request -> {
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            if (passenger == null || !String.valueOf(passenger.getInt("id")).equals(request.get("passenger_id"))) {
                return "error";
            }
            JSONArray history = new JSONArray();
            JSONArray orders = server.data.getJSONArray("orders");
            for (int i = orders.length() - 1; i >= 0; i--) {
                JSONObject order = orders.getJSONObject(i);
                if (order.getInt("passengerId") == passenger.getInt("id")) {
                    JSONObject driver = server.find("drivers", "id", order.getInt("driverId"));
                    JSONObject item = new JSONObject(order.toString());
                    JSONObject about = new JSONObject();
                    about.put("realName", driver.getString("name"));
                    about.put("username", driver.getString("phoneNum"));
                    about.put("carCode", driver.getString("carNumber"));
                    BackendServer.driverCounts(driver, about);
                    item.put("driver", about);
                    history.put(item);
                }
            }
            return history.toString();
        });

        // The rating of an order's driver (type=order); other types go to the endpoint registered before this one.
        BackendServer.Endpoint before = server.endpoint("submit_comment");
        server.on("submit_comment", request -> {
            if (!"order".equals(request.get("type"))) {
                return before == null ? "error" : before.answer(request);
            }
            JSONObject passenger = server.passenger(request.get("phone_num"), request.get("password"));
            JSONObject order = server.find("orders", "id", request.get("order_id"));
            String type = request.get("comment_type");
            if (passenger == null || order == null || order.getInt("passengerId") != passenger.getInt("id")
                    || !"2".equals(order.getString("driverResponse"))
                    || !("good".equals(type) || "bad".equals(type) || "miss".equals(type))) {
                return "error";
            }
            if (order.has("fromPassengerCommentText")) {
                return "done";
            }
            order.put("fromPassengerCommentText", type);
            JSONObject driver = server.find("drivers", "id", order.getInt("driverId"));
            driver.put(type + "Count", driver.optInt(type + "Count") + 1);
            return "ok";
        });

        // Driver action: accept or refuse a waiting order (answer=accept|refuse). On accept, the driver's other
        // waiting orders are told the driver is busy.
        server.on("driver_answer_order", request -> {
            JSONObject order = server.find("orders", "id", request.get("order_id"));
            if (order == null || !"waiting".equals(order.getString("state"))) {
                return "error";
            }
            boolean accept = "accept".equals(request.get("answer"));
            order.put("state", accept ? "accepted" : "refused");
            order.put("driverResponse", accept ? "2" : "1");
            push(order, "responseForNewOrder@" + order.getString("type") + "@" + order.getInt("driverId") + "@"
                    + order.getString("driverResponse"));
            if (accept) {
                JSONArray orders = server.data.getJSONArray("orders");
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject other = orders.getJSONObject(i);
                    if (other.getInt("driverId") == order.getInt("driverId") && "waiting".equals(other.getString("state"))) {
                        other.put("state", "busy");
                        push(other, "driver_is_busy");
                    }
                }
            }
            return "ok";
        });

        // Driver action: the car's new position (lati, longi).
        server.on("driver_move", request -> {
            JSONObject driver = server.find("drivers", "id", request.get("driver_id"));
            if (driver == null) {
                return "error";
            }
            driver.put("latitude", Double.parseDouble(request.get("lati")));
            driver.put("longitude", Double.parseDouble(request.get("longi")));
            return "ok";
        });

        // Driver action: the driver cancels an accepted order.
        server.on("driver_cancel_order", request -> driverStep(request, "driver_canceled", "cancel"));

        // Driver action: the driver reports the passenger on board; the passenger is asked to confirm.
        server.on("driver_pick_up", request -> driverStep(request, "picked_up", "confirm_get_on"));
    }

    /** Moves the accepted order to the state and pushes the uri to its passenger. */
    private Object driverStep(BackendServer.Request request, String state, String uri) throws Exception {
        JSONObject order = server.find("orders", "id", request.get("order_id"));
        if (order == null || !"accepted".equals(order.getString("state"))) {
            return "error";
        }
        order.put("state", state);
        push(order, uri);
        return "ok";
    }

    private void push(JSONObject order, String uri) throws Exception {
        server.push(server.find("passengers", "id", order.getInt("passengerId")).getString("phoneNum"), uri);
    }

    /** The order named by order_id when it is passenger_id's, or null. */
    private JSONObject own(BackendServer.Request request) throws Exception {
        JSONObject order = server.find("orders", "id", request.get("order_id"));
        return order != null && String.valueOf(order.getInt("passengerId")).equals(request.get("passenger_id")) ? order : null;
    }

    /** The driver's accepted or picked-up order, or null while the driver is free. */
    private JSONObject activeOrderOf(JSONObject driver) throws Exception {
        JSONArray orders = server.data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            String state = order.getString("state");
            if (order.getInt("driverId") == driver.getInt("id") && ("accepted".equals(state) || "picked_up".equals(state))) {
                return order;
            }
        }
        return null;
    }
}
