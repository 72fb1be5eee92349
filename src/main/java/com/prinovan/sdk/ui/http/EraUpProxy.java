/*
 * Asks the ReleaseServer, under a service name chosen by the caller, whether an update exists. It
 * sends the device id and app version built by getUpJson and, on success, hands back only the url
 * field. This reply is nested, with state.code and data.url, unlike the flat stateCode used by the
 * other proxies. A bad or non-OK reply reports "0", while a transport failure reports the
 * exception text, so callers can tell the two cases apart.
 */
package com.prinovan.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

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

public class EraUpProxy {
    //日志
    private final String mTag = "EraUpProxy";

    public EraUpProxy() {
    }

    public static EraUpProxy getInstance() {
        // The holder gives one lazily built shared instance; the public constructor does not stop
        // separate ones.
        return McUpHolder.M_UTILITY;
    }

    //获取请求回调结果
    public void getResult(Activity activity,String tag,String server,EraHttpCallback httpCallBack){
        try {
            ThreadPoolManager.getInstance().execute(() -> EasyHttp.post(((LifecycleOwner) activity)).server(new ReleaseServer()).api(new CommonApi().setData(getUpJson()).setService(server).setAppId(EraParams.SDK_APP_ID)).request(new OnHttpListener<String>() {
                @Override
                public void onHttpStart(Call call) { }

                @Override
                public void onHttpSuccess(String result) {
                    try {
                        EraLogUtil.i(mTag,tag+"_onSucceed:"+result);
                        JSONObject jsonObject = new JSONObject(result);
                        // getJSONObject throws if "state" or "data" is missing or is not an
                        // object, which leads to onFail("0") through the catch.
                        JSONObject state = jsonObject.getJSONObject("state");
                        JSONObject data = jsonObject.getJSONObject("data");
                        String stateCode = state.getString("code");
                        String url=data.getString("url");
                        // Three checks must all hold: a non-empty code, a code equal to HTTP_OK,
                        // and a non-empty url. For example, an OK code with url "" still gives
                        // onFail("0").
                        if (!StringUtil.isEmpty(stateCode) && stateCode.equals(EraApi.HTTP_OK)&&!StringUtil.isEmpty(url)) {
                            httpCallBack.onSuccess(url);
                        }else {
                            httpCallBack.onFail("0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        httpCallBack.onFail("0");
                    }
                }

                @Override
                public void onHttpFail(Exception e) {
                    EraLogUtil.i(mTag,tag+"_onFail:"+e.toString());
                    httpCallBack.onFail(e.toString());
                }

                @Override
                public void onHttpEnd(Call call) { }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新检测
    private String getUpJson(){
        JSONObject jsonObject=new JSONObject();
        try {
            // The server receives the keys udid and gameversion, filled from the stored Android id
            // and version code.
            jsonObject.put("udid", EraParams.AndroidId);
            jsonObject.put("gameversion", EraParams.vCode);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    private static final class McUpHolder {
        static final EraUpProxy M_UTILITY = new EraUpProxy();
    }

}
