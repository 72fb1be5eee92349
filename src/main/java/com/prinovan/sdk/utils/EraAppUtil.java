/*
 * Static helpers about the host app and the device: version and naming details, the current
 * language mapped to the SDK's codes, a timestamp string, and launchers for outside apps. Each
 * launcher catches ActivityNotFoundException, so a missing handler does not crash the caller. The
 * browser path then toasts era_open_browser_fail, the Messenger path falls back to the browser,
 * and the mail path only logs.
 */
package com.prinovan.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.os.ConfigurationCompat;

import com.prinovan.sdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EraAppUtil {

    public static long getAppVersionCode(Context context) {
        try {
            // PackageInfoCompat gives the long version code on every API level.
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 stands for an unknown version when the app's own package cannot be found.
            return 0;
        }
    }

    public static String getAppPackName(Context context) {
        return context.getPackageName();
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The language the context shows, in the SDK's codes: zh, zh_ft (traditional Chinese), kr, jp,
     * else the locale's language (en, ar, ...).
     */
    public static String getLanguage(Context context) {
        // Index 0 is this context's first preferred locale, which can differ from the device's
        // when the resources were reconfigured.
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Traditional Chinese is chosen by the script Hant or by the region TW, HK or MO; for
            // example zh-Hant-CN and zh-TW give zh_ft, while zh-CN gives zh.
            boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            return traditional ? "zh_ft" : "zh";
        } else if ("ko".equals(language)) {
            return "kr";
        } else if ("ja".equals(language)) {
            return "jp";
        }
        return language;
    }

    /**
     * Now, as the events' "#time": yyyy-MM-dd HH:mm:ss.SSS in the device's time zone.
     */
    public static String getTrueTimeNow() {
        // Locale.US keeps the digits ASCII whatever the device language. A new formatter on each
        // call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /**
     * Opens the new version's download page in the browser.
     */
    public static void openUpBrowser(Activity activity, String url) {
        openSuperBrowser(activity, url);
    }

    public static void openSuperBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.toast(activity, activity.getString(R.string.era_open_browser_fail));
        }
    }

    /**
     * Opens the link in the Messenger app, or in the browser when Messenger is missing.
     */
    public static void openMessenger(Activity activity, String url) {
        try {
            // setPackage limits the intent to that one package, so when it is not installed
            // startActivity throws and the catch opens the browser instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.facebook.orca"));
        } catch (ActivityNotFoundException e) {
            openSuperBrowser(activity, url);
        }
    }

    public static void openMail(Activity activity, String email) {
        try {
            // The address is put after mailto: as the URI. If no app handles the intent, the error
            // is only logged and the user sees nothing.
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
