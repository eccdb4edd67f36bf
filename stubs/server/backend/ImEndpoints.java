/*
 * Part of the backend stand-in (stubs/server): the chat's files and look-ups. Uploaded chat photos and voice
 * clips (upload_photo_url, upload_voice_url, replies "ok@<name>") are stored in the server's files folder and
 * served back (get_chat_photo_url, get_voice_url); the user look-up by phone number
 * (get_user_id_from_phone_num_url); the passengers' photos (passenger_photo_dir_url). The update check also
 * records the push user name the device reports, for the pushes (Xmpp).
 */
package backend;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

class ImEndpoints {
    private final BackendServer server;

    ImEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() {
        // POST tel, password (the stored MD5), photo_value (Base64), photo_type (".jpg" or ".png").
        server.on("upload_photo", request -> {
            JSONObject passenger = server.passenger(request.get("tel"), request.get("password"));
            if (passenger == null || request.get("photo_value") == null) {
                return "error";
            }
            String name = request.get("tel") + "_" + System.nanoTime() + request.get("photo_type");
            store("get_chat_photo", name, request.get("photo_value"));
            return "ok@" + name;
        });
        // POST tel, password, voice_value (Base64 of the .amr); the name is replied without ".amr".
        server.on("upload_voice", request -> {
            JSONObject passenger = server.passenger(request.get("tel"), request.get("password"));
            if (passenger == null || request.get("voice_value") == null) {
                return "error";
            }
            String name = request.get("tel") + "_" + System.nanoTime();
            store("get_voice", name + ".amr", request.get("voice_value"));
            return "ok@" + name;
        });
        server.on("get_chat_photo", this::file);
        server.on("get_voice", this::file);
        server.on("passenger_photo_dir", this::file);
        // "userId,imageType,nickname,gender" of the user with this phone number and type (d or 2: driver).
        server.on("get_user_id_from_phone_num", request -> {
            if (server.passengerById(request.get("passenger_id"), request.get("password")) == null) {
                return "error";
            }
            String type = request.get("user_type");
            if ("d".equals(type) || "2".equals(type)) {
                JSONObject driver = server.find("drivers", "phoneNum", request.get("user_phone_num"));
                return driver == null ? "0" : driver.getInt("id") + ",jpg," + driver.getString("name") + ","
                        + driver.optBoolean("gender");
            }
            JSONObject passenger = server.find("passengers", "phoneNum", request.get("user_phone_num"));
            return passenger == null ? "0" : passenger.getInt("id") + "," + passenger.optString("imageType", "jpg") + ","
                    + passenger.getString("nickname") + "," + passenger.optString("gender", "1");
        });
        // The update check (EditionEndpoints) carries the device's push user name.
        BackendServer.Endpoint edition = server.endpoint("chk_new_edition");
        server.on("chk_new_edition", request -> {
            if (request.get("apn_user_username") != null) {
                server.xmpp.device(request.get("apn_user_username"));
            }
            return edition.answer(request);
        });
    }

    private void store(String folder, String name, String base64) throws Exception {
        File dir = new File(server.files, folder);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), Base64.getMimeDecoder().decode(base64));
    }

    /** The stored file the request's path names (/<folder>/<name>), or null (404). */
    private Object file(BackendServer.Request request) throws Exception {
        File file = new File(server.files, request.path.substring(1));
        if (!file.isFile()) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }
}
