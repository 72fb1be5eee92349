/*
 * Looks up resources by name at run time and copies SDK settings from them into EraParams.
 * initMcSdkData reads the string and boolean resources in a fixed order inside one try block. If
 * one resource is missing, the remaining assignments are skipped and the earlier ones stay set.
 */
package com.prinovan.sdk.param;

import android.content.Context;

import com.prinovan.sdk.utils.SharePerUtils;
import com.prinovan.sdk.utils.StringUtil;

public class EraStringData {

    /**
     * getIdentifier returns 0 when no resource has that name, and getString or getBoolean with id
     * 0 throws Resources.NotFoundException.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getBooleanId(Context context, String name) {
        return context.getResources().getIdentifier(name, "bool", context.getPackageName());
    }

    public static String getStringRes(Context context,String key){
        return context.getResources().getString(getStringId(context,key));
    }

    public static boolean getBooleanRes(Context context,String key){
        return context.getResources().getBoolean(getBooleanId(context,key));
    }

    public static void initMcSdkData(Context context){
        try {
            EraParams.APPLOVIN_KEY = getStringRes(context,"era_sdk_applovin_key");
            EraParams.SDK_APP_ID = getStringRes(context,"era_sdk_app_id");
            // Runs right after SDK_APP_ID is read, so the URL ends with the id; for example, an id
            // of 123 gives a URL ending in game=123.
            EraParams.WorkUrl = EraParams.WORK_URL + EraParams.SDK_APP_ID;
            EraParams.APPS_FLYER_KEY = getStringRes(context,"era_sdk_appsflyer_key");
            EraParams.sdkLogEnable = getBooleanRes(context,"era_sdk_Log_enabled");

            // Any non-empty stored clickNum turns logging on and overrides the resource flag read
            // just above, so this check must stay after that read.
            String clickNum = (String) SharePerUtils.get(context, "clickNum", "");
            if (!StringUtil.isEmpty(clickNum)){
                EraParams.sdkLogEnable = true;
            }

            EraParams.enableShowMediationDebugger=getBooleanRes(context,"enableShowMediationDebugger");

            EraParams.sdkRewardUitId = getStringRes(context,"era_sdk_rewardUit");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
