/*
 * Runnable that first asks the service's connection manager to connect and then starts the IM
 * service, in that order.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import android.content.Intent;

import com.sellefen.android.taxi.passenger.im.ServiceIm;

class StartImServiceTask implements Runnable {

    final NotificationService service;

    StartImServiceTask(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.getConnectionManager().connect();

        String packageName = ServiceIm.class.getName();
        // The action string is ServiceIm's fully qualified class name, and setPackage restricts
        // resolution to this app's own package.
        Intent intent = new Intent(packageName);
        intent.setPackage(service.getPackageName());
        service.startService(intent);
    }

}
