package com.sellefen.android.taxi.passenger.im;

import android.util.Log;

import com.sellefen.android.taxi.passenger.model.Passenger;

/**
 * Logs in to the IM server off the main thread and reports the result to the service handler
 */
class LoginThread extends Thread {
	final ServiceIm service;

	LoginThread(ServiceIm service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		try {
			if (XmppConnectionHolder.getConnection().getUser() == null) {
				Passenger passenger = service.app.getCurrentPassenger();
				XmppConnectionHolder.getConnection().login(passenger.getPhoneNum() + "",
						passenger.getPassword());
				Log.i(ServiceIm.TAG, "newly logged in ");
			}else{
				Log.i(ServiceIm.TAG, "already Logged in ");
			}
			Log.i(ServiceIm.TAG, "Logged in as " + XmppConnectionHolder.getConnection().getUser())	;

			org.jivesoftware.smack.packet.Presence presence = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.available);
		    XmppConnectionHolder.getConnection().sendPacket(presence);
		   XmppConnectionHolder.getConnection().addConnectionListener(service.connectionListener);	
			Log.i(ServiceIm.TAG, "---loginInstantMessenger Result:OK---");
			service.handler.sendEmptyMessage(221);
		} catch (org.jivesoftware.smack.XMPPException e) {
			service.handler.sendEmptyMessage(222);
		} catch (Exception e) {
			service.handler.sendEmptyMessage(222);
		}
	}
}
