/*
 * Part of the backend stand-in (stubs/server): the passenger's account and the app's settings pages: log in,
 * register, find the password, system info, the profile update (GET from MyProfile, POST form from
 * ActivityAccount), feedback (two forms), the user agreement page and the system news page.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

class AccountEndpoints {
    private final BackendServer server;

    AccountEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() {
        // The passenger as JSON, or why not: passenger_not_exists, password_error, error.
        server.on("login", request -> {
            String phone = request.get("phone_num");
            if (phone == null || request.get("password") == null) {
                return "error";
            }
            if (server.find("passengers", "phoneNum", phone) == null) {
                return "passenger_not_exists";
            }
            JSONObject passenger = server.passenger(phone, request.get("password"));
            if (passenger == null) {
                return "password_error";
            }
            // passwd: the password as the app sent it, which is the form it keeps (the record may hold an MD5 of it).
            return new JSONObject().put("id", passenger.getInt("id")).put("nickname", passenger.getString("nickname"))
                    .put("phoneNum", phone).put("passwd", request.get("password"))
                    .put("isVip", passenger.optBoolean("isVip")).toString();
        });
        // A new passenger: success, or error when the number is taken or a field is missing.
        server.on("register_passenger", request -> {
            String phone = request.get("phone_num");
            String name = request.get("real_name");
            String password = request.get("password");
            if (phone == null || name == null || password == null || server.find("passengers", "phoneNum", phone) != null) {
                return "error";
            }
            server.data.getJSONArray("passengers").put(new JSONObject().put("id", server.nextId("passengers"))
                    .put("phoneNum", phone).put("nickname", name).put("password", password).put("isVip", false));
            return "success";
        });
        // The number to text for a new password (the app sends the SMS itself), or not_reg.
        server.on("chk_and_find_password_phone_num", request -> {
            if (server.find("passengers", "phoneNum", request.get("phone_num")) == null) {
                return "not_reg";
            }
            return server.data.getJSONObject("sysInfo").getString("smsNumber");
        });
        // The number the app texts its complaint to (the register screen's complaint path).
        server.on("find_password_phone_num", request -> server.data.getJSONObject("sysInfo").getString("smsNumber"));
        // The service account, the news page's address and, for a proven passenger, the VIP flag.
        server.on("sys_info", request -> {
            JSONObject info = server.data.getJSONObject("sysInfo");
            JSONObject service = server.find("passengers", "id", info.getInt("servicePassengerId"));
            JSONObject reply = new JSONObject().put("passengerId", service.getInt("id"))
                    .put("phoneNum", service.getString("phoneNum")).put("navigationUrl", info.getString("navigationUrl"));
            JSONObject passenger = server.passenger(request.get("phoneNum"), request.get("password"));
            if (passenger != null) {
                reply.put("isVip", passenger.optBoolean("isVip"));
            }
            return reply.toString();
        });
        // MyProfile: the nickname; ActivityAccount's form, with its passenger_id: name, phone, password, type, weixin, label, avatar.
        server.on("update_passenger", request -> {
            if (request.get("passenger_id") != null) {
                // The whole profile, the password as the app sends it here (an MD5 of its stored MD5).
                JSONObject passenger = server.find("passengers", "id", request.get("passenger_id"));
                if (passenger == null || request.get("password") == null) {
                    return "error";
                }
                passenger.put("nickname", request.get("real_name")).put("phoneNum", request.get("phone_num")).put("password", request.get("password"))
                        .put("type", request.get("type")).put("weixin", request.get("weixin")).put("label", request.get("label"));
                if (request.get("image") != null) {
                    File dir = new File(server.files, "passenger_photo_dir");
                    dir.mkdirs();
                    Files.write(new File(dir, passenger.getInt("id") + "." + request.get("image_type")).toPath(),
                            Base64.getMimeDecoder().decode(request.get("image")));
                    passenger.put("imageType", request.get("image_type"));
                }
                return "ok";
            }
            JSONObject passenger = server.passenger(request.get("phoneNum"), request.get("password"));
            if (passenger == null) {
                return "error";
            }
            if (request.get("nickname") != null) {
                passenger.put("nickname", request.get("nickname"));
            }
            return "success";
        });
        // Feedback from ActivityFeedBack (success) and from ActivityFeedbacking (ok).
        server.on("upload_feedback", request -> {
            if (request.get("message") == null || request.get("message").trim().isEmpty()) {
                return "error";
            }
            feedback().put(new JSONObject().put("phoneNum", request.get("phone_num"))
                    .put("message", request.get("message")).put("operatorType", request.get("operatorType")));
            return "success";
        });
        server.on("feedback", request -> {
            if (request.get("feedback_content") == null || request.get("feedback_content").trim().isEmpty()) {
                return "error";
            }
            feedback().put(new JSONObject().put("passengerId", request.get("passenger_id")).put("realName", request.get("real_name"))
                    .put("phoneNum", request.get("phone_num")).put("message", request.get("feedback_content")));
            return "ok";
        });
        // The user agreement and the system news, small HTML pages from the data.
        server.on("deal", request -> page(server.data.getJSONObject("deal").getString("title"),
                server.data.getJSONObject("deal").getJSONArray("paragraphs")));
        server.on("system_news", request -> page("系统消息", server.data.getJSONArray("systemNews")));
    }

    private JSONArray feedback() throws Exception {
        return server.data.getJSONArray("feedback");
    }

    private static String page(String title, JSONArray paragraphs) throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3>");
        for (int i = 0; i < paragraphs.length(); i++) {
            html.append("<p>").append(paragraphs.getString(i)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }
}
