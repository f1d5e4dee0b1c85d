/*
 * Shows phone contacts from a Cursor as list rows, each with a display name and a number drawn in
 * a color read from the "setting" preferences. newView inflates a row and bindView fills it, so
 * the current color is applied again on every rebind. When the adapter filters,
 * runQueryOnBackgroundThread either hands the constraint to a filter query provider, if one is
 * set, or queries phone entries whose name starts with the typed text, sorted by name.
 * convertToString turns a chosen row back into its display name.
 */
package com.selbevik.mirrortext;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.Locale;

public class MyCustomAdapter extends CursorAdapter implements Filterable {
    private TextView mName;
    private TextView mNumber;
    private ContentResolver mContent;
    
    public MyCustomAdapter(Context context, Cursor c) {
        super(context, c);
        mContent = context.getContentResolver();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list, null);
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The name column is required and throws IllegalArgumentException if absent; the number
        // uses getColumnIndex, which returns -1 instead of throwing.
        int nameIdx = cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME);
        int numberIdx = cursor.getColumnIndex(Phone.NUMBER);
        String name = cursor.getString(nameIdx);
        String number = cursor.getString(numberIdx);
        // Views are looked up on each bind because rows are recycled; the fields only ever hold
        // the views of the row bound last.
        mName = (TextView) view.findViewById(R.id.textView1);
        mNumber = (TextView) view.findViewById(R.id.textView2);
       
        mName.setText(name);
        mNumber.setText(number);
        // Reading the preference on every bind means a changed color shows up as soon as rows are
        // rebound.
        SharedPreferences Prefsetting = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The default, opaque white, is used until a "customcolor" value is stored
		// under "setting".
		int Prefcustomcolor= Prefsetting.getInt("customcolor", Color.WHITE);
		mName.setTextColor(Prefcustomcolor);
		mNumber.setTextColor(Prefcustomcolor);
    }
    
    @Override
    public String convertToString(Cursor cursor) {
        final int columnIndex = cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME);
        return cursor.getString(columnIndex);
    }
    
    
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A provider set through setFilterQueryProvider takes precedence, and the query below is
        // skipped.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        // _ID must be in the projection because CursorAdapter needs an "_id" column.
        String[] Projection = new String[] {
        		Phone._ID,
        		Phone.DISPLAY_NAME,
        		Phone.TYPE,
        		Phone.NUMBER
        	};
        // Case-insensitive prefix match on the contact name
        final String where = "UPPER(" + Phone.DISPLAY_NAME + ") LIKE ?";
        // Typing "an" gives "AN%", which matches both "Anna" and "ANDERS" once the names are
        // upper-cased.
        final String[] whereArgs = new String[] { constraint.toString().toUpperCase(Locale.getDefault()) + "%" };
      
        // COLLATE LOCALIZED orders names by the device locale instead of by raw character codes.
        return mContent.query(Phone.CONTENT_URI, Projection, where, whereArgs, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
    }
    
    
}
