/*
 * Sends caller data, a service name and the SDK app id as a POST to the ReleaseServer endpoint,
 * then turns the JSON reply into a success or failure callback. getResult passes the request to
 * ThreadPoolManager, ties it to the activity's lifecycle through EasyHttp, and the listener reads
 * stateCode and message to choose which callback to fire. One shared instance is reached through
 * getInstance, which is backed by a holder class.
 */
package com.prinovan.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.prinovan.sdk.R;
import com.prinovan.sdk.app.EraApplication;
import com.prinovan.sdk.callback.EraHttpCallback;
import com.prinovan.sdk.http.request.CommonApi;
import com.prinovan.sdk.http.server.ReleaseServer;
import com.prinovan.sdk.param.EraApi;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.StringUtil;
import com.prinovan.sdk.utils.ThreadPoolManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EraProxy {
    //日志
    private final String mTag = "EraProxy";

    public EraProxy() {
    }

    /**
     * The holder class is initialised on the first call, so the JVM creates the shared instance
     * lazily and only once; the public constructor still lets other code make separate instances.
     */
    public static EraProxy getInstance() {
        return McHolder.M_UTILITY;
    }

    //获取请求回调结果
    public void getResult(Activity activity,String tag,String data,String server,EraHttpCallback httpCallBack){
        try {
            ThreadPoolManager.getInstance().execute(() -> EasyHttp.post(((LifecycleOwner) activity)).server(new ReleaseServer()).api(new CommonApi().setData(data).setService(server).setAppId(EraParams.SDK_APP_ID)).request(new OnHttpListener<String>() {
                @Override
                public void onHttpStart(Call call) { }

                @Override
                public void onHttpSuccess(String result) {
                    try {
                        EraLogUtil.i(mTag,tag+"_onSucceed:"+result);
                        // getString throws JSONException when a key is absent, so a reply without
                        // "message" goes to the catch branch with the generic failure text, even
                        // when stateCode matches.
                        JSONObject jsonObject = new JSONObject(result);
                        String stateCode = jsonObject.getString("stateCode");
                        String message = jsonObject.getString("message");
                        // On success the whole raw reply text is passed on, not the parsed object,
                        // so callers parse it again.
                        if (!StringUtil.isEmpty(stateCode) && stateCode.equals(EraApi.HTTP_OK)) {
                            httpCallBack.onSuccess(result);
                        }else {
                            // An empty server message falls back to the era_http_request_fail
                            // string resource, so onFail is not handed an empty text here.
                            if(StringUtil.isEmpty(message)){
                                httpCallBack.onFail(EraApplication.getContext().getResources().getString(R.string.era_http_request_fail));
                            }else {
                                httpCallBack.onFail(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        httpCallBack.onFail(EraApplication.getContext().getResources().getString(R.string.era_http_request_fail));
                    }
                }

                @Override
                public void onHttpFail(Exception e) {
                    EraLogUtil.i(mTag,tag+"_onFail:"+e.toString());
                    // Transport errors pass on the exception's toString, which is its class name
                    // plus message, rather than a resource string.
                    httpCallBack.onFail(e.toString());
                }

                @Override
                public void onHttpEnd(Call call) { }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final class McHolder {
        static final EraProxy M_UTILITY = new EraProxy();
    }

}
