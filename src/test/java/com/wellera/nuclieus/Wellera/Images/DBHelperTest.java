/*
 * Stores two bitmaps through DBHelper, reads them back, then clears the table. Widths 4 and 2 show
 * the images come back in insertion order at their stored size.
 */
package com.wellera.nuclieus.Wellera.Images;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void emptyIsTrueOnceImagesAreStoredAndDeleteAllOpensItsOwnDatabase() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.open();
        assertFalse(db.hasImages());
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        db.insertImage(new Utils().getImageBytes(image));
        db.insertImage(new Utils().getImageBytes(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        assertTrue(db.hasImages());
        assertEquals(2, db.getIndex());
        assertEquals(4, db.getDbImages().get(0).getWidth());
        assertEquals(2, db.getDbImages().get(1).getWidth());
        db.close();

        // Called after close, so deleteAll cannot lean on the earlier open; the empty check after
        // reopening shows it still cleared the table.
        db.deleteAll();
        db.open();
        assertFalse(db.hasImages());
        db.close();
    }
}
