/*
 * Sends the typed message by SMS to a number that comes from the launching intent, from a contact
 * picked in the auto-complete list, or from the text typed in the recipient field. onCreate also
 * starts ServiceCommunicator, which registers the SMS receiver. One field holds the number: the
 * intent extras set it, each list pick overwrites it, and the send button reads it.
 */
package com.selbevik.mirrortext;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The launcher and reply screen: sends the typed message by SMS to the popup's sender or a contact
 * picked by name.
 */
public class WalkTextActivity extends Activity {
	/**
	 * Null until an intent extra or a list pick supplies it; while it is null, the send button
	 * uses the recipient field's text as the number.
	 */
	String numara;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walktext);
		startService(new Intent(this, ServiceCommunicator.class));

		final AutoCompleteTextView kime = (AutoCompleteTextView) findViewById(R.id.recipient);
		final EditText mesaj = (EditText) findViewById(R.id.message);
		kime.setAdapter(new MyCustomAdapter(this, null));
		kime.setText(getIntent().getStringExtra("popupisim"));
		numara = getIntent().getStringExtra("popupno");

		// The field shows the chosen contact's name; the number is kept from the row.
		kime.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor row = (Cursor) parent.getItemAtPosition(position);
				numara = row.getString(row.getColumnIndexOrThrow(Phone.NUMBER));
			}
		});

		Button send = (Button) findViewById(R.id.send);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: opened with popupisim "Alice" and popupno "5551234", the field shows
				// Alice but the SMS goes to 5551234.
				String no = numara != null ? numara : kime.getText().toString();
				String text = mesaj.getText().toString();
				if (text.length() == 0 || no.length() == 0) {
					Toast.makeText(WalkTextActivity.this, text.length() == 0 ? "No message" : "No recipient", Toast.LENGTH_SHORT).show();
					return;
				}
				SmsManager.getDefault().sendTextMessage(no, null, text, null, null);
				mesaj.setText("");
			}
		});
	}
}
