/*
 * Drives the push client's connection. connect() and disconnect() queue tasks that run one at a
 * time through the service's task submitter, and each task calls onTaskFinished() to start the
 * next. The registered account is kept in private shared preferences. Login failures and
 * connection errors end in startReconnectionThread, which keeps at most one ReconnectThread alive.
 * Every queued task counts the service's task counter up, and its end counts it down.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.MyApp;

/**
 * This class manages the push connection: it runs the connect, register and login tasks one
 * after another on the service's executor.
 */
public class ConnectionManager {

	static final String TAG = LogTags.tagFor(ConnectionManager.class);

	/**
	 * The resource name sent with every login from this client.
	 */
	static final String RESOURCE = "AndroidpnClient";

	final NotificationService service;

	final String host;

	final int port;

	/**
	 * Null until setConnection is called. isConnected and isAuthenticated treat null as not
	 * connected.
	 */
	XMPPConnection connection;

	final Settings settings = new Settings();

	/**
	 * Holds the registered account under the keys XMPP_USERNAME and XMPP_PASSWORD.
	 */
	private final SharedPreferences prefs;

	private final Handler handler;

	private final PersistentConnectionListener errorHandler;

	private final PacketListener packetListener;

	/**
	 * Tasks waiting behind the one in flight. The list is guarded by its own monitor together with
	 * running.
	 */
	private final List<Runnable> taskList = new ArrayList<Runnable>();

	/**
	 * True from submission until the task calls onTaskFinished.
	 */
	private boolean running = false;

	/**
	 * Replaced only while synchronized on this.
	 */
	private ReconnectThread reconnection;

	ConnectionManager(NotificationService service) {
		this.service = service;
		host = service.getString(R.string.xmpp_host);
		port = 5225;
		prefs = service.getSharedPreferences("androidpn_client", Context.MODE_PRIVATE);
		// Bound to the looper of the thread that builds this manager, which is the service's
		// onCreate.
		handler = new Handler();
		errorHandler = new PersistentConnectionListener(this);
		packetListener = new NotificationPacketListener(this);
	}

	/** The push account's user name: the app's unique user name. */
	class Settings {
		String getUsername() {
			return ((MyApp) service.getApplication()).generateUniqueUsername();
		}
	}

	/**
	 * The three tasks run in this order, so login starts only after the register task has called
	 * onTaskFinished or onRegistered.
	 */
	public void connect() {
		Log.d(TAG, "connect()...");
		addTask(new ConnectTask(this));
		addTask(new RegisterTask(this));
		addTask(new LoginTask(this));
	}

	/**
	 * Queued like any other task, so it waits for a pending connect sequence to finish first.
	 */
	public void disconnect() {
		Log.d(TAG, "disconnect()...");
		addTask(new TerminateConnectionTask(this));
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}

	public Handler getHandler() {
		return handler;
	}

	public PersistentConnectionListener getErrorHandler() {
		return errorHandler;
	}

	public PacketListener getPacketListener() {
		return packetListener;
	}

	boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	boolean isAuthenticated() {
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/**
	 * Both keys must be present; saveAccount writes or removes them together.
	 */
	boolean isRegistered() {
		return prefs.contains("XMPP_USERNAME") && prefs.contains("XMPP_PASSWORD");
	}

	String getUsername() {
		return prefs.getString("XMPP_USERNAME", null);
	}

	String getPassword() {
		return prefs.getString("XMPP_PASSWORD", null);
	}

	/** Keeps the registered account; null removes it. */
	void saveAccount(String userName, String password) {
		SharedPreferences.Editor editor = prefs.edit();
		if (userName == null) {
			editor.remove("XMPP_USERNAME");
			editor.remove("XMPP_PASSWORD");
		} else {
			editor.putString("XMPP_USERNAME", userName);
			editor.putString("XMPP_PASSWORD", password);
		}
		// commit writes synchronously, so the account is stored before the caller continues.
		editor.commit();
	}

	/**
	 * Registration ends the register task like any other task, by starting the next queued one,
	 * which is login.
	 */
	void onRegistered() {
		onTaskFinished();
	}

	void startReconnectionThread() {
		synchronized (this) {
			// A new thread starts only when none exists or the last one has ended, so repeated
			// failures from login and the connection listener never run two threads.
			if (reconnection == null || !reconnection.isAlive()) {
				reconnection = new ReconnectThread(this);
				reconnection.setName("Xmpp Reconnection Thread");
				reconnection.start();
			}
		}
	}

	/** Runs the next queued task. */
	void onTaskFinished() {
		synchronized (taskList) {
			// Cleared first and set again only if a next task is taken, so running tells whether a
			// task is in flight.
			running = false;
			if (!taskList.isEmpty()) {
				Runnable runnable = taskList.remove(0);
				running = true;
				Future result = service.getTaskSubmitter().submitTask(runnable);
				// On a null Future the task is treated as not started: running is cleared and its
				// count is dropped at once.
				if (result == null) {
					running = false;
					service.getTaskCounter().decrementTaskCount();
				}
			}
		}
		// Balances the increment that addTask made for the task that just ended. Example:
		// connect() takes the count from 0 to 3, and after the three tasks end it is back to 0.
		service.getTaskCounter().decrementTaskCount();
	}

	/**
	 * Counts the task first. It submits the task at once when nothing is queued or running, and
	 * otherwise appends it for onTaskFinished to start.
	 */
	private void addTask(Runnable runnable) {
		service.getTaskCounter().incrementTaskCount();
		synchronized (taskList) {
			if (taskList.isEmpty() && !running) {
				running = true;
				Future result = service.getTaskSubmitter().submitTask(runnable);
				if (result == null) {
					running = false;
					service.getTaskCounter().decrementTaskCount();
				}
			} else {
				taskList.add(runnable);
			}
		}
	}

}
