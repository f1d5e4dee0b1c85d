package com.selbevik.mirrortext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts ServiceCommunicator for every broadcast it gets, whatever the intent's action.
 */
public class MyStartupIntentReceiver extends BroadcastReceiver{
	  @Override
	  public void onReceive(Context context, Intent intent) {
		 
		  // Start the service when the phone is turned on
		  Intent servicecomm = new Intent(context, ServiceCommunicator.class);
		  context.startService(servicecomm);
		  
	  }
	}
