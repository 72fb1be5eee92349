/*
 * Produces device identifiers: a persisted ID drawn from the Android ID or random values, a string
 * of manufacturer, brand and model, and an advertising ID fetched on a pool thread and cached in
 * preferences. Values are also stored in EraParams fields, and a failed advertising-ID fetch falls
 * back to getUdid.
 */
package com.prinovan.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.prinovan.sdk.param.EraParams;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class EraDeviceUtil {

    /*仅做随机记忆标识*/
    public static String getUdid(Context context) {
        String Udid = "";
        if (StringUtil.isEmpty(Udid)) {
            // The result is always written back, so a stored ID stays stable. Fallback order: the
            // stored value, then the Android ID unless it is empty or equal to the listed
            // constant, then a random UUID, then random-number text such as "1234567.891" if that
            // throws, and last a fixed zero string.
            SharedPreferences preferences = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
            Udid = preferences.getString("device_id", "");
            if (StringUtil.isEmpty(Udid)) {
                final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                try {
                    if (!StringUtil.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                        Udid = androidId;
                    } else {
                        Udid = UUID.randomUUID().toString();
                    }
                } catch (Exception e) {
                    Udid = String.valueOf((Math.random() * 1000000 + 1000000));
                }
            }
            if (StringUtil.isEmpty(Udid)) {
                Udid = "0000000000000000";
            }
            preferences.edit().putString("device_id", Udid).apply();
        }
        return Udid;
    }

    public static String getPhoneModel() {
        // 创建一个字符串
        String BRAND = "";
        String MODEL = "";

        // 获取手机品牌
        if (!StringUtil.isEmpty(Build.BRAND)) {
            BRAND = Build.BRAND;
            // EraParams.manufacturer is set only when the brand is non-empty; manufacturer "M",
            // brand "B" and model "X1" give "M B X1".
            EraParams.manufacturer = Build.MANUFACTURER;
        }

        // 获取手机型号
        if (!StringUtil.isEmpty(Build.MODEL)) {
            MODEL = Build.MODEL;
        }

        String phoneModel = EraParams.manufacturer + " " + BRAND + " " + MODEL;
        if (!StringUtil.isEmpty(phoneModel)) {
            return phoneModel;
        }
        return "";
    }

    public static String getGoogleAiD(Activity activity) {
        if (activity == null) return null;
        // Returns the stored ID at once; with none stored, the fetch runs on a pool thread, so the
        // returned value may still be empty while EraParams.GaId is filled in later.
        EraParams.GaId = (String) SharePerUtils.get(activity, "GoogleAiD", "");
        if (StringUtil.isEmpty(EraParams.GaId)) {
            ThreadPoolManager.getInstance().execute(() -> {
                AdvertisingIdClient.Info googleAdInfo = null;
                try {
                    googleAdInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                //getId就是GoogleAiD
                if (googleAdInfo != null) {
                    EraParams.GaId = googleAdInfo.getId();
                    SharePerUtils.put(activity, "GoogleAiD", EraParams.GaId);
                } else {
                    EraParams.GaId = getUdid(activity);
                }
            });
        }
        return EraParams.GaId;
    }
}
