/*
 * Handles incoming SMS broadcasts. It joins the message parts into one body, looks up the sender's
 * contact name and posts a status bar notification that opens Popup with the name, number and
 * body. Every notification uses NOTIFICATION_ID, which Popup also cancels, so a newer message
 * replaces the earlier entry instead of adding a second one. The sender, body and name are kept in
 * instance fields that onReceive fills in before building the notification.
 */
package com.selbevik.mirrortext;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.gsm.SmsMessage;

public class SMSReceiver extends BroadcastReceiver {
	String kisi;//abone no
	String icerik;
	String kisiismi;
	 public NotificationManager myNotificationManager;

	 public static final int NOTIFICATION_ID = 1;

	 @Override
	 public void onReceive(Context context, Intent intent) {
		 // These are cleared first, so a broadcast without extras ends up with an empty sender and
		 // body.
		 kisi = "";
		 icerik = "";
		 
		 Bundle bundle = intent.getExtras();
		 if (bundle != null) {
		 // "pdus" holds one raw PDU per part of a multipart message. Bodies are appended in order,
		 // so parts "Hello " and "world" give "Hello world". The address is overwritten on each
		 // pass, so the last part's sender is kept.
		 Object[] pdus = (Object[]) bundle.get("pdus");
		 final SmsMessage[] msgs = new SmsMessage[pdus.length];
		 for (int i=0; i<msgs.length; i++) {
		 msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
		 kisi = msgs[i].getOriginatingAddress();
		 icerik += msgs[i].getMessageBody();
		 }
		 }
				kisiismi = getContactNameFromNumber(kisi, context);
		 
		//Bring it up on status bar
        myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int resourceImage = R.drawable.footprint;
        CharSequence tickerText = kisiismi;
        long now = System.currentTimeMillis();

        Notification notification = new Notification(resourceImage, tickerText, now);


        CharSequence from = kisiismi;  
        CharSequence message = icerik; 
        
        Intent notificationIntent = new Intent(context, Popup.class);
        notificationIntent.putExtra("notifisim", kisiismi);
		notificationIntent.putExtra("notifno", kisi);
		notificationIntent.putExtra("notificerik", icerik);
		// With CLEAR_TOP and SINGLE_TOP, a Popup already on top receives the intent instead of a
		// new instance being created.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the latest
		// message's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, from, message, pendingIntent);

        
     

        // Auto-cancel removes the entry when it is tapped, and zero defaults mean no default
        // sound, vibration or lights.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = 0;

        myNotificationManager.notify(NOTIFICATION_ID, notification);

		 
		 }
	
	 public String getContactNameFromNumber(String numberString, Context context) {
		    // numberString: the sender's number as received, unprocessed
		    String name = numberString;
		 
		    ContentResolver localContentResolver = context.getContentResolver();
		    // PhoneLookup's filter URI matches the number against stored numbers. Encoding keeps
		    // characters such as '+' inside one path segment.
		    Cursor contactLookupCursor = localContentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
		                Uri.encode(kisi)),
		                new String[]{
		                    ContactsContract.PhoneLookup.DISPLAY_NAME,
		                    ContactsContract.PhoneLookup._ID
		                },
		                null,
		                null,
		                null);
		    
		    // moveToFirst is false when no contact matches, and then the raw number is returned.
		    // Only the first match is used.
		    if (contactLookupCursor.moveToFirst()) {
		        name = contactLookupCursor.getString(contactLookupCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		    }
		    contactLookupCursor.close();
		    return name;
		}
}
