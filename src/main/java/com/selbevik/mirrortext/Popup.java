/*
 * Shows an incoming text message on its own screen. It first clears the status bar entry posted by
 * SMSReceiver, matching it through the shared NOTIFICATION_ID. It then reads the sender name,
 * number and body from the "notifisim", "notifno" and "notificerik" extras and displays the name
 * and body. Answer passes the name and number on to WalkTextActivity and closes the popup, while
 * Cancel only closes it. Views, buttons and the ad are set up only when the launching intent
 * carries extras.
 */
package com.selbevik.mirrortext;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Popup extends Activity {
	String gelenisim;
	String gelenno;
	String gelenicerik;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);

		final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// This uses the same ID that SMSReceiver passes to notify, so the entry for the message
		// now on screen disappears.
		mNotificationManager.cancel(SMSReceiver.NOTIFICATION_ID);

		Bundle gelen = getIntent().getExtras();
		if (gelen != null) {
			gelenisim = gelen.getString("notifisim");
			gelenno = gelen.getString("notifno");
			gelenicerik = gelen.getString("notificerik");
			
			TextView kimden = (TextView) findViewById(R.id.kimden);
			kimden.setText(gelenisim);

			TextView icerik = (TextView) findViewById(R.id.body);
			icerik.setText(gelenicerik);
			
			// Lets a long message body scroll inside its TextView instead of being cut off.
			icerik.setMovementMethod(new ScrollingMovementMethod());

			LinearLayout arkaplan = (LinearLayout) findViewById(R.id.arkaplan);
			// Fully transparent, so whatever is behind the layout shows through.
			arkaplan.setBackgroundColor(Color.TRANSPARENT);
			
			//---for the answer button---
			Button answer = (Button) findViewById(R.id.answerbutton);
			
			OnClickListener answerListener = new OnClickListener() {
				@Override
				public void onClick(View v) { 
					// The number is kept in a field only for this hand-off and is never shown on
					// screen.
					Intent openwt = new Intent(Popup.this, WalkTextActivity.class); 
					openwt.putExtra("popupisim",gelenisim);
					openwt.putExtra("popupno",gelenno);
					// finish only marks the activity to close, so the startActivity call after it
					// still runs from this context.
					finish();
					startActivity(openwt);
				}
			}; answer.setOnClickListener(answerListener);
			
			//---for the cancel button---
			Button cancel = (Button) findViewById(R.id.cancelbutton);
			
			OnClickListener fin = new OnClickListener() {
				@Override
				public void onClick(View v) { 
					finish();
				}
			}; cancel.setOnClickListener(fin);

			
			//Load ad
			AdView contactad = (AdView) findViewById(R.id.reklam);
			
			// A default request with no extra targeting options.
			AdRequest adRequest = new AdRequest.Builder()
			    .build();
			
			contactad.loadAd(adRequest);
			
		}
		 
	}

}
