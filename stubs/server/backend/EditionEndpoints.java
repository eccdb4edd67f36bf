/*
 * Part of the backend stand-in (stubs/server): the newest edition of the app, for the update check
 * (chk_new_edition_url) and its download (newest_edition_download_url).
 */
package backend;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

class EditionEndpoints {
    private final BackendServer server;

    EditionEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() {
        // "<versionCode>,<md5 of the apk>": the app offers the update when the code is newer than its own.
        server.on("chk_new_edition", request -> {
            JSONObject edition = server.data.getJSONObject("edition");
            return edition.getInt("versionCode") + "," + BackendServer.md5(apk(edition));
        });
        // The apk itself; the app takes the file name from the url's last segment.
        server.on("newest_edition_download", request -> {
            byte[] apk = apk(server.data.getJSONObject("edition"));
            return apk.length == 0 ? null : apk;
        });
    }

    /** The newest edition's apk, a file in the server's files folder; empty while none is published. */
    private byte[] apk(JSONObject edition) throws Exception {
        File file = new File(server.files, edition.getString("apkFile"));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }
}
