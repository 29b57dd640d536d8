package com.wellera.nuclieus.Wellera.Account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local account store: one row per account, columns id, email and password. The app's sign-in
 * stores the row with id 1.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * The local accounts table. Its column order is id, email, password, so column 1 of a returned
     * row is the email.
     */
    public static final String TABLE = "contacts";
    SQLiteDatabase db;
    Cursor contact;

    public DBHelper(Context context) {
        super(context, "account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, email TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * The row with this id, with the cursor already on it; close() closes it.
     */
    public Cursor getContact(int id) {
        contact = db.query(TABLE, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        // If no row has this id, moveToFirst returns false and the cursor stays before the first
        // row, so reading from it throws.
        contact.moveToFirst();
        return contact;
    }

    /**
     * Closes the contact cursor, which its callers read before they close, and the database.
     */
    @Override
    public synchronized void close() {
        // The field holds only the cursor from the latest getContact call.
        if (contact != null) {
            contact.close();
        }
        super.close();
    }
}
