/*
 * Two photo file helpers. One writes a bitmap as a timestamped JPEG under a folder named after the
 * package on external storage. The other turns a picked image Uri into a readable file path,
 * copying the content into the cache dir when no direct path exists.
 */
package com.tx.weituyun.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDCardUtil {

    /**
     * Writes the bitmap as a JPEG into the app's folder on external storage and returns its path.
     * When writing fails the path is still returned; the file is then missing or incomplete.
     */
    public static String savePhotoToSD(Bitmap bitmap, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        // The result of mkdirs is ignored; if it fails, the open below throws and is caught.
        dir.mkdirs();
        // Named by millisecond, so two saves in the same millisecond write the same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps as much detail as JPEG allows, at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * File path of a picked image: the path of a file: Uri, else the MediaStore DATA column, else
     * a copy of the content in the cache dir. Null when the content cannot be read.
     */
    public static String getphonepath(Context context, Uri uri) {
        // file: Uris already hold a path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String path = null;
        // Many providers have no DATA column, or an empty one; each such case falls through to the
        // copy below.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            // Closed here whether or not a row was read.
            cursor.close();
        }
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        // getType may be null or unknown, which leaves extension null, so jpg is used; image/png
        // gives png.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = new File(context.getCacheDir(), "pick" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        // The copy runs on the calling thread and reads the whole content, so a large image blocks
        // the caller.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read or write failure null is returned, and any partly written cache file stays
            // behind.
            return null;
        }
        return file.getAbsolutePath();
    }
}
