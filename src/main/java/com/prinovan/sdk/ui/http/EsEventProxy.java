/*
 * Reports one tracking event and ignores the result: getResult posts a JSON document built by
 * getDataJson to the EsEventApi server, and the listener only logs the outcome. getDataJson
 * combines the event name, account, app id, a timestamp and a random uuid with a nested #device
 * block read from EraParams and device helpers, and adds caller properties when given. No callback
 * reaches the caller, so failures show only in the logs.
 */
package com.prinovan.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.prinovan.sdk.http.request.EsEventApi;
import com.prinovan.sdk.http.request.EventApi;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.utils.EraAppUtil;
import com.prinovan.sdk.utils.EraDeviceUtil;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.StringUtil;
import com.prinovan.sdk.utils.ThreadPoolManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.OnHttpListener;

import java.util.Iterator;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EsEventProxy {
    //日志
    private final String mTag = "EsEventProxy";

    public EsEventProxy() {
    }

    public static EsEventProxy getInstance() {
        // The holder builds the shared instance on first use.
        return EventHolder.M_UTILITY;
    }

    //获取请求回调结果
    public void getResult(Activity activity, String eventName, String properties){
        try {
            // getDataJson runs twice here, once for the api data and once for the JsonBody. Each
            // run makes a new random #uuid and reads the time again, so the two copies can differ
            // in those fields.
            ThreadPoolManager.getInstance().execute(() -> EasyHttp.post(((LifecycleOwner) activity)).server(new EsEventApi()).api(new EventApi().setData(getDataJson(eventName,properties))).body(new JsonBody(getDataJson(eventName,properties))).request(new OnHttpListener<String>() {
                @Override
                public void onHttpStart(Call call) { }

                @Override
                public void onHttpSuccess(String result) {
                    EraLogUtil.i(mTag,"getResult_onSucceed:"+result);
                }

                @Override
                public void onHttpFail(Exception e) {
                    EraLogUtil.i(mTag,"getResult_onFail:"+e.toString());
                }

                @Override
                public void onHttpEnd(Call call) { }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" on JSONException, which also happens when properties is not valid JSON object
     * text; the whole event is then empty, not only its properties.
     */
    public String getDataJson(String eventName, String properties){
        try {
            JSONObject jsonObject=new JSONObject();
            JSONObject jsonDevice=new JSONObject();
            JSONObject jsonP=new JSONObject();
            jsonObject.put("#account_id", EraParams.userUid);
            jsonObject.put("#appid", EraParams.SDK_APP_ID);
            jsonObject.put("#event_name", eventName);
            // #ip is always sent as an empty string.
            jsonObject.put("#ip", "");
            jsonObject.put("#time", EraAppUtil.getTrueTimeNow());
            jsonObject.put("#type", "track");
            // A fresh random UUID each call tags this event record.
            jsonObject.put("#uuid", UUID.randomUUID().toString());
            jsonDevice.put("#device_id", EraParams.AndroidId);
            jsonDevice.put("#afid", EraParams.afId);
            jsonDevice.put("#gaid", EraParams.GaId);
            jsonDevice.put("#device_model", EraDeviceUtil.getPhoneModel());
            jsonDevice.put("#app_version", EraParams.vCode);
            jsonDevice.put("#os_version", EraParams.osVersion);
            jsonDevice.put("#manufacturer", EraParams.manufacturer);
            jsonDevice.put("#os", "Android");
            jsonDevice.put("#bundle_id", EraParams.bundleId);
            jsonDevice.put("#lib_version", "0.2.2");
            jsonObject.put("#device", jsonDevice);
            // The "properties" key is added only when the caller passes non-empty text; otherwise
            // it is absent, not empty.
            if(!StringUtil.isEmpty(properties)){
                JSONObject jsonObjectT = new JSONObject(properties);
                Iterator<String> it = jsonObjectT.keys();
                while (it.hasNext()){
                    String key = it.next();
                    // Values are tested by their text form: those with empty text are dropped,
                    // while JSON null becomes "null" and is kept. For example,
                    // {"level":3,"note":""} gives properties {"level":3}. opt copies the original
                    // value, so nested objects stay objects.
                    String value=jsonObjectT.get(key).toString();
                    if(!StringUtil.isEmpty(value)){
                        jsonP.put(key, jsonObjectT.opt(key));
                    }
                }
                jsonObject.put("properties", jsonP);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static final class EventHolder {
        static final EsEventProxy M_UTILITY = new EsEventProxy();
    }

}
