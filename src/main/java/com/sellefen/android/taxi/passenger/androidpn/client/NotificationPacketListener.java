/*
 * Receives packets from the push connection and keeps only notification IQs. It re-sends their
 * five fields as a broadcast that the service's NotificationReceiver is registered for. LoginTask
 * attaches it with a filter on NotificationMessage.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import android.content.Intent;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * This listener hands each notification packet on to NotificationReceiver as a broadcast.
 */
class NotificationPacketListener implements PacketListener {

	private static final String TAG = LogTags.tagFor(NotificationPacketListener.class);

	final ConnectionManager connectionManager;

	NotificationPacketListener(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	@Override
	public void processPacket(Packet packet) {
		Log.d(TAG, "NotificationPacketListener.processPacket()...");
		// Logs every packet in full at debug level, notification text included.
		Log.d(TAG, "packet.toXML()=" + packet.toXML());

		// The filter already limits packets to NotificationMessage; this check guards the cast.
		if (packet instanceof NotificationMessage) {
			NotificationMessage notification = (NotificationMessage) packet;

			if (notification.getChildElementXML().contains("androidpn:iq:notification")) {
				// The action must match the IntentFilter that NotificationService.startConnection
				// registers the receiver with.
				Intent intent = new Intent("org.androidpn.client.SHOW_NOTIFICATION");
				intent.putExtra("NOTIFICATION_ID", notification.getId());
				intent.putExtra("NOTIFICATION_API_KEY", notification.getApiKey());
				intent.putExtra("NOTIFICATION_TITLE", notification.getTitle());
				intent.putExtra("NOTIFICATION_MESSAGE", notification.getMessage());
				intent.putExtra("NOTIFICATION_URI", notification.getUri());

				// Sent from the service's context; null fields travel as null extras.
				connectionManager.service.sendBroadcast(intent);
			}
		}
	}

}
