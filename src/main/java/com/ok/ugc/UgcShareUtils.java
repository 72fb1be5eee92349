package com.ok.ugc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares what the UGC page hands over through the system share sheet: a link as text, or a
 * base64 image as a file that other apps read through UgcFileProvider.
 */
public class UgcShareUtils {
    private static final String TAG = "UgcShareUtils";

    public static void shareText(Activity activity, String title, String text) {
        Log.d(TAG, "shareText");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * A data URI header before the first comma ("data:image/png;base64,") is dropped. Data that
     * is not an image shares nothing.
     */
    public static void shareImage(Activity activity, String title, String base64Image) throws IOException {
        Log.d(TAG, "shareImage");
        byte[] bytes = Base64.decode(base64Image.substring(base64Image.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return;
        }
        File dir = new File(activity.getCacheDir(), "ugc_share");
        dir.mkdirs();
        File file = new File(dir, "ugc_share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".ugc_file_provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
