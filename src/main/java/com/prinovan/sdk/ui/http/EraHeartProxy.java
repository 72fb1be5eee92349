/*
 * Reports a play_session tracking event. getResult posts a JSON body built by getDataJson from
 * static EraParams fields to the EsEventApi server, starting the request from a ThreadPoolManager
 * task bound to the activity's lifecycle. Results are only logged, and nothing reaches the caller.
 * Role and server properties are attached only when all five role and server fields are non-empty.
 */
package com.prinovan.sdk.ui.http;

import android.app.Activity;

import androidx.annotation.NonNull;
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

import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EraHeartProxy {

    private final String mTag = "EraHeartProxy";

    /**
     * The holder class makes the single instance get created on the first getInstance call, and
     * class initialization keeps that creation thread-safe.
     */
    private static final class HeartHolder {
        final static EraHeartProxy M_UTILITY = new EraHeartProxy();
    }

    public static EraHeartProxy getInstance() {
        return HeartHolder.M_UTILITY;
    }

    public void getResult(Activity activity){
        try {
            ThreadPoolManager.getInstance().execute(() -> {
                // The activity must be a LifecycleOwner, or the cast throws inside the pool task.
                // getDataJson is called twice, once for the api and once for the body, so the two
                // copies carry different #uuid values and possibly different #time values.
                EasyHttp.post((LifecycleOwner)activity)
                        .server(new EsEventApi())
                        .api(new EventApi()
                                .setData(getDataJson()))
                        .body(new JsonBody(getDataJson()))
                        .request(new OnHttpListener<String>() {
                            @Override
                            public void onHttpSuccess(@NonNull String result) {
                                EraLogUtil.i(mTag, "getResult_onSucceed:" + result);


                            }

                            @Override
                            public void onHttpFail(@NonNull Exception e) {
                                EraLogUtil.i(mTag, "getResult_onFail:" + e.toString());

                            }

                            @Override
                            public void onHttpStart(@NonNull Call call) {

                            }

                            @Override
                            public void onHttpEnd(@NonNull Call call) {

                            }
                        });
            });
        } catch (Exception e) {
            // This catch covers only handing the task to the pool; exceptions thrown while the
            // task runs do not reach it.
            e.printStackTrace();
        }
    }

    public String getDataJson() {
        try {
            JSONObject object = new JSONObject();
            JSONObject device = new JSONObject();
            JSONObject properties = new JSONObject();
            object.put("#account_id", EraParams.userUid);
            object.put("#appid", EraParams.SDK_APP_ID);//APPID
            object.put("#event_name","play_session");
            object.put("#ip","");
            object.put("#time", EraAppUtil.getTrueTimeNow());
            object.put("#type","track");
            // A new random UUID per call gives each event its own identifier.
            object.put("#uuid", UUID.randomUUID().toString());
            object.put("#play_session",EraParams.PlaySession);

                device.put("#device_id", EraParams.AndroidId);//androidID
            device.put("#afid", EraParams.afId);//AFID
            device.put("#gaid",EraParams.GaId);//gaid
            device.put("#device_model", EraDeviceUtil.getPhoneModel());
            device.put("#app_version",EraParams.vCode);

                device.put("#os_version",EraParams.osVersion);

                device.put("#manufacturer",EraParams.manufacturer);
            device.put("#os","Android");
            device.put("#bundle_id",EraParams.bundleId);//bundleId
            device.put("#lib_version","0.2.2");

                object.put("#device",device);

                // The properties object is omitted unless roleId, roleName, roleLevel, serverId
                // and serverName are all non-empty; payLevel is not checked.
                if (StringUtil.isAllNotEmpty(EraParams.roleId,EraParams.roleName,EraParams.roleLevel,EraParams.serverId,EraParams.serverName)){
                    properties.put("role_id", EraParams.roleId);
                    properties.put("role_name", EraParams.roleName);

                    properties.put("role_level", EraParams.roleLevel);
                    properties.put("pay_level", EraParams.payLevel);//充值等级
                    properties.put("server_id", EraParams.serverId);

                    properties.put("server_name", EraParams.serverName);
                    object.put("properties",properties);
                }

            EraLogUtil.i(mTag, "getDataJson :" + object);
            // If a JSONException occurs, the method returns an empty string, and that empty string
            // is what gets posted.
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


}
