/*
 * Uses the same request path as EraLoadProxy, but reports through an EraHttpCallback that gets
 * only onSuccess or onFail, with no start or end notices. url only labels log lines, and className
 * becomes the service name. cancel passes no tag or lifecycle owner to EasyHttp.cancel.
 */
package com.prinovan.sdk.ui.http;

import android.app.Activity;

import androidx.annotation.NonNull;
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

import org.json.JSONException;
import org.json.JSONObject;

public class EraPoyProxy {

    private final String mTag = "EraPoyProxy";

    private static final class PoyHolder {
        final static EraPoyProxy M_UTILITY = new EraPoyProxy();
    }

    public static EraPoyProxy getInstance() {
        return PoyHolder.M_UTILITY;
    }

    public void getResult(Activity activity, String url, String data, String className, EraHttpCallback httpCallBack) {
        try {
            ThreadPoolManager.getInstance().execute(() -> EasyHttp.post((LifecycleOwner) activity)
                    .server(new ReleaseServer())
                    .api(new CommonApi()
                            .setData(data)
                            .setService(className)
                            .setAppId(EraParams.SDK_APP_ID))
                    .request(new OnHttpListener<String>() {
                        @Override
                        public void onHttpSuccess(@NonNull String result) {
                            try {
                                EraLogUtil.i(mTag, url + "_onSucceed:" + result);
                                JSONObject object = new JSONObject(result);
                                // A missing stateCode or message throws here; the catch then
                                // reports the localized failure string rather than the parse
                                // message.
                                String stateCode = object.getString("stateCode");
                                String message = object.getString("message");
                                // Success needs stateCode to equal EraApi.HTTP_OK exactly; any
                                // other code fails with the server message, or with the localized
                                // string when the message is empty.
                                if (!StringUtil.isEmpty(stateCode) && stateCode.equals(EraApi.HTTP_OK)) {
                                    httpCallBack.onSuccess(result);
                                } else if (StringUtil.isEmpty(message)) {
                                    httpCallBack.onFail(EraApplication.getContext().getResources().getString(R.string.era_http_request_fail));
                                } else {
                                    httpCallBack.onFail(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                httpCallBack.onFail(EraApplication.getContext().getResources().getString(R.string.era_http_request_fail));
                            }
                        }

                        @Override
                        public void onHttpFail(@NonNull Exception e) {
                            EraLogUtil.i(mTag, url + "_onFail:" + e.toString());
                            // Transport failures pass the exception's toString, its class name
                            // plus message, to onFail.
                            httpCallBack.onFail(e.toString());
                        }

                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancel(){
        // No tag or lifecycle owner is passed, so the call does not target only requests made by
        // this class.
        EasyHttp.cancel();
    }
}
