/*
 * Each bind path ends in a request through EraLoadProxy with a JSON body that getAccountJson
 * builds from the stored device id, user name and uid plus channel fields. Google uses the account
 * already signed in on the device, Facebook goes through FacebookHelper and returns in
 * onFacebookProfileReceived, and email needs a code first and then a second request with it. A
 * successful bind sets the matching EraParams flag, updates its button and calls
 * accountCallBack.onBindSuccess; closing calls onBindCancel and finishes. Custom events are
 * reported along the way.
 */
package com.prinovan.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.prinovan.sdk.EraSdk;
import com.prinovan.sdk.R;
import com.prinovan.sdk.callback.EraHttpCallbackLoad;
import com.prinovan.sdk.event.EventKey;
import com.prinovan.sdk.param.EraApi;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.ui.base.EraBaseActivity;
import com.prinovan.sdk.ui.facebook.FacebookHelper;
import com.prinovan.sdk.ui.facebook.FacebookResponse;
import com.prinovan.sdk.ui.facebook.FacebookUser;
import com.prinovan.sdk.ui.google.GoogleAuthUser;
import com.prinovan.sdk.ui.http.EraLoadProxy;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.widget.ImageTextButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account bind screen: binds the logged-in account to Google, Facebook or an email address.
 */
public class EraBindActivity extends EraBaseActivity implements View.OnClickListener, FacebookResponse {

