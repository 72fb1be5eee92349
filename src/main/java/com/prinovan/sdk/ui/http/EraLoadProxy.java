/*
 * Sends a request to ReleaseServer through CommonApi, carrying the caller's data, the service name
 * and the SDK app id, and reports progress to an EraHttpCallbackLoad. The callback gets startLoad
 * and endLoad around the call, then one result. On success it receives the raw body when stateCode
 * equals EraApi.HTTP_OK; otherwise it gets onFail with the server message, a localized fallback or
 * the exception text. The request starts from a ThreadPoolManager task and is bound to the
 * activity's lifecycle.
 */
package com.prinovan.sdk.ui.http;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.prinovan.sdk.R;
import com.prinovan.sdk.app.EraApplication;
import com.prinovan.sdk.callback.EraHttpCallbackLoad;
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

public class EraLoadProxy {

    private final String mTag = "EraLoadProxy";

    private static final class McLoadHolder {
        final static EraLoadProxy M_UTILITY = new EraLoadProxy();
    }

    public static EraLoadProxy getInstance() {
        return McLoadHolder.M_UTILITY;
    }

    /**
     * tag only labels log lines; server becomes the service name. The activity must be a
     * LifecycleOwner.
     */
    public void getResult(Activity activity, String tag, String data, String server, EraHttpCallbackLoad httpCallBack) {
        try {
            ThreadPoolManager.getInstance().execute(() -> {
                EasyHttp.post((LifecycleOwner) activity)
                        .server(new ReleaseServer())
                        .api(new CommonApi()
                                .setData(data)
                                .setService(server)
                                .setAppId(EraParams.SDK_APP_ID))
                        .request(new OnHttpListener<String>() {
                            @Override
                            public void onHttpStart(@NonNull Call call) {
                                httpCallBack.startLoad();
                            }

                            @Override
                            public void onHttpEnd(@NonNull Call call) {
                                httpCallBack.endLoad();
                            }

                            @Override
                            public void onHttpSuccess(@NonNull String result) {
                                try {
                                    EraLogUtil.i(mTag, tag + "_onSucceed:" + result);
                                    JSONObject object = new JSONObject(result);
                                    // getString throws when a key is missing, so a body without
                                    // stateCode or message fails with the parse message, even if
                                    // stateCode is OK.
                                    String stateCode = object.getString("stateCode");
                                    String message = object.getString("message");
                                    // For example, a body whose stateCode is not HTTP_OK and whose
                                    // message is empty fails with the localized request-failed
                                    // string.
                                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(EraApi.HTTP_OK)) {
                                        httpCallBack.onSuccess(result);
                                    } else if (StringUtil.isEmpty(message)) {
                                        httpCallBack.onFail(EraApplication.getContext().getResources().getString(R.string.era_http_request_fail));
                                    } else {
                                        httpCallBack.onFail(message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Parse errors pass the JSONException text to onFail, whereas
                                    // EraPoyProxy substitutes the localized string.
                                    httpCallBack.onFail(e.getMessage());
                                }

                            }

                            @Override
                            public void onHttpFail(@NonNull Exception e) {
                                EraLogUtil.i(mTag, tag + "_onFail:" + e.toString());
                                // Transport failures pass the exception's toString, which is its
                                // class name followed by its message.
                                httpCallBack.onFail(e.toString());
                            }
                        });
            });
        } catch (Exception e) {
            // This catch covers only submitting the task, not errors thrown while it runs.
            e.printStackTrace();
        }
    }

}
