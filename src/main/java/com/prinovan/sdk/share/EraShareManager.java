/*
 * Turns a JSON share request into an Android share. shareBySystem and shareByCustom parse the
 * payload and pick text or image mode from its "type" field. They then open the system share sheet
 * or pass the content to a per-app method chosen by a short platform key. Image shares are first
 * written to the MediaStore, or for Snapchat to a JPEG in the cache dir, so a Uri can travel in
 * the intent. Most per-app methods send an ACTION_SEND intent restricted to one package, while
 * Instagram stories, Twitter, LINE and Snapchat use their own actions, builders or deep links.
 * Activity launches in this class go through the two static wrappers at the end, and errors become
 * toasts with a numeric code or are only printed.
 */
package com.prinovan.sdk.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.prinovan.sdk.R;
import com.prinovan.sdk.utils.EraAppUtil;
import com.prinovan.sdk.utils.EraBitmapUtil;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.StringUtil;
import com.prinovan.sdk.utils.ToastUtil;
import com.safedk.android.utils.Logger;
import com.snap.creativekit.SnapCreative;
import com.snap.creativekit.api.SnapCreativeKitApi;
import com.snap.creativekit.exceptions.SnapMediaSizeException;
import com.snap.creativekit.media.SnapPhotoFile;
import com.snap.creativekit.models.SnapPhotoContent;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Public methods take the calling Activity, which supplies the resources, the content resolver and
 * the context that every intent is started from.
 */
public class EraShareManager {
    private static final String TAG = "EraShareManager";
    /**
     * Holder idiom: the JVM initialises OoManagerHolder, and so creates the shared instance, on
     * the first getInstance call, and class initialisation runs that creation once even across
     * threads.
     */
    private static final class OoManagerHolder {
        static final EraShareManager OO_MANAGER = new EraShareManager();
    }
    private boolean xhsInit = false;
    public static EraShareManager getInstance() {
        return OoManagerHolder.OO_MANAGER;
    }

    /**
     * Expects JSON whose "type" is "link" or "photo" and whose "urlOrBase64Image" holds the link
     * text or base64 image data. Any other non-empty type passes validation but shares nothing and
     * shows no toast. A null activity returns at once because every later step needs it.
     */
    public void shareBySystem(Activity activity, String interfaceNttSdkData) {
        if (activity == null) {
            return;
        }
        try {
            EraLogUtil.d(TAG, "shareBySystem:" + interfaceNttSdkData);
            // A malformed string throws JSONException here, which the catch below turns into a
            // toast of its message.
            JSONObject json = new JSONObject(interfaceNttSdkData);
            // optString returns an empty string for a missing key, so an absent or empty field
            // fails this check and shows code 20000 before anything is shared.
            if (StringUtil.isEmpty(json.optString(keyLink)) || StringUtil.isEmpty(json.optString(keyPic))) {
                ToastUtil.toast(activity,  "20000" + activity.getResources().getString(R.string.era_content_error));
                return;
            }
            String type = json.optString("type");
            String title = json.optString("title");
            // An empty title is replaced by the application name, which later serves as the share
            // subject and as the base of the image's display name.
            if(StringUtil.isEmpty(title)) {
                title = EraAppUtil.getApplicationName(activity);
            }
            if (type.equals("link")) {
                // For links the payload field itself is the text to share, and nothing is fetched.
                String link = json.optString(keyPic);
                shareText(activity, link, title);
            } else if (type.equals("photo")) {
                // If decoding yields null, shareImage reports code 20004 instead of sharing.
                Bitmap bitmap = EraBitmapUtil.base64ToBitmap(json.optString(keyPic));
                shareImage(activity, bitmap, title);
            }
        } catch (Exception e){
            e.printStackTrace();
            ToastUtil.toast(activity, e.getMessage());
        }
    }

    //======================================SYSTEM===================================================
    private void shareText(Activity activity, String content, String title) {
        // runOnUiThread runs the task immediately when already on the UI thread and posts it
        // otherwise, so callers on any thread get the share sheet opened on the UI thread.
        EraLogUtil.d(TAG, "shareText");
        activity.runOnUiThread(() -> {
            EraShareUtils.shareText(activity, null, title, content);
        });
    }

