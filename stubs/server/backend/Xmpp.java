/*
 * Part of the backend stand-in (stubs/server): its XMPP side, over the real prosody that stubs/xmpp starts.
 * It creates the XMPP accounts the app and its peers log in with (the app never creates them): a passenger
 * as the app's LoginThread logs in (its phone number, its stored password), a driver as <phone>d, the
 * service account as <phone>p (how the app addresses it). It sends the androidpn notification IQs from a
 * logged-in bot account to the devices' push accounts, whose user names the app reports (apn_user_username).
 */
package backend;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

class Xmpp {
    /** R.string.xmpp_host: the app's XMPP host and domain. */
    static final String DOMAIN = "localhost";
    /** The resource the app's push connection logs in with (androidpn ConnectionManager). */
    static final String PUSH_RESOURCE = "AndroidpnClient";
    static final String BOT = "pushbot";

    private final BackendServer server;
    private final Set<String> created = new HashSet<>();
    private XMPPConnection bot;
    private boolean down;
    private int sent;

    Xmpp(BackendServer server) {
        this.server = server;
    }

    private static XMPPConnection connect() throws XMPPException {
        XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5225, DOMAIN));
        connection.connect();
        return connection;
    }

    /** Creates the accounts of the passengers, drivers and the service account that prosody does not hold yet. */
    synchronized void accounts() throws Exception {
        if (down) {
            return;
        }
        Set<String> wanted = new HashSet<>();
        JSONArray passengers = server.data.getJSONArray("passengers");
        for (int i = 0; i < passengers.length(); i++) {
            JSONObject p = passengers.getJSONObject(i);
            wanted.add(p.getString("phoneNum") + "\n" + p.getString("password"));
        }
        JSONArray drivers = server.data.getJSONArray("drivers");
        for (int i = 0; i < drivers.length(); i++) {
            JSONObject d = drivers.getJSONObject(i);
            wanted.add(d.getString("phoneNum") + "d\n" + d.getString("password"));
        }
        JSONObject service = server.find("passengers", "id", server.data.getJSONObject("sysInfo").getInt("servicePassengerId"));
        wanted.add(service.getString("phoneNum") + "p\n" + service.getString("password"));
        wanted.add(BOT + "\n" + BOT);
        wanted.removeAll(created);
        if (wanted.isEmpty()) {
            return;
        }
        XMPPConnection connection;
        try {
            connection = connect();
        } catch (XMPPException e) {
            System.out.println("backend: no XMPP server on 127.0.0.1:5225, so no chat and no push");
            down = true;
            return;
        }
        try {
            for (String account : wanted) {
                String[] userAndPassword = account.split("\n");
                try {
                    new AccountManager(connection).createAccount(userAndPassword[0], userAndPassword[1]);
                    System.out.println("backend: XMPP account " + userAndPassword[0] + " created");
                } catch (XMPPException e) {
                    // conflict: prosody holds it from an earlier start of the stand-in
                }
                created.add(account);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Keeps the push user name a device reports, so that pushes reach it. */
    synchronized void device(String apnUsername) throws Exception {
        JSONArray devices = server.data.getJSONArray("pushDevices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getString(i).equals(apnUsername)) {
                return;
            }
        }
        devices.put(apnUsername);
    }

    /**
     * Sends the notification IQ with this uri to the push accounts of the devices. The app tells the
     * server no tie between a device and a passenger, so every device the server knows gets it; the
     * receiver acts on it by the app's own state.
     */
    synchronized void push(String passengerPhone, String uri) throws Exception {
        accounts();
        if (down) {
            return;
        }
        if (bot == null || !bot.isAuthenticated()) {
            bot = connect();
            bot.login(BOT, BOT, "backend");
        }
        JSONArray devices = server.data.getJSONArray("pushDevices");
        for (int i = 0; i < devices.length(); i++) {
            String id = Integer.toHexString(++sent);
            IQ notification = new IQ() {
                @Override
                public String getChildElementXML() {
                    return "<notification xmlns=\"androidpn:iq:notification\"><id>" + id
                            + "</id><apiKey>backend</apiKey><title>" + StringUtils.escapeForXML(uri) + "</title><message>"
                            + passengerPhone + "</message><uri>" + StringUtils.escapeForXML(uri) + "</uri></notification>";
                }
            };
            notification.setType(IQ.Type.SET);
            notification.setTo(devices.getString(i) + "@" + DOMAIN + "/" + PUSH_RESOURCE);
            bot.sendPacket(notification);
        }
        System.out.println("backend: pushed " + uri + " for " + passengerPhone + " to " + devices.length() + " device(s)");
    }
}
