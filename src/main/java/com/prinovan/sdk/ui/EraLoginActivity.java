/*
 * Login screen that offers account login, guest ("free play") login, password recovery and a
 * customer-service dialog, and lets the user pick from or delete accounts saved in a local SQLite
 * store. onCreate opens the store before initView, and initData prefills the fields. While a
 * dialog or request is active, the form is hidden with hideFrameLayout. The EraLoadProxy
 * callbacks, or the service dialog's close hook, bring it back through showFrameLayout, which also
 * reloads the saved accounts. A successful login writes the shared EraParams fields and saves the
 * account, then hands username, sid and uid to the SDK's login callback and finishes.
 */
package com.prinovan.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prinovan.sdk.EraSdk;
import com.prinovan.sdk.R;
import com.prinovan.sdk.bean.EraUserBean;
import com.prinovan.sdk.callback.EraHttpCallbackLoad;
import com.prinovan.sdk.db.EraSqlite;
import com.prinovan.sdk.event.EventKey;
import com.prinovan.sdk.param.EraApi;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.ui.adapter.EraListAdapter;
import com.prinovan.sdk.ui.base.EraBaseActivity;
import com.prinovan.sdk.ui.dialog.EraComDialog;
import com.prinovan.sdk.ui.dialog.ServicesDialog;
import com.prinovan.sdk.ui.http.EraLoadProxy;
import com.prinovan.sdk.ui.view.ClearEditText;
import com.prinovan.sdk.ui.view.EraUserListView;
import com.prinovan.sdk.ui.view.PasswordEditText;
import com.prinovan.sdk.utils.DoubleClickSdkUtil;
import com.prinovan.sdk.utils.EraAppUtil;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.HeightUtil;
import com.prinovan.sdk.utils.MD5;
import com.prinovan.sdk.utils.SharePerUtils;
import com.prinovan.sdk.utils.StringUtil;
import com.prinovan.sdk.utils.UserCheckUtil;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks, list-item picks and list delete buttons, and the account popup's
 * dismissal, so one instance is passed as the listener in each case.
 */
public class EraLoginActivity extends EraBaseActivity implements View.OnClickListener, EraListAdapter.OnItemClickListener, EraListAdapter.OnDelBtnClickListener, PopupWindow.OnDismissListener{

    private ClearEditText etEmail;
    private PasswordEditText etPwd;
    private LinearLayout llContent;
    EraSqlite mSqlite;
    /**
     * Saved accounts shown in the dropdown. The same list object is handed to the adapter, so
     * removals here are what notifyDataSetChanged redraws.
     */
    ArrayList<EraUserBean> esUserModels = new ArrayList<>();
    ImageView ivOption;
    FrameLayout frameLayoutOption;
    PopupWindow mSelectWindow;
    EraListAdapter selectListAdapter;
    /**
     * Two-slot timestamp buffers for DoubleClickSdkUtil. The guest button and the forgot-password
     * link each have their own buffer, so a tap on one never throttles the other.
     */
    long[] guestTimeArray = new long[2];
    long[] timeArray = new long[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_login);
        EraLogUtil.d(TAG, "onCreate");

