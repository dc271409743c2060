/*
 * Moves file data between content URIs, plain files, bitmaps and Base64 text. Picked content is
 * copied into the cache, bitmaps are scaled and JPEG-encoded for upload, and decoded payloads are
 * written to the app's folders. Downloads are looked up by name in the public Downloads folder.
 * The methods are independent static helpers, and IOException reaches the caller everywhere except
 * getBitmapFromUri, which returns null.
 */
package com.mivaren.conect.commons;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Files the app reads, writes and uploads: picked content, Base64 payloads, the cached profile
 * picture and downloads in the public Downloads folder.
 */
public final class FilesUtils {
    /** The longest side of an image before it is uploaded. */
    private static final int MAX_IMAGE_SIDE = 1024;

    /**
     * No instances are made; every member is static.
     */
    private FilesUtils() {
    }

    /** Copies picked content into a file of the cache folder, named as the content is. */
    public static File createTemporaryFileRefer(Context context, InputStream in, String displayName, String mimeType) throws IOException {
        // Only the last path part of the display name is kept, so the file always lands directly
        // in the cache folder. With no name, the file is called "picked".
        String name = Validate.isNotNull(displayName) ? new File(displayName).getName() : "picked";
        // An extension is added only when the name has none: for example, "scan" with image/jpeg
        // becomes "scan.jpg". An unknown MIME type leaves the name as it is.
        if (!name.contains(".") && mimeType != null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (ext != null) name += "." + ext;
        }
        // A file of the same name is overwritten, so two picks with one display name share one
        // file.
        File file = new File(context.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The loop stops as soon as read gives no bytes, which is -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The input stream is closed here even when writing fails, so callers hand over
            // ownership of it.
            in.close();
        }
        return file;
    }

    public static String fileToBase64(File file) throws IOException {
        // The whole file is read into memory first, and NO_WRAP gives one line of text with no
        // line breaks.
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 90; JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Writes the decoded payload under the given name in the app's files folder. */
    public static File base64toAnyFile(Context context, String base64, String fileNameWithExt) throws IOException {
        // The external app folder is used when it is available; otherwise the internal files
        // folder is used.
        File dir = context.getExternalFilesDir(null);
        return base64toFile(context, base64, new File(dir != null ? dir : context.getFilesDir(), fileNameWithExt).getAbsolutePath());
    }

    public static File base64toFile(Context context, String base64, String absolutePath) throws IOException {
        File file = new File(absolutePath);
        File parent = file.getParentFile();
        // Missing parent folders are created; if that fails, the failure shows up when the output
        // stream is opened.
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The whole payload is decoded in memory before the write. Invalid Base64 throws
            // IllegalArgumentException, which is not an IOException.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
        return file;
    }

    /** Where the profile picture with that image id is kept. */
    public static File getProfilePicFile(Context context, long imageId) {
        // The name depends only on the image id, so a new id gives a new file and an unchanged id
        // reuses the cached one.
        return new File(context.getFilesDir(), "profile_" + imageId + ".jpg");
    }

    public static String queryName(ContentResolver resolver, Uri uri) throws IOException {
        // Asks the provider for its display name. When no row comes back, it falls back to the
        // URI's last path segment, for example "report.pdf" for a URI ending in /files/report.pdf.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    public static String getContentResolverFileName(Context context, Uri uri) throws IOException {
        return queryName(context.getContentResolver(), uri);
    }

    private static File downloads(String fileName) {
        // Resolves against the shared Downloads folder on external storage, not the app's own
        // folders.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    /** Whether the public Downloads folder holds a file of that name. */
    public static boolean isFileExists(String fileName) {
        return downloads(fileName).exists();
    }

    public static void deleteFile(String fileName) {
        downloads(fileName).delete();
    }

    public static String getMimeType(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        // The extension is lowercased before the lookup, so "PHOTO.JPG" maps like "photo.jpg". A
        // missing or unknown extension gives application/octet-stream.
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Scales so the longer side is at most 1024: a 4000x3000 image gives a scale of 0.256 and
        // becomes 1024x768. An image already within the limit is returned as the same object.
        float scale = Math.min(1f, (float) MAX_IMAGE_SIDE / Math.max(w, h));
        return scale >= 1f ? bitmap : Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data that is not an image. A URI that cannot be opened
            // also gives null, through the IOException.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
