/*
 * Converts images to and from Base64 text: one overload decodes a plain or data-URI string into a
 * Bitmap, the other compresses a Bitmap and encodes its bytes.
 */
package com.talmetec.tashfa.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    public static Bitmap convert(String base64Str) throws IllegalArgumentException {
        // Everything up to the first comma is dropped; with no comma indexOf gives -1, so decoding
        // starts at 0 and covers the whole string.
        byte[] decodedBytes = Base64.decode(
                base64Str.substring(base64Str.indexOf(",") + 1),
                Base64.DEFAULT
        );

        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    public static String convert(Bitmap bitmap, String imageUri) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The format comes from the upper-cased URI, with PNG checked first; if the URI names
        // neither, nothing is written to the stream.
        if(imageUri.toUpperCase().contains("PNG"))
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        else if(imageUri.toUpperCase().contains("JPEG") || imageUri.toUpperCase().contains("JPG"))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] b = baos.toByteArray();
        return  Base64.encodeToString(b, Base64.DEFAULT);
    }
}
