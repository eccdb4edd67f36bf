/*
 * Runnable that first closes the connection held by XmppConnectionHolder and then tells the
 * service's connection manager to disconnect.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import com.sellefen.android.taxi.passenger.im.XmppConnectionHolder;

class StopImServiceTask implements Runnable {

    final NotificationService service;

    StopImServiceTask(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        XmppConnectionHolder.closeConnection();
        service.getConnectionManager().disconnect();
    }

}
