/*
 * Posts caller data to TranServer through TranApi, with no service name or app id, and reports to
 * an EraHttpCallbackLoad. Unlike the reply-only proxies, its start and end hooks drive startLoad
 * and endLoad, so the caller can show and hide a loading state around the request. The reply is
 * judged by its flat stateCode and message fields. The shared instance comes from a lazily created
 * holder.
 */
package com.prinovan.sdk.ui.http;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.prinovan.sdk.R;
import com.prinovan.sdk.app.EraApplication;
import com.prinovan.sdk.callback.EraHttpCallbackLoad;
import com.prinovan.sdk.http.request.TranApi;
import com.prinovan.sdk.http.server.TranServer;
import com.prinovan.sdk.param.EraApi;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.StringUtil;
import com.prinovan.sdk.utils.ThreadPoolManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EraTranProxy {
    //日志
    private final String mTag = "EraTranProxy";

    public EraTranProxy() {
    }

    public static EraTranProxy getInstance() {
        // The holder is initialised by the JVM on first access, so only one shared instance is
        // built; the public constructor still allows others.
        return McTranHolder.M_UTILITY;
    }

    //获取请求回调结果
    public void getResult(Activity activity,String tag,String data,EraHttpCallbackLoad httpCallBack){
        try {
            ThreadPoolManager.getInstance().execute(() -> EasyHttp.post(((LifecycleOwner) activity)).server(new TranServer()).api(new TranApi().setData(data)).request(new OnHttpListener<String>() {
                @Override
                public void onHttpStart(Call call) {
                    // startLoad runs from EasyHttp's start hook, before the success or failure
                    // callback for the same request.
                    httpCallBack.startLoad();
                }

                @Override
                public void onHttpSuccess(String result) {
                    try {
                        EraLogUtil.i(mTag,tag+"_onSucceed:"+result);
                        // A reply missing either "stateCode" or "message" throws here and goes to
                        // the catch branch.
                        JSONObject jsonObject = new JSONObject(result);
                        String stateCode = jsonObject.getString("stateCode");
                        String message = jsonObject.getString("message");
                        if (!StringUtil.isEmpty(stateCode) && stateCode.equals(EraApi.HTTP_OK)) {
                            httpCallBack.onSuccess(result);
                        }else {
                            // An empty server message is replaced by the era_http_request_fail
                            // resource, so the caller still gets a readable text.
                            if(StringUtil.isEmpty(message)){
                                httpCallBack.onFail(EraApplication.getContext().getResources().getString(R.string.era_http_request_fail));
                            }else {
                                httpCallBack.onFail(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures pass the JSONException message itself, not the resource
                        // string, so the text can name the missing key.
                        httpCallBack.onFail(e.getMessage());
                    }
                }

                @Override
                public void onHttpFail(Exception e) {
                    EraLogUtil.i(mTag,tag+"_onFail:"+e.toString());
                    httpCallBack.onFail(e.toString());
                }

                @Override
                public void onHttpEnd(Call call) {
                    // endLoad is the counterpart of startLoad and is where a loading indicator
                    // opened at start should be closed.
                    httpCallBack.endLoad();
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final class McTranHolder {
        static final EraTranProxy M_UTILITY = new EraTranProxy();
    }

}
