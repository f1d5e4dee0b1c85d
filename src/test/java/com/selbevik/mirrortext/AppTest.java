/*
 * Tests the app under Robolectric: an incoming SMS becoming a notification, the boot path that
 * starts the receiving service, the popup opened from the notification, the contact adapter, and
 * the reply screen. The helpers build the inputs (contacts rows in an in-memory provider, raw SMS
 * PDUs). receive, tapNotification, replyScreen and send chain them into the steps that the tests
 * assert on.
 */
package com.selbevik.mirrortext;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.*;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;
import standin.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Registers the contacts stand-in with these name, number pairs. */
	static void contacts(String... nameNumber) {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		for (int i = 0; i < nameNumber.length; i += 2) {
			ContentValues row = new ContentValues();
			row.put(Phone.DISPLAY_NAME, nameNumber[i]);
			row.put(Phone.NUMBER, nameNumber[i + 1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, row);
		}
	}

	/** SMS_RECEIVED with a GSM SMS-DELIVER PDU in 7-bit text from the number for each body. */
	static Intent sms(String from, String... bodies) {
		byte[][] pdus = new byte[bodies.length][];
		for (int i = 0; i < bodies.length; i++) {
			ByteArrayOutputStream pdu = new ByteArrayOutputStream();
			pdu.write(0); pdu.write(4); pdu.write(from.length()); pdu.write(0x81);
			String digits = from + "F";
			// Packs two digits per byte, low nibble first, with F filling the last nibble when the
			// count is odd: 5551234 gives 55 15 32 F4. For an even count, the loop stops before
			// the added F.
			for (int d = 0; d + 1 < digits.length(); d += 2) pdu.write(Integer.parseInt("" + digits.charAt(d + 1) + digits.charAt(d), 16));
			for (int t = 0; t < 9; t++) pdu.write(t < 2 ? 0 : 0x11); // protocol, coding, sent 2011-11-11 11:11:11
			// The length counts characters, not the packed bytes that follow.
			pdu.write(bodies[i].length());
			int bits = 0, acc = 0;
			for (char c : bodies[i].toCharArray()) {
				acc |= c << bits;
				// Each character adds 7 bits to acc at bit position bits, and each full byte is
				// written from the low end. For "Hi", H (0x48) waits in acc; then i makes acc
				// 0x34C8 with 14 bits, so C8 is written and 0x34 stays with 6 bits for the final
				// write.
				for (bits += 7; bits >= 8; bits -= 8, acc >>= 8) pdu.write(acc);
			}
			if (bits > 0) pdu.write(acc);
			pdus[i] = pdu.toByteArray();
		}
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus);
	}

	Notification receive(Intent sms) {
		contacts("Alice", "5551234");
		// Calls onReceive directly, with no registration, so only the receiver itself is tested.
		new SMSReceiver().onReceive(app, sms);
		return shadowOf(notifications).getNotification(SMSReceiver.NOTIFICATION_ID);
	}

	@Test
	public void smsFromAContactPostsOneNotificationThatOpensThePopup() {
		// Two PDUs from one sender. The assertions expect the bodies joined in order into one
		// text, with the contact's name as the title.
		Notification posted = receive(sms("5551234", "Hello ", "world"));
		assertEquals("Alice", shadowOf(posted).getContentTitle());
		assertEquals("Hello world", shadowOf(posted).getContentText());
		Intent popup = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(Popup.class.getName(), popup.getComponent().getClassName());
		assertEquals("Alice", popup.getStringExtra("notifisim"));
		assertEquals("5551234", popup.getStringExtra("notifno"));
		assertEquals("Hello world", popup.getStringExtra("notificerik"));
		// A number with no contact row gives the number itself as the title.
		assertEquals("5550000", shadowOf(receive(sms("5550000", "Hi"))).getContentTitle());
	}

	@Test
	public void bootStartsTheServiceThatPostsSmsNotificationsUntilDestroyed() {
		contacts("Alice", "5551234");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the queued broadcast, so the service start that it
		// causes is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// create() runs onCreate, which registers the SMS receiver, so the next broadcast reaches
		// it through the system instead of a direct call.
		var service = Robolectric.buildService(ServiceCommunicator.class, started).create();
		app.sendBroadcast(sms("5551234", "Hi"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alice", shadowOf(shadowOf(notifications).getNotification(SMSReceiver.NOTIFICATION_ID)).getContentTitle());
		// Cleared first, so a count of zero after destroy shows that the unregistered receiver
		// posted nothing.
		notifications.cancelAll();
		service.destroy();
		app.sendBroadcast(sms("5551234", "Hi"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());
	}

	Popup tapNotification() {
		// Uses the intent saved in the notification's PendingIntent, so the popup gets exactly the
		// extras that the receiver set.
		Intent tapped = shadowOf(receive(sms("5551234", "Hello")).contentIntent).getSavedIntent();
		return Robolectric.buildActivity(Popup.class, tapped).setup().get();
	}

	String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void popupShowsTheMessageCancelsTheNotificationAndAnswers() {
		Popup popup = tapNotification();
		assertEquals("Alice", text(popup, R.id.kimden));
		assertEquals("Hello", text(popup, R.id.body));
		// Zero after setup shows that the popup cancels the notification that opened it.
		assertEquals(0, shadowOf(notifications).size());
		popup.findViewById(R.id.answerbutton).performClick();
		Intent reply = shadowOf(popup).getNextStartedActivity();
		assertEquals(WalkTextActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("Alice", reply.getStringExtra("popupisim"));
		assertEquals("5551234", reply.getStringExtra("popupno"));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void popupCancelClosesAndWithoutExtrasSetsNothing() {
		Popup popup = tapNotification();
		popup.findViewById(R.id.cancelbutton).performClick();
		assertTrue(popup.isFinishing());
		popup = Robolectric.buildActivity(Popup.class).setup().get();
		assertEquals("", text(popup, R.id.kimden));
		popup.findViewById(R.id.answerbutton).performClick();
		assertFalse(popup.isFinishing());
	}

	@Test
	public void adapterFiltersByNameStartInAnyCaseAndShowsRowsInTheSavedColorOrWhite() {
		contacts("Bob", "5559999", "alfred", "5550000", "Alice", "5551234");
		MyCustomAdapter adapter = new MyCustomAdapter(app, null);
		// Only names starting with "al" match, in any case, so Bob is left out.
		Cursor found = adapter.runQueryOnBackgroundThread("al");
		String names = "";
		while (found.moveToNext()) names += adapter.convertToString(found) + ",";
		assertEquals("alfred,Alice,", names);
		// After the loop, found is past its last row. newView only builds the row, and moveToFirst
		// puts the cursor on alfred before binding.
		View row = adapter.newView(app, found, null);
		found.moveToFirst();
		adapter.bindView(row, app, found);
		TextView name = (TextView) row.findViewById(R.id.textView1);
		TextView number = (TextView) row.findViewById(R.id.textView2);
		assertEquals("alfred 5550000", name.getText() + " " + number.getText());
		assertEquals(Color.WHITE, name.getCurrentTextColor());
		// After customcolor is written to the "setting" preferences, the next bind of the same
		// adapter uses it, so the color is read at bind time.
		app.getSharedPreferences("setting", 0).edit().putInt("customcolor", Color.GREEN).commit();
		adapter.bindView(row, app, found);
		assertEquals(Color.GREEN, number.getCurrentTextColor());
	}

	Activity replyScreen(boolean fromPopup) {
		Intent open = new Intent(app, WalkTextActivity.class);
		if (fromPopup) open.putExtra("popupisim", "Alice").putExtra("popupno", "5551234");
		return Robolectric.buildActivity(WalkTextActivity.class, open).setup().get();
	}

	TextSmsParams send(Activity screen, String message) {
		// Cleared so that a null result means this click sent nothing.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		((EditText) screen.findViewById(R.id.message)).setText(message);
		screen.findViewById(R.id.send).performClick();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void replyGoesToThePopupsSenderNumber() {
		Activity screen = replyScreen(true);
		assertEquals("Alice", text(screen, R.id.recipient));
		TextSmsParams sent = send(screen, "Hi");
		assertEquals("5551234", sent.getDestinationAddress());
		assertEquals("Hi", sent.getText());
		assertEquals("", text(screen, R.id.message));
	}

	@Test
	public void replyGoesToThePickedContactsNumber() {
		contacts("Alice", "5551234", "alfred", "5550000", "Bob", "5559999");
		Activity screen = replyScreen(false);
		AutoCompleteTextView recipient = (AutoCompleteTextView) screen.findViewById(R.id.recipient);
		recipient.setText("al");
		// Robolectric keeps the window GONE, so the list of matches is shown as typing shows it on a phone.
		recipient.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		// Commits position 1 of the filtered list, the second "al" match, which the next assertion
		// shows is Alice. This fires the item click listener that stores her number.
		recipient.onCommitCompletion(new CompletionInfo(0, 1, null));
		assertEquals("Alice", text(screen, R.id.recipient));
		assertEquals("5551234", send(screen, "Hi").getDestinationAddress());
	}

	@Test
	public void replySendsNothingWithoutMessageOrRecipient() {
		assertNull(send(replyScreen(true), ""));
		assertEquals("No message", ShadowToast.getTextOfLatestToast());
		assertNull(send(replyScreen(false), "Hi"));
		assertEquals("No recipient", ShadowToast.getTextOfLatestToast());
	}
}
