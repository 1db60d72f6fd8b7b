/*
 * Reads a photo's EXIF orientation. For a plain 90, 180 or 270 turn it decodes the image, rotates
 * it and writes the upright result to a new cache file; every other case returns the given path
 * untouched.
 */
package com.tx.weituyun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoBitmapUtils {

    /**
     * Returns the path of an upright JPEG copy in the cache dir when the EXIF orientation says the
     * photo is rotated; otherwise (or when it cannot be read) the original path.
     */
    public static String amendRotatePhoto(String path, Context context) {
        int degree;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to 0, so such photos come back unchanged;
            // ROTATE_270 maps to 270 degrees.
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return path;
        }
        // Decoding is skipped when no turn is needed, and a failed decode also returns the
        // original path.
        Bitmap source = degree == 0 ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With 90 or 270 the sides swap, so 4000x3000 becomes 3000x4000; filter true smooths the
        // resampling.
        Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // Named by millisecond; each rotated photo leaves a new file, and nothing here deletes it.
        File file = new File(context.getCacheDir(), "upright" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; the new file carries no orientation tag, so it shows as stored.
            upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return path;
        }
        return file.getAbsolutePath();
    }
}
