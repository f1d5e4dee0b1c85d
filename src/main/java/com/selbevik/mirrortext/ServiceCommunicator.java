/*
 * Registers an SMS_RECEIVED broadcast receiver when the service is created and unregisters it on
 * destroy, so SMS handling lasts only as long as the service.
 */
package com.selbevik.mirrortext;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps an SMSReceiver registered for incoming SMS while the service lives.
 */
public class ServiceCommunicator extends Service {
	private SMSReceiver receiver = new SMSReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can be started but not bound.
		return null;
	}
}
