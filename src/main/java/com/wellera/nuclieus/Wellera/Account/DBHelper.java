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
    public static final String TABLE = "contacts";
    SQLiteDatabase db;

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
     * The row with this id, with the cursor already on it.
     */
    public Cursor getContact(int id) {
        Cursor c = db.query(TABLE, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        c.moveToFirst();
        return c;
    }
}