    /**
     * llBind holds the three channel buttons and llEmail the email form; the click handlers switch
     * between them.
     */
    private LinearLayout llBind, llEmail;
    private ImageTextButton itbGoogle, itbFacebook, itbEmail;
    private EditText etEmail, etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_era_bind);
        EraLogUtil.d(TAG, "onCreate");
        initView();
    }

    private void initView() {
        llBind = findViewById(R.id.ll_bind);
        llEmail = findViewById(R.id.ll_email);
        itbGoogle = findViewById(R.id.itb_google);
        itbFacebook = findViewById(R.id.itb_facebook);
        itbEmail = findViewById(R.id.itb_email);
        etEmail = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        itbGoogle.setOnClickListener(this);
        itbFacebook.setOnClickListener(this);
        itbEmail.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_email_back).setOnClickListener(this);
        findViewById(R.id.tv_email_close).setOnClickListener(this);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.tv_bind_email).setOnClickListener(this);

        // Each button starts from the current EraParams bind flag; the success handlers later call
        // this again with true.
        itbGoogle.setBindStateShow(EraParams.BIND_GOOGLE, "google", itbGoogle);
        itbFacebook.setBindStateShow(EraParams.BIND_FACEBOOK, "facebook", itbFacebook);
        itbEmail.setBindStateShow(EraParams.BIND_EMAIL, "email", itbEmail);
        itbFacebook.setVisibility(EraParams.openFacebookLogin ? View.VISIBLE : View.GONE);
        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey39);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.itb_google) {
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey40);
            googleSignIn();
        } else if (id == R.id.itb_facebook) {
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey41);
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey61);
            // This screen is the FacebookResponse, so the sign-in result and the profile come back
            // through the Facebook callbacks below.
            new FacebookHelper(this).performSignIn(this);
        } else if (id == R.id.itb_email) {
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey42);
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey52);
            // Swaps the button list for the email form without leaving the screen; tv_email_back
            // swaps back.
            llBind.setVisibility(View.GONE);
            llEmail.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_back) {
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey57);
            cancelBind();
        } else if (id == R.id.tv_close) {
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey56);
            cancelBind();
        } else if (id == R.id.tv_email_back) {
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey59);
            showBindLayout();
        } else if (id == R.id.tv_email_close) {
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey58);
            cancelBind();
        } else if (id == R.id.tv_send_code) {
            sendEmailCode();
        } else if (id == R.id.tv_bind_email) {
            bindEmail();
        }
    }

    /**
     * Tells the game the bind was cancelled before finishing; if the callback throws, the
     * exception is only printed and the screen stays open.
     */
    private void cancelBind() {
        try {
            EraSdk.getInstance().accountCallBack.onBindCancel();
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBindLayout() {
        llEmail.setVisibility(View.GONE);
        llBind.setVisibility(View.VISIBLE);
    }

    private void googleSignIn() {
        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey43);
        // No sign-in screen is started here: only an account already signed in through
        // GoogleSignIn can be bound, and having none gives the failure toast.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null) {
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey45);
            showToast(getString(R.string.bind_sign_in_fail));
            return;
        }
        // Of the filled GoogleAuthUser, only id, idToken and email reach the request.
        GoogleAuthUser user = new GoogleAuthUser();
        user.id = account.getId();
        user.idToken = account.getIdToken();
        user.email = account.getEmail();
        user.familyName = account.getFamilyName();
        user.name = account.getDisplayName();
        user.photoUrl = account.getPhotoUrl();
        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey44);
        bindThird("google", user.id, user.idToken, user.email);
    }

    @Override
    public void onFacebookProfileReceived(FacebookUser facebookUser) {
        // Facebook sends its token_for_business as the token field, in the same request shape as
        // Google.
        bindThird("facebook", facebookUser.facebookID, facebookUser.token_for_business, facebookUser.email);
    }

    @Override
    public void onFacebookSignInSuccess() {
        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey62);
    }

    @Override
    public void onFacebookSignInFail(int code, String message) {
        EraLogUtil.i(TAG, "onFacebookSignInFail:" + code);
        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey63);
        showToast(message);
    }

    @Override
    public void onFaceBookSignOut() {
    }

    private String getAccountJson(String... keyValues) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", EraParams.AndroidId);
            jsonObject.put("username", EraParams.userName);
            jsonObject.put("uid", EraParams.userUid);
            for (int i = 0; i < keyValues.length; i += 2) {
                // A null value leaves its key out, since JSONObject.put with null removes the
                // name.
                jsonObject.put(keyValues[i], keyValues[i + 1]);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void bindThird(String channel, String thirdId, String token, String email) {
        // Any channel other than "google" is treated as Facebook for events and flags.
        boolean google = "google".equals(channel);
        EraSdk.getInstance().eraCustomEvent(google ? EventKey.eventKey46 : EventKey.eventKey49);
        // For Google this gives {udid, username, uid, type:"google", openid, token, email}.
        String data = getAccountJson("type", channel, "openid", thirdId, "token", token, "email", email);
        EraLoadProxy.getInstance().getResult(this, "BindThird", data, EraApi.ERA_BIND_THIRD, new BindCallback() {
            @Override
            public void onSuccess(String result) {
                EraSdk.getInstance().eraCustomEvent(google ? EventKey.eventKey47 : EventKey.eventKey50);
                // The flag is kept in EraParams, which initView reads, so the button shows as
                // bound the next time this screen opens.
                if (google) {
                    EraParams.BIND_GOOGLE = true;
                    itbGoogle.setBindStateShow(true, channel, itbGoogle);
                } else {
                    EraParams.BIND_FACEBOOK = true;
                    itbFacebook.setBindStateShow(true, channel, itbFacebook);
                }
                EraSdk.getInstance().accountCallBack.onBindSuccess();
            }

            @Override
            public void onFail(String msg) {
                EraSdk.getInstance().eraCustomEvent(google ? EventKey.eventKey48 : EventKey.eventKey51);
                showToast(msg);
            }
        });
    }

    private void sendEmailCode() {
        // The email is sent as typed, untrimmed, and the reply's message is shown as a toast.
        String data = getAccountJson("email", etEmail.getText().toString());
        EraLoadProxy.getInstance().getResult(this, "EmailCode", data, EraApi.ERA_EMAIL_CODE, new BindCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // getString throws if the reply has no message, and in that case nothing is
                    // shown.
                    showToast(new JSONObject(result).getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    private void bindEmail() {
        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey53);
        // The same email field and the code from the mailed message make up the bind request.
        String data = getAccountJson("email", etEmail.getText().toString(), "code", etCode.getText().toString());
        EraLoadProxy.getInstance().getResult(this, "BindEmail", data, EraApi.ERA_EMAIL_BIND, new BindCallback() {
            @Override
            public void onSuccess(String result) {
                EraSdk.getInstance().eraCustomEvent(EventKey.eventKey54);
                EraParams.BIND_EMAIL = true;
                // BIND_EMAIL_SUCCESS is set only here, on an email bind.
                EraParams.BIND_EMAIL_SUCCESS = true;
                itbEmail.setBindStateShow(true, "email", itbEmail);
                // Returns to the button list so that the email button's new bound state is
                // visible.
                showBindLayout();
                EraSdk.getInstance().accountCallBack.onBindSuccess();
            }

            @Override
            public void onFail(String msg) {
                EraSdk.getInstance().eraCustomEvent(EventKey.eventKey55);
                showToast(msg);
            }
        });
    }

    /**
     * Shows the loading dialog while a bind request runs.
     */
    private abstract class BindCallback implements EraHttpCallbackLoad {
        /**
         * showLoad and disLoad bracket each bind request; subclasses supply only onSuccess and
         * onFail.
         */
        @Override
        public void startLoad() {
            showLoad(false);
        }

        @Override
        public void endLoad() {
            disLoad();
        }
    }
}
