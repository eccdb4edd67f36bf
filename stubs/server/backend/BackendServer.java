/*
 * Stand-in for the app's HTTP backend, written for this project (the real backend cannot be had).
 * A small server on the JDK's com.sun.net.httpserver that answers the app's R.string.*_url
 * requests with the reply forms the app's code parses, over in-memory state seeded from
 * stubs/server/data.json. It listens on 127.0.0.1 at the port the app's url strings name
 * (src/main/res/values/strings.xml). Start: see the README.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** One request: its method, path and parameters (query and url-encoded form, decoded). */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    /** Answers one endpoint: a String body (UTF-8) or a byte[] body. */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    public final JSONObject data;
    /** Files the server serves and stores: the newest edition, uploads. */
    public final File files;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The XMPP side: the accounts in prosody and the pushes. */
    final Xmpp xmpp = new Xmpp(this);

    public BackendServer(File dataFile, File files, int port) throws Exception {
        this.data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        this.files = files;
        files.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        new EditionEndpoints(this).register();
        new SocialEndpoints(this).register();
        new AccountEndpoints(this).register();
        new ReservationEndpoints(this).register();
        new OrderEndpoints(this).register();
        new ShareRideEndpoints(this).register();
        new ImEndpoints(this).register();
    }

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Tells the passenger with this phone number of an event: sent through XMPP by the push part. */
    public void push(String passengerPhone, String uri) {
        try {
            xmpp.push(passengerPhone, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The endpoint registered under this name so far, or null. */
    Endpoint endpoint(String name) {
        return endpoints.get(name);
    }

    public BackendServer start() throws Exception {
        xmpp.accounts();
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The record in the data's array with this value under this key, or null. */
    public JSONObject find(String array, String key, Object value) throws Exception {
        JSONArray records = data.getJSONArray(array);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (String.valueOf(value).equals(record.optString(key, null))) {
                return record;
            }
        }
        return null;
    }

    /** The next free id of the data's array: one more than the largest "id" in it. */
    public int nextId(String array) throws Exception {
        int max = 0;
        JSONArray records = data.getJSONArray(array);
        for (int i = 0; i < records.length(); i++) {
            max = Math.max(max, records.getJSONObject(i).optInt("id"));
        }
        return max + 1;
    }

    /**
     * The passenger with this phone number whose password the request proves, or null. A passenger's
     * "password" is the MD5 hex of the password, as the app stores it, or an MD5 of that once the profile
     * update has changed it; the app sends its stored MD5 on some calls and an MD5 of it on others.
     */
    public JSONObject passenger(String phone, String sentPassword) throws Exception {
        JSONObject passenger = find("passengers", "phoneNum", phone);
        if (passenger == null || sentPassword == null) {
            return null;
        }
        String stored = passenger.getString("password");
        boolean proven = sentPassword.equalsIgnoreCase(stored)
                || sentPassword.equalsIgnoreCase(md5(stored.getBytes(StandardCharsets.UTF_8)))
                || stored.equalsIgnoreCase(md5(sentPassword.getBytes(StandardCharsets.UTF_8)));
        return proven ? passenger : null;
    }

    /** The passenger of this id whose password the request proves, or null. */
    public JSONObject passengerById(String id, String sentPassword) throws Exception {
        JSONObject passenger = find("passengers", "id", id);
        return passenger != null && passenger(passenger.getString("phoneNum"), sentPassword) != null ? passenger : null;
    }

    /** The passenger's own reservation (a published need or a shared ride) of that id, or null. */
    JSONObject ownReservation(JSONObject passenger, String id) throws Exception {
        JSONObject reservation = passenger == null ? null : find("reservations", "id", id);
        return reservation != null && reservation.getInt("passengerId") == passenger.getInt("id") ? reservation : null;
    }

    /** Removes this record from the data's array. */
    void remove(String array, JSONObject record) throws Exception {
        JSONArray records = data.getJSONArray(array);
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i) == record) {
                records.remove(i);
                return;
            }
        }
    }

    /** Puts the driver's counts (finished orders, good, bad, missed) into a reply's record, and returns the record. */
    static JSONObject driverCounts(JSONObject driver, JSONObject into) throws Exception {
        for (String key : new String[] {"sucOrderCount", "goodCount", "badCount", "missCount"}) {
            into.put(key, driver.optInt(key));
        }
        return into;
    }

    /** Great-circle distance in metres. */
    static long metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Reads the port from the app's url strings, so that the app and the server agree on one setting. */
    public static int portFromStrings(File stringsXml) throws IOException {
        String xml = new String(Files.readAllBytes(stringsXml.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/").matcher(xml);
        if (!m.find()) {
            throw new IOException("no 127.0.0.1 url in " + stringsXml);
        }
        return Integer.parseInt(m.group(1));
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path);
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        // The app sends the credentials in the form body: a password in the url, where logs keep it, is refused.
        boolean passwordInUrl = request.params.containsKey("password");
        if ("POST".equals(request.method)) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
        }
        // The endpoint is the first path segment; what follows it (a file name) is the request's path.
        String name = path.replaceAll("^/([^/]*).*$", "$1");
        Endpoint endpoint = endpoints.get(name);
        int status = 200;
        byte[] body;
        try {
            if (passwordInUrl) {
                status = 400;
                body = "password in url".getBytes(StandardCharsets.UTF_8);
            } else if (endpoint == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (this) {
                    answer = endpoint.answer(request);
                    xmpp.accounts();
                }
                if (answer == null) {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "error".getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("backend: " + request.method + " " + exchange.getRequestURI() + " -> " + status);
        boolean page = new String(body, 0, Math.min(body.length, 15), StandardCharsets.UTF_8).trim().startsWith("<");
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                // The app sends some values raw (not url-encoded): keep them as they came.
                into.put(key, value);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server from the repository's root: data from stubs/server/data.json, files in target/backend-files. */
    public static void main(String[] args) throws Exception {
        int port = portFromStrings(new File("src/main/res/values/strings.xml"));
        new BackendServer(new File("stubs/server/data.json"), new File("target/backend-files"), port).start();
        System.out.println("backend: listening on 127.0.0.1:" + port);
    }
}
