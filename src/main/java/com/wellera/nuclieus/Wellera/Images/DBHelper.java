package com.wellera.nuclieus.Wellera.Images;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The local store of the Home slider's images, kept as PNG blobs in the order they were inserted.
 */
public class DBHelper extends SQLiteOpenHelper {
    static final String TABLE = "images";
    SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, "images.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // AUTOINCREMENT ids only grow, even after deleteAll, so ordering by id keeps the insertion
        // order.
        database.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, image BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * True when images are stored.
     */
    public boolean hasImages() {
        // Call open() before this and the other queries. Until then db is null.
        return getIndex() > 0;
    }

    /**
     * The number of stored images.
     */
    public int getIndex() {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE);
    }

    public ArrayList<Bitmap> getDbImages() {
        ArrayList<Bitmap> images = new ArrayList<>();
        Utils utils = new Utils();
        // Sorted by id, so the images come back in the order they were inserted.
        Cursor c = db.query(TABLE, new String[]{"image"}, null, null, null, null, "id");
        while (c.moveToNext()) {
            // A blob that does not decode adds null to the list.
            images.add(utils.getImage(c.getBlob(0)));
        }
        c.close();
        return images;
    }

    public void insertImage(byte[] image) {
        ContentValues values = new ContentValues();
        values.put("image", image);
        db.insert(TABLE, null, values);
    }

    /**
     * Removes every stored image; it opens and closes the database itself.
     */
    public void deleteAll() {
        open();
        db.delete(TABLE, null, null);
        // This leaves the database closed. Call open() again before any other method.
        close();
    }
}
