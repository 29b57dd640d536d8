package com.wellera.nuclieus.Wellera.Images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Turns slider images into PNG bytes for the image database, and back.
 */
public class Utils {
    public byte[] getImageBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 is ignored for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public Bitmap getImage(byte[] image) {
        // Returns null when the bytes do not decode as an image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
