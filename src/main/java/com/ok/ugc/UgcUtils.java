package com.ok.ugc;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

/**
 * Entry points of the UGC page: the app starts it with an account, and the page's script reaches
 * the clipboard, the store and the settings screen through these helpers.
 */
public class UgcUtils {
    private static final String TAG = "UgcUtils";

    private static final class UgcUtilsHolder {
        static final UgcUtils UGC_UTILS = new UgcUtils();
    }

    public static UgcUtils getInstance() {
        return UgcUtilsHolder.UGC_UTILS;
    }

    /**
     * Runs in Application.onCreate, before any WebView exists: from Android 9 each process that
     * uses WebView needs its own data directory, so a process other than the main one gets a
     * suffix.
     */
    public void initWeb(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName) && !processName.equals(application.getPackageName())) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Opens UgcActivity on the page address set in the resources, with the account as its
     * "account" query parameter.
     */
    public void startUgc(Activity activity, String account) {
        Log.d(TAG, "startUgc:" + account);
        String ugcUrl = Uri.parse(activity.getString(R.string.ugc_page_url)).buildUpon()
                .appendQueryParameter("account", account).build().toString();
        Intent intent = new Intent(activity, UgcActivity.class);
        intent.putExtra("UgcUrl", ugcUrl);
        activity.startActivity(intent);
    }

    public void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("ugc", text));
    }

    /**
     * Opens the store page of the given package.
     */
    public void launchAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens this app's details page in the system settings, where a refused permission can be
     * granted.
     */
    public static void startPermissionActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