    /**
     * The MediaStore insert runs on the caller's thread, and only the launch and the toasts are
     * posted to the UI thread. The display name is the title, an underscore and the current Date's
     * toString.
     */
    private void shareImage(Activity activity, Bitmap bitmap, String title) {
        if (bitmap != null) {
            EraLogUtil.d(TAG, "shareImage");
            Uri uri;
            try {
                EraLogUtil.d(TAG, "shareImage1");
                // If insertImage fails and returns null, Uri.parse throws, so that case also lands
                // in the catch and falls back to the cache copy.
                uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        bitmap, title + "_" + Calendar.getInstance().getTime(), null));
            } catch (Exception e){
                uri = EraBitmapUtil.saveBitmapToCache(bitmap, title);
                EraLogUtil.d(TAG, "shareImage2");
            }
            // Copied into a final local because the lambda can capture only effectively final
            // variables, and uri is assigned in two branches.
            Uri finalUri = uri;
            activity.runOnUiThread(() -> {
                // A null Uri shows code 20003 rather than opening a share with no content.
                if (finalUri != null) {
                    EraShareUtils.shareImage(activity, null, title, finalUri);
                    ToastUtil.toast(activity, activity.getResources().getString(R.string.era_share_Loading));
                } else {
                    ToastUtil.toast(activity, "20003" + activity.getResources().getString(R.string.era_content_error));
                }
            });
        } else {
            ToastUtil.toast(activity, "20004" + activity.getResources().getString(R.string.era_content_error));
        }
    }
    //=========================================SYSTEM CUSTOM=========================================
    String keyLink = "type";
    /**
     * Key of the payload field: link text for type "link", base64 image for type "photo". Together
     * with keyLink, which names the "type" field, both must be non-empty before any share starts.
     * These are instance fields set at construction, so they are ready before any method runs.
     */
    String keyPic = "urlOrBase64Image";

    /**
     * packageName is a short platform key such as "facebook" or "snapchat", not an Android
     * package. Matching is exact and case-sensitive, so "Facebook" or any unknown key falls
     * through to the system share at the end. A null or empty key hands the whole request to
     * shareBySystem, which parses the JSON again.
     */
    public void shareByCustom(Activity activity, String packageName, String interfaceNttSdkData) {
        if (activity == null) {
            return;
        }
        try {
            EraLogUtil.d(TAG, "shareBySystem:" + interfaceNttSdkData);
            if(TextUtils.isEmpty(packageName)) {
                shareBySystem(activity, interfaceNttSdkData);
                return;
            }
            JSONObject json = new JSONObject(interfaceNttSdkData);
            if (StringUtil.isEmpty(json.optString(keyLink)) || StringUtil.isEmpty(json.optString(keyPic))) {
                ToastUtil.toast(activity, "20000" + activity.getResources().getString(R.string.era_content_error));
                return;
            }
            String type = json.optString("type");
            String title = json.optString("title");
            if(StringUtil.isEmpty(title)) {
                title = EraAppUtil.getApplicationName(activity);
            }
            // These defaults hold when type is neither "link" nor "photo": isText stays false and
            // bitmap null. An unknown platform then ends in shareImage's 20004 toast, while a
            // named platform receives a null bitmap.
            String link = null;
            Bitmap bitmap = null;
            boolean isText = false;
            if (type.equals("link")) {
                link = json.optString(keyPic);
                isText = true;
            } else if (type.equals("photo")) {
                bitmap = EraBitmapUtil.base64ToBitmap(json.optString(keyPic));
                isText = false;
            }
            // Each branch returns so that only one share starts. Instagram stories and Twitter
            // have no try/catch of their own, so their exceptions reach the catch below and become
            // a toast.
            if (packageName.equals("facebook")) {
                shareCustomByFb(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("messenger")) {
                shareCustomByMessenger(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("instagram")) {
                shareCustomByInstagram(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("twitter")) {
                shareCustomByTwitter(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("line")) {
                shareCustomByLine(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("xhs")) {
                shareCustomByXHS(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("wechat")) {
                shareCustomByWechat(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("discord")) {
                shareCustomByDiscord(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("whatsapp")) {
                shareCustomByWhatsApp(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("kakaotalk")) {
                shareCustomByKakaoTalk(activity, isText, title, link, bitmap);
                return;
            }
            if (packageName.equals("snapchat")) {
                shareCustomBySnapchat(activity, isText, title, link, bitmap);
                return;
            }
            // Unknown platform keys use the same system share path as shareBySystem.
            if (isText) {
                shareText(activity, link, title);
            } else {
                shareImage(activity, bitmap, title);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(activity, e.getMessage());
        }
    }

    /**
     * Facebook goes through the generic package-restricted ACTION_SEND. Failures are only printed,
     * so the caller sees no toast.
     */
    public void shareCustomByFb(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        try {
            shareToPackage(activity, isText, "com.facebook.katana", title, link, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as shareCustomByFb but restricted to the Messenger package.
     */
    public void shareCustomByMessenger(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        try {
            shareToPackage(activity, isText, "com.facebook.orca", title, link, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens Instagram's add-to-story action with the content Uri in the "interactive_asset_uri"
     * extra. Text mode uses the parsed link as that Uri. Image mode uses the MediaStore entry
     * named "s" plus the epoch seconds, e.g. "s1500" at 1500 seconds. Read permission on the Uri
     * is granted to Instagram before launch.
     */
    public void shareCustomByInstagram(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        final String packageName = "com.instagram.android";
        final String instagramType = "image/*";
        final String storyAction = "com.instagram.share.ADD_TO_STORY";
        Intent intent = new Intent(storyAction);
        intent.putExtra("source_application", "1234567");
        String type = null;
        String mediaPath = null;
        Uri uri = null;
        if (isText) {
            type = "text/plain";
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_TEXT, link);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            uri = Uri.parse(link);
        } else {
            type = instagramType;
            intent.setType(type);
            String timeStr = "s" + System.currentTimeMillis() / 1000;
            ContentResolver resolver = activity.getContentResolver();
            mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, timeStr, title);
            uri = Uri.parse(mediaPath);
        }
        intent.putExtra("interactive_asset_uri", uri);
        activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // resolveActivity returns null when no installed app handles the story action; nothing is
        // then launched and no message appears. Otherwise the activity starts for a result with
        // request code 0.
        ResolveInfo activityResolveInfo = activity.getPackageManager().resolveActivity(intent, 0);
        if (activityResolveInfo != null) {
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, 0);
        }
    }

    /**
     * Shares an image to the Instagram feed through a chooser whose intent is restricted to the
     * Instagram package. toastTxt becomes the MediaStore description. Exceptions propagate to the
     * caller.
     */
    public void shareCustomByInstagramFeed(Activity activity, String mTitle, String toastTxt, String url, Bitmap bitmap) {
        String name = "s" + System.currentTimeMillis() / 1000;
        ContentResolver resolver = activity.getContentResolver();
        String mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, name, toastTxt);
        Uri uri = Uri.parse(mediaPath);

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        intent.setPackage("com.instagram.android");

        // This chooser title is a literal, while the other methods use the era_share_to string
        // resource.
        Intent chooser = Intent.createChooser(intent, "Share to");

        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, chooser);
    }

    /**
     * Builds the compose intent with TweetComposer. Text mode tweets the link alone, and image
     * mode tweets the title with the MediaStore image Uri attached. With no try/catch, errors
     * reach the caller, which in shareByCustom means a toast.
     */
    public void shareCustomByTwitter(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        Intent intent = null;
        if (isText) {
            TweetComposer.Builder builder = new TweetComposer
                    .Builder(activity)
                    .text(link);
            intent = builder.createIntent();
        } else {
            String name = "s" + System.currentTimeMillis() / 1000;
            ContentResolver resolver = activity.getContentResolver();
            String mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, name, title);
            Uri uri = Uri.parse(mediaPath);

            TweetComposer.Builder builder = new TweetComposer
                    .Builder(activity)
                    .text(title)
                    .image(uri);
            intent = builder.createIntent();
        }
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
    }

    public void shareCustomByLine(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        try {
            String deepLink = "";
            if (isText) {
                deepLink = "line://msg/text/" + Uri.parse(link).getPath();
            } else {
                String name = "s" + System.currentTimeMillis() / 1000;
                ContentResolver resolver = activity.getContentResolver();
                String mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, name, title);
                Uri uri = Uri.parse(mediaPath);
                deepLink = "line://msg/image/" + uri.getPath();
            }
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-restricted ACTION_SEND wrapped in a chooser titled by era_share_to. Text mode sends
     * the title as subject and the link as text. Image mode sends only the MediaStore Uri as
     * EXTRA_STREAM.
     */
    public void shareCustomByXHS(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        try {
            final String packageName = "com.xingin.xhs";
            final String imageType = "image/*";
            final String sendAction = "android.intent.action.SEND";
            final String text = "text/plain";
            Intent intent = new Intent();
            intent.setAction(sendAction);
            intent.setPackage(packageName);
            if (isText) {
                intent.setType(text);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, link);
            } else {
                String name = "s" + System.currentTimeMillis() / 1000;
                ContentResolver resolver = activity.getContentResolver();
                String mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, name, title);
                Uri uri = Uri.parse(mediaPath);
                intent.setType(imageType);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, Intent.createChooser(intent, activity.getString(R.string.era_share_to)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same intent shape as the XHS method but for the WeChat package; setting the action inside
     * each branch gives the same result as setting it once.
     */
    public void shareCustomByWechat(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        try {
            final String packageName = "com.tencent.mm";
            final String imageType = "image/*";
            final String sendAction = "android.intent.action.SEND";
            final String text = "text/plain";
            Intent intent = new Intent();
            intent.setPackage(packageName);
            if (isText) {
                intent.setAction(sendAction);
                intent.setType(text);
                intent.putExtra(Intent.EXTRA_TEXT, link);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            } else {
                String name = "s" + System.currentTimeMillis() / 1000;
                ContentResolver resolver = activity.getContentResolver();
                String mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, name, title);
                Uri uri = Uri.parse(mediaPath);
                intent.setAction(sendAction);
                intent.setType(imageType);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, Intent.createChooser(intent, activity.getString(R.string.era_share_to)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the XHS method, but image mode also puts the title in EXTRA_TEXT so a caption travels
     * with the picture.
     */
    public void shareCustomByDiscord(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        try {
            final String packageName = "com.discord";
            final String imageType = "image/*";
            final String sendAction = "android.intent.action.SEND";
            final String text = "text/plain";
            Intent intent = new Intent();
            intent.setAction(sendAction);
            intent.setPackage(packageName);
            if (isText) {
                intent.setType(text);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, link);
            } else {
                String name = "s" + System.currentTimeMillis() / 1000;
                ContentResolver resolver = activity.getContentResolver();
                String mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, name, title);
                Uri uri = Uri.parse(mediaPath);
                intent.setType(imageType);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, title);
            }
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, Intent.createChooser(intent, activity.getString(R.string.era_share_to)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same structure as the Discord method, restricted to the WhatsApp package, including the
     * title as EXTRA_TEXT next to the image.
     */
    public void shareCustomByWhatsApp(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        try {
            final String packageName = "com.whatsapp";
            final String imageType = "image/*";
            final String sendAction = "android.intent.action.SEND";
            final String text = "text/plain";
            Intent intent = new Intent();
            intent.setAction(sendAction);
            intent.setPackage(packageName);
            if (isText) {
                intent.setType(text);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, link);
            } else {
                String name = "s" + System.currentTimeMillis() / 1000;
                ContentResolver resolver = activity.getContentResolver();
                String mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, name, title);
                Uri uri = Uri.parse(mediaPath);
                intent.setType(imageType);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, title);
            }
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, Intent.createChooser(intent, activity.getString(R.string.era_share_to)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image mode sends only the stream with no caption, as in the XHS method.
     */
    public void shareCustomByKakaoTalk(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        try {
            final String packageName = "com.kakao.talk";
            final String imageType = "image/*";
            final String sendAction = "android.intent.action.SEND";
            final String text = "text/plain";
            Intent intent = new Intent();
            intent.setAction(sendAction);
            intent.setPackage(packageName);
            if (isText) {
                intent.setType(text);
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, link);
            } else {
                String name = "s" + System.currentTimeMillis() / 1000;
                ContentResolver resolver = activity.getContentResolver();
                String mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, name, title);
                Uri uri = Uri.parse(mediaPath);
                intent.setType(imageType);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, Intent.createChooser(intent, activity.getString(R.string.era_share_to)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text mode calls shareToPackage with the title as both subject and text, so the link argument
     * is not included. Image mode writes the bitmap to a cache JPEG and sends it with Snap
     * Creative Kit, with the title as both caption and attachment URL.
     */
    public void shareCustomBySnapchat(Activity activity, boolean isText, String title, String link, Bitmap bitmap) {
        try {
            SnapCreativeKitApi snapCreativeKitApi = SnapCreative.getApi(activity);
            if (isText) {
                shareToPackage(activity, true, "com.snapchat.android", title, title, bitmap);
            } else {
                File tmpFile = saveBitmapToFile(activity, bitmap);
                if (tmpFile == null) {
                    return;
                }
                // SnapMediaSizeException, thrown when Snapchat rejects the media's size, is logged
                // by its own catch below, and other failures are logged by the general one.
                SnapPhotoFile snapPhotoFile = SnapCreative.getMediaFactory(activity).getSnapPhotoFromFile(tmpFile);
                SnapPhotoContent snapPhotoContent = new SnapPhotoContent(snapPhotoFile);
                snapPhotoContent.setCaptionText(title);
                snapPhotoContent.setAttachmentUrl(title);
                snapCreativeKitApi.send(snapPhotoContent);
            }
        } catch (SnapMediaSizeException e) {
            Log.e(TAG, "Media size error: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "Error sending to Snapchat: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Generic send intent, targeted at packageName when it resolves, otherwise via a chooser
    private void shareToPackage(Activity activity, boolean isText, String packageName, String title, String link, Bitmap bitmap) {
        // Image mode inserts the bitmap into the MediaStore and sends the title as both subject
        // and text next to the stream.
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isText) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, link);
        } else {
            String name = "s" + System.currentTimeMillis() / 1000;
            ContentResolver resolver = activity.getContentResolver();
            String mediaPath = MediaStore.Images.Media.insertImage(resolver, bitmap, name, title);
            Uri uri = Uri.parse(mediaPath);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }
        // A null or empty package leaves the intent open to any app that accepts the type.
        if (!StringUtil.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // If the target package is not installed, resolveActivity returns null and a chooser opens
        // instead; that chooser still wraps the package-restricted intent.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
        } else {
            Intent chooser = Intent.createChooser(intent, activity.getString(R.string.era_share_to));
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, chooser);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app cache dir. The name adds a random 1000
     * to 2000 to the current millis in long arithmetic before ".jpg" is appended, so 5000 ms plus
     * 1500 gives "6500.jpg". Write failures are only printed and the File is still returned,
     * possibly empty or partial.
     */
    public File saveBitmapToFile(Activity activity, Bitmap bitmap) {
        String fileURL = System.currentTimeMillis() + Math.round((Math.random() + 1.0) * 1000.0) + ".jpg";
        File file = new File(activity.getCacheDir().getAbsolutePath(), fileURL);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // Copies a content:// uri into the cache dir (copy only on API 29+); file:// uris are used directly
    public File uriToFileApiQ(Uri uri, Activity activity) {
        // Returns null for a null Uri or for any scheme other than file and content.
        File file = null;
        if (uri == null)
            return file;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
            Log.d(TAG, "uriToFileApiQ SCHEME_FILE");
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = activity.getContentResolver();
            String extension = "";
            InputStream is = null;
            File tmpFile = null;
            FileOutputStream out = null;
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // An unknown MIME type gives a null extension, which string concatenation writes as
            // "null", e.g. "6500.null".
            extension = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
            // Same timestamp-plus-random naming as saveBitmapToFile, with the MIME extension in
            // place of ".jpg".
            String fileNameQ = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000) + "." + extension;
            try {
                is = contentResolver.openInputStream(uri);
                tmpFile = new File(activity.getCacheDir().getAbsolutePath(), fileNameQ);
                out = new FileOutputStream(tmpFile);
                // FileUtils.copy exists only from API 29. On older versions the stream is not
                // copied, so the returned file exists but is empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileUtils.copy(is, out);
                } else {
                    Log.d(TAG, "uriToFileApiQ error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failure to open the input or create the output file returns null here.
                return file;
            }
            // After the copy both streams are closed and the copy is returned. If closing fails,
            // the copy is still returned through file.
            try {
                out.close();
                is.close();
                return tmpFile;
            } catch (IOException e) {
                file = tmpFile;
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Logs the call through the imported Logger and ignores a null intent. Otherwise it starts the
     * activity for a result with request code i, so activity must not be null.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null)
            return;
        activity.startActivityForResult(intent, i);}

    /**
     * Same logging and null-intent guard as the result variant, then a plain startActivity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)
            return;
        activity.startActivity(intent);}
}
