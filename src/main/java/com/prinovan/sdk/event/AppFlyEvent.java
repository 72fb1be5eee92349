/*
 * Wraps the AppsFlyer SDK behind one shared instance to start attribution and send named events.
 * initAppFly must run first: it stores the Context that every event send reuses, registers a
 * listener that only logs conversion and attribution results, and starts the SDK. Each public post
 * method builds a small parameter map and hands it to eventTrack, catching and printing exceptions
 * so tracking errors do not reach the caller. getFlyerId caches the AppsFlyer user id in
 * EraParams.afId.
 */
package com.prinovan.sdk.event;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AppFlyEvent {

    private final String LOG_TAG = "AppFlyEvent";

    Context context;

    private static AppFlyEvent instance;

    private AppFlyEvent() {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AppFlyEvent getInstance() {
        if (instance == null)
            instance = new AppFlyEvent();
        return instance;
    }

    public void initAppFly(Context context, String afKey) {
        EraLogUtil.d(LOG_TAG, "initSdk");
        this.context = context;
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // requireNonNull throws NullPointerException when af_status or is_first_launch is
                // missing from the map, and nothing in this listener catches it.
                String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
                if (status.equals("Non-organic")) {
                    if (Objects.requireNonNull(conversionData.get("is_first_launch")).toString().equals("true")) {
                        EraLogUtil.d(LOG_TAG, "Conversion: First Launch");
                    } else {
                        EraLogUtil.d(LOG_TAG, "Conversion: Not First Launch");
                    }
                } else {
                    EraLogUtil.d(LOG_TAG, "Conversion: This is an organic install.");
                }
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                EraLogUtil.d(LOG_TAG, "error getting conversion data: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for(Map.Entry<String,String> entry : attributionData.entrySet()){
                    EraLogUtil.d(LOG_TAG, "attribute: " + entry.getKey() + " = " + entry.getValue());
                }

            }
            @Override
            public void onAttributionFailure(String errorMessage) {
                EraLogUtil.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        AppsFlyerLib.getInstance().init(afKey, conversionDataListener, context);
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * Passes the value straight to AppsFlyer as the customer user id.
     */
    public void setUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    /**
     * Returns the cached id when EraParams.afId is non-empty. Otherwise it asks AppsFlyer, stores
     * the answer, and returns "" if that answer is still empty.
     */
    public String getFlyerId(Context context) {
        if (StringUtil.isEmpty(EraParams.afId))
        {
            EraParams.afId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            if (StringUtil.isEmpty(EraParams.afId))
                return "";
        }
        return EraParams.afId;
    }

    /**
     * Sends af_tutorial_completion with an empty parameter map.
     */
    public void successTutorialSuperPost() {
        try {
            Map<String, Object> params = new HashMap<>();
            eventTrack("af_tutorial_completion", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records af_complete_registration with userName, userId and mode under keys of the same
     * names.
     */
    public void registerSuperPost(String userName, String userId, String mode) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userName", userName);
            params.put("userId", userId);
            params.put("mode", mode);
            eventTrack("af_complete_registration", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * day_tag becomes the event name itself, so each call picks its event; loginDays travels as a
     * parameter.
     */
    public void keepSuperPost(String day_tag, String loginDays) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("loginDays", loginDays);
            eventTrack(day_tag, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * price is sent twice, as af_price and af_revenue. For example, "4.99" fills both, and all
     * values stay strings.
     */
    public void czSuperPost(String price, String orderId, String currency) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("af_price", price);
            params.put("af_revenue", price);
            params.put("af_currency", currency);
            params.put("af_order_id", orderId);
            eventTrack("af_purchase", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void customSuperEvent(String eventType) {
        try {
            Map<String, Object> params = new HashMap<>();
            eventTrack(eventType, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adType is used as the event name, and errorCode travels as an Integer parameter.
     */
    public void adEvent(String adType,int errorCode){
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("errorCode",errorCode);
            eventTrack(adType, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on the context saved by initAppFly; a post method called before initialisation passes
     * a null context.
     */
    private void eventTrack(String eventName, Map<String, Object> eventValues) {
        try {
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