        // The store must exist before initView, because initView calls initData, which reads all
        // users from it.
        mSqlite = new EraSqlite(this);
        initView();
    }

    private void initView() {
        EraSdk.getInstance().eraEsEventReport(this,"sdk_accountlogin_show", "");
        // 忘记密码
        findViewById(R.id.tv_forgot).setOnClickListener(this);
        // 客服中心
        findViewById(R.id.tv_kf).setOnClickListener(this);
        // 登陆按钮
        findViewById(R.id.tv_login).setOnClickListener(this);
        // 免费试玩
        findViewById(R.id.ll_freePlay).setOnClickListener(this);
        // Closing reports the cancel to the SDK's login callback before finishing, so the host app
        // learns the login was abandoned.
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            try {
                EraSdk.getInstance().eraCustomEvent(EventKey.eventKey14);
                EraSdk.getInstance().loginCallback.onLoginCancel();
                EraLoginActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        ivOption = findViewById(R.id.iv_option);
        frameLayoutOption = findViewById(R.id.fl_option);
        frameLayoutOption.setOnClickListener(this);

        etEmail = findViewById(R.id.et_email);

        etPwd = findViewById(R.id.et_password);


        llContent = findViewById(R.id.ll_content);

        initData();
        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey13);
    }

    public void initData() {
        try {
            // Replaces the list with a fresh read. showFrameLayout calls this method, so every
            // return to the form reloads it, for example after a delete or a failed request.
            esUserModels = mSqlite.getAllUser();
            if (esUserModels.size() > 0) {
                ivOption.setVisibility(View.VISIBLE);
                ivOption.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                // The fields are filled from SharePerUtils, not from this row. The first row only
                // decides whether to prefill at all, and needs both a non-empty name and a
                // non-empty password.
                if (!StringUtil.isEmpty(esUserModels.get(0).getUserName()) && !StringUtil.isEmpty(esUserModels.get(0).getPwd())) {
                    etEmail.setText(SharePerUtils.userName(this));
                    etPwd.setText(SharePerUtils.userPwd(this));
                    // For Arabic the password field's drawable is hidden using the overload that
                    // takes a context. For every other language it is shown.
                    if (EraAppUtil.getLanguage(this) != null && EraAppUtil.getLanguage(this).equals("ar")) {
                        etPwd.setDrawableVisible(this, false);
                    } else {
                        etPwd.setDrawableVisible(true);
                    }
                }
            } else {
                // With no saved accounts the dropdown arrow is hidden. The fl_option click also
                // checks the list size, so no popup can open.
                ivOption.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideFrameLayout() {
        // Hides the form while a request or dialog is in front. The visibility check makes
        // repeated calls harmless.
        if (llContent.getVisibility() == View.VISIBLE) {
            llContent.setVisibility(View.GONE);
        }
    }

    private void showFrameLayout() {
        initData();
        if (llContent.getVisibility() != View.VISIBLE) {
            llContent.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_forgot) {//忘记密码
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey15);
            jumpToActivity();
        } else if (id == R.id.tv_login) {//账号登录
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey19);
            doAccountLogin();
        } else if (id == R.id.ll_freePlay) {// 免费试玩
            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey18);
            startGuestLogin();
        } else if (id == R.id.fl_option) {
            // The popup opens only when at least one saved account exists.
            if (esUserModels.size()>0) {
                showChoiceWindow();
            }
        } else if (id == R.id.tv_kf) {// 客服中心
            showService();
        }
    }

    private void showService() {
        hideFrameLayout();
        // The service dialog is given showFrameLayout as its callback, so the form returns once
        // that dialog is done.
        new ServicesDialog(this, this::showFrameLayout).show();
    }

    /*
    跳转找回密码的界面
     */
    private void jumpToActivity() {
        try {
            // A click that DoubleClickSdkUtil reports as a repeat is ignored, so the recovery
            // screen is not started twice. After starting it this screen finishes.
            if (DoubleClickSdkUtil.isOnDoubleClickUi(timeArray)) {
                return;
            }
            Intent intent = new Intent(this, EraFindActivity.class);
            startActivity(intent);
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*
    开始免费试玩登陆
     */
    private void startGuestLogin() {
        try {
            // Same repeat-click guard as password recovery, here on its own buffer, so one tap
            // cannot send two guest-login requests.
            if (DoubleClickSdkUtil.isOnDoubleClickUi(guestTimeArray)) {
                return;
            }
            guestLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the guest request body: the device id, clickGuest set to "1", and gaid only when an
     * advertising id is known. It returns an empty string if building the JSON throws.
     */
    private String getDataJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", EraParams.AndroidId);
            jsonObject.put("clickGuest", "1");
            if (!StringUtil.isEmpty(EraParams.GaId)) {
                jsonObject.put("gaid", EraParams.GaId);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*
    免费登录
     */
    private void guestLogin() {
        // The form is hidden before the request. Every failure branch below calls showFrameLayout
        // to restore it.
        hideFrameLayout();
        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey24);
        EraLoadProxy.getInstance().getResult(this, "QuickLogin", getDataJson(), "sdk.hdycsdk.quickLoginNew", new EraHttpCallbackLoad() {
            @Override
            public void onSuccess(String result) {
                try {
                    EraLogUtil.i(TAG, "guestLogin");
                    JSONObject jsonObject = new JSONObject(result);
                    String stateCode = jsonObject.getString("stateCode");
                    String message = jsonObject.getString("message");
                    // Success requires stateCode to equal EraApi.HTTP_OK. Otherwise the server's
                    // message is shown, or a generic failure text when the message is empty.
                    if (!StringUtil.isEmpty(stateCode) && stateCode.equals(EraApi.HTTP_OK)) {
                        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey25);
                        JSONObject dataObj = new JSONObject(result).getJSONObject("data");
                        // getString throws JSONException when user_name, password or sid is
                        // absent, and the catch block then restores the form. uid uses optString
                        // and may come back empty.
                        EraParams.userName = dataObj.getString("user_name");
                        EraParams.userPwd = dataObj.getString("password");
                        EraParams.userUid = dataObj.optString("uid");
                        String sid = dataObj.getString("sid");
                        // A fresh guest account has no linked email, Facebook or Google, so all
                        // three bind flags are cleared before the account is saved and reported as
                        // a "Quick" registration.
                        if (StringUtil.isAllNotEmpty(EraParams.userName, EraParams.userPwd, sid)) {
                            EraParams.BIND_EMAIL = false;
                            EraParams.BIND_FACEBOOK = false;
                            EraParams.BIND_GOOGLE = false;

                            SharePerUtils.saveAccount(EraLoginActivity.this, EraParams.userName, EraParams.userPwd, EraParams.userName);
                            mSqlite.insertData(EraParams.userName, EraParams.userPwd);
                            EraSdk.getInstance().eraUserRegister("Quick");
                            EraSdk.getInstance().eraCustomEvent(EventKey.eventKey27);
                            showLoginSuccessView(EraParams.userName, sid);
                        } else {
                            showToast(getString(R.string.era_login_fail));
                            showFrameLayout();
                        }
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            showToast(message);
                        } else {
                            showToast(getString(R.string.era_login_fail));
                        }
                        showFrameLayout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFrameLayout();
                }
            }

            @Override
            public void onFail(String msg) {
                // 访客
                try {
                    EraSdk.getInstance().eraCustomEvent(EventKey.eventKey26);
                    showFrameLayout();
                    showToast(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    showFrameLayout();
                }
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


    /**
     * 账号选择弹窗
     */
    private void showChoiceWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_user_list, null);
        LinearLayout linearLayout = view.findViewById(R.id.username_select_list_layout);
        EraUserListView mListView = view.findViewById(R.id.login_username_select_list);
        selectListAdapter = new EraListAdapter(this, esUserModels);
        selectListAdapter.setOnItemClickListener(this);
        selectListAdapter.setOnDelBtnClickListener(this);
        mListView.setAdapter(selectListAdapter);
        int height = HeightUtil.getListViewHeightBasedOnChildren(mListView);
        // The popup width is the email field plus the arrow icon, so the list lines up under both.
        // Both widths are measured ones, so the views must already be laid out.
        mSelectWindow = new PopupWindow(linearLayout, etEmail.getMeasuredWidth() + ivOption.getMeasuredWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSelectWindow.setOutsideTouchable(true);
        mSelectWindow.setFocusable(true);
        int defHeight = 460;
        // The height is capped at 460. For example, a list measured at 600 gets 460 and scrolls,
        // while one measured at 300 keeps 300.
        mSelectWindow.setHeight(height >= defHeight ? defHeight : height);
        mSelectWindow.setOnDismissListener(this);
        // Drops below the email field with a 10 px horizontal offset. The arrow flips to "up"
        // here, and onDismiss flips it back.
        mSelectWindow.showAsDropDown(etEmail, 10, 0);
        ivOption.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
    }

    /*
    账号登录
     */
    private void doAccountLogin() {
        // A null Editable from either field ends the attempt silently. Empty or malformed input is
        // left to UserCheckUtil, which decides whether the request is sent.
        if (etEmail.getText() == null || etPwd.getText() == null) {
            return;
        }
        String userName = etEmail.getText().toString();
        String pwd = etPwd.getText().toString();

        if (UserCheckUtil.checkInputIsOk(this, userName, pwd)) {
            dlLogin(userName, pwd);
        }

    }


    /**
     * Builds the account request. The password goes out as its MD5 string, while the plain value
     * stays with the caller for local saving.
     */
    private String getLoginJson(String userName, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", EraParams.AndroidId);
            jsonObject.put("username", userName);
            jsonObject.put("passwd", MD5.getMD5String(pwd));
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike guest login, onSuccess here checks no stateCode. It only requires a "data" object,
     * and a missing one throws JSONException, which restores the form.
     */
    private void dlLogin(String userName, String pwd) {
        hideFrameLayout();
        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey20);
        EraLoadProxy.getInstance().getResult(this, "ZhLogin", getLoginJson(userName, pwd), "sdk.hdycsdk.guestLogin", new EraHttpCallbackLoad() {
            @Override
            public void onSuccess(String result) {
                try {
                    EraLogUtil.i(TAG, "dlLogin");
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    EraSdk.getInstance().eraEventUserLogin(jsonObject.optString("login_days"));

                    EraParams.userUid = jsonObject.optString("uid");
                    // EraParams and local storage get the name and password the user typed. The
                    // local userName declared further down shadows the parameter, so the success
                    // callback gets the server's user_name instead.
                    EraParams.userName = userName;
                    EraParams.userPwd = pwd;
                    SharePerUtils.saveAccount(EraLoginActivity.this, EraParams.userName, EraParams.userPwd, EraParams.userName);
                    mSqlite.insertData(EraParams.userName, EraParams.userPwd);

                    EraSdk.getInstance().eraCustomEvent(EventKey.eventKey21);

                    String userName = jsonObject.optString("user_name");
                    String sid = jsonObject.optString("sid");
                    // optInt yields 0 for a missing key, so each flag is true only when the server
                    // sends 1. For example, isBindFb absent → "0" → BIND_FACEBOOK false.
                    String isEmail = String.valueOf(jsonObject.optInt("isBindEmail"));
                    String isfb = String.valueOf(jsonObject.optInt("isBindFb"));
                    String isgoogle = String.valueOf(jsonObject.optInt("isBindGoogle"));
                    EraParams.BIND_EMAIL = !StringUtil.isEmpty(isEmail) && "1".equals(isEmail) ? true :false;
                    EraParams.BIND_FACEBOOK = !StringUtil.isEmpty(isfb) && "1".equals(isfb) ? true :false;
                    EraParams.BIND_GOOGLE = !StringUtil.isEmpty(isgoogle) && "1".equals(isgoogle) ? true :false;
                    // An empty user_name or sid means no session could be reported. The form
                    // returns without a toast, though the account was already saved above.
                    if (StringUtil.isAllNotEmpty(userName, sid)) {
                        EraSdk.getInstance().eraCustomEvent(EventKey.eventKey23);
                        showLoginSuccessView(userName, sid);
                    } else {
                        showFrameLayout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFrameLayout();
                }
            }

            @Override
            public void onFail(String msg) {
                try {
                    showFrameLayout();
                    showToast(msg);
                    EraSdk.getInstance().eraCustomEvent(EventKey.eventKey22);
                } catch (Exception e) {
                    e.printStackTrace();
                    showFrameLayout();
                }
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

    /**
     * Packs username, sid and the uid stored earlier in EraParams into the JSON passed to
     * onLoginSuccess. The activity finishes whether or not a login callback is registered.
     */
    private void showLoginSuccessView(String username, String sid){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("sid", sid);
            jsonObject.put("uid", EraParams.userUid);

            if (EraSdk.getInstance().loginCallback != null) {
                EraSdk.getInstance().loginCallback.onLoginSuccess(jsonObject.toString());
                this.finish();
            } else {
                this.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The form is only restored if building the JSON throws. In that case no callback
            // fires and the activity stays open.
            showFrameLayout();
        }
    }

    @Override
    public void onItemClicked(int position) {
        // Picking a saved account closes the popup and fills both fields from that entry's stored
        // name and password.
        mSelectWindow.dismiss();
        etEmail.setText(esUserModels.get(position).name);
        etPwd.setText(esUserModels.get(position).pwd);
    }

    @Override
    public void onDelBtnClicked(final int position) { // 删除用户
        EraComDialog eraComDialog = new EraComDialog(EraLoginActivity.this, getResources().getString(R.string.era_del_account_msg),
                new EraComDialog.OnButtonClickListener() {
                    @Override
                    public void onClickConfirm() {
                        try {
                            // If the account being deleted is the one currently typed in, both
                            // fields are cleared so its credentials do not stay on screen.
                            if (!TextUtils.isEmpty(Objects.requireNonNull(etEmail.getText()).toString())) {
                                if (esUserModels.get(position).name.equals(etEmail.getText().toString())) {
                                    etEmail.setText("");
                                    etPwd.setText("");
                                }
                            }
                            // Deletes from SQLite first, then from the shared list at the same
                            // index. The popup is closed, so a new one is built from the updated
                            // list next time.
                            mSqlite.delUser(esUserModels.get(position).name);
                            esUserModels.remove(position);
                            mSelectWindow.dismiss();
                            selectListAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
        // The dialog is new, so this check only guards against it having been shown already during
        // construction.
        if (!eraComDialog.isShowing()) {
            eraComDialog.show();
        }
    }


    @Override
    public void onDismiss() {
        // Runs however the popup closes, whether by a pick, a delete or an outside touch, so the
        // arrow always points down again afterwards.
        ivOption.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
