/*
 * Two requests go through EraLoadProxy: one mails a code to the email, and the other sends the
 * email, the code and the MD5 digest of the new password. Blank input is refused, and each button
 * is throttled with DoubleClickSdkUtil before any request; only a successful password update
 * leaves for the login screen.
 */
package com.prinovan.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prinovan.sdk.R;
import com.prinovan.sdk.callback.EraHttpCallbackLoad;
import com.prinovan.sdk.param.EraApi;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.ui.base.EraBaseActivity;
import com.prinovan.sdk.ui.http.EraLoadProxy;
import com.prinovan.sdk.utils.DoubleClickSdkUtil;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.MD5;
import com.prinovan.sdk.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgot password: a code mailed to the bound email sets a new password. The login screen, which
 * finished to open this one, comes back after success and on close or back.
 */
public class EraFindActivity extends EraBaseActivity implements View.OnClickListener {

    private EditText etEmail, etCode, etPwd;
    /**
     * Separate arrays give the send-code and confirm buttons their own state for
     * DoubleClickSdkUtil.
     */
    long[] codeTimeArray = new long[2];
    long[] timeArray = new long[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_find_pwd);
        EraLogUtil.d(TAG, "onCreate");
        etEmail = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_password);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String email = etEmail.getText().toString().trim();
        if (id == R.id.tv_send_code) {// 发送验证码
            if (StringUtil.isEmpty(email)) {
                showToast(getString(R.string.era_input_email));
            } else if (!DoubleClickSdkUtil.isOnDoubleClickUi(codeTimeArray)) {
                // A null code yields a body with only udid and email.
                request("sendCode", EraApi.ERA_EMAIL_CODE, getJson(email, null, null), false);
            }
        } else if (id == R.id.tv_confirm) {// 重置密码
            String code = etCode.getText().toString().trim();
            String pwd = etPwd.getText().toString();
            if (StringUtil.isEmpty(email)) {
                showToast(getString(R.string.era_input_email));
            } else if (StringUtil.isEmpty(code)) {
                showToast(getString(R.string.era_input_code));
            } else if (StringUtil.isEmpty(pwd)) {
                showToast(getString(R.string.era_input_pwd));
            } else if (!DoubleClickSdkUtil.isOnDoubleClickUi(timeArray)) {
                // The password is sent only as MD5.getMD5String of it, never as typed.
                request("updatePwd", EraApi.ERA_EMAIL_PWD, getJson(email, code, MD5.getMD5String(pwd)), true);
            }
        } else if (id == R.id.iv_back || id == R.id.iv_close) {
            backToLogin();
        }
    }

    /**
     * code decides the shape: null gives {udid, email}, and otherwise passwd is added beside code.
     */
    private String getJson(String email, String code, String passwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", EraParams.AndroidId);
            jsonObject.put("email", email);
            if (code != null) {
                jsonObject.put("code", code);
                jsonObject.put("passwd", passwd);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * url is the request name handed to EraLoadProxy and service is the API constant;
     * backOnSuccess is true only for the password update.
     */
    private void request(String url, String service, String data, boolean backOnSuccess) {
        EraLoadProxy.getInstance().getResult(this, url, data, service, new EraHttpCallbackLoad() {
            @Override
            public void onSuccess(String result) {
                try {
                    // optString yields "" for a missing message; a reply that is not JSON is
                    // printed and still counts as a success below.
                    showToast(new JSONObject(result).optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (backOnSuccess) {
                    backToLogin();
                }
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }

            @Override
            public void startLoad() {
                showLoad(true);
            }

            @Override
            public void endLoad() {
                disLoad();
            }
        });
    }

    /*
    回到登录界面，登录继续
     */
    private void backToLogin() {
        // Starts a fresh login screen and finishes this one, so pressing back from login does not
        // return here.
        startActivity(new Intent(this, EraLoginActivity.class));
        this.finish();
    }
}
