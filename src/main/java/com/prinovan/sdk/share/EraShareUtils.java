package com.prinovan.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prinovan.sdk.R;

/**
 * Opens the system share sheet (ACTION_SEND in a chooser titled era_share_to) for text or for an
 * image uri.
 */
public class EraShareUtils {

    /**
     * Shares title and content as text. A non-null imageUri goes along as the stream.
     */
    public static void shareText(Activity activity, Uri imageUri, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(imageUri == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startChooser(activity, intent);
    }

    /**
     * Shares the image at imageUri with the title as subject. The uri argument is not used (the
     * callers pass null).
     */
    public static void shareImage(Activity activity, Uri uri, String title, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // A FileProvider uri is only readable by the receiving app with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(activity, intent);
    }

    private static void startChooser(Activity activity, Intent intent) {
        EraShareManager.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity,
                Intent.createChooser(intent, activity.getString(R.string.era_share_to)));
    }
}
