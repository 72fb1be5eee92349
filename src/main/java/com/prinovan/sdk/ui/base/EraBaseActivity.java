/*
 * Common base for SDK activities. It registers each instance with ActivityUtil from onCreate until
 * onDestroy, and applies ImmersionBar styling. It also wraps the base context for the language
 * chosen through MultiLanguageUtil. Subclasses get loading and toast helpers, a fade animation on
 * finish, and a back key that does nothing.
 */
package com.prinovan.sdk.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.prinovan.sdk.R;
import com.prinovan.sdk.language.MultiLanguageUtil;
import com.prinovan.sdk.ui.load.EraLoading;
import com.prinovan.sdk.utils.ActivityUtil;
import com.prinovan.sdk.utils.EraLogUtil;
import com.prinovan.sdk.utils.StringUtil;
import com.prinovan.sdk.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

public abstract class EraBaseActivity extends AppCompatActivity {

    /**
     * Runtime class name, so log lines name the concrete subclass rather than this base.
     */
    protected final String TAG = this.getClass().getSimpleName();
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showLoad and showToast read mContext, so they only work once onCreate has run.
        mContext = this;
        ActivityUtil.getInstance().addActivity(this);
        initImmersionBar();
    }


    private void initImmersionBar() {
        ImmersionBar.with(this)
                .init();
    }

    public void showLoad(boolean touchCancel) {
        // Any exception from the loading dialog is swallowed, so neither showing nor stopping it
        // can crash the caller.
        try {
            EraLoading.showLoading(mContext, "", touchCancel);
        } catch (Exception e) {
        }
    }

    protected void disLoad() {
        try {
            EraLoading.stopLoading();
        } catch (Exception e) {
        }
    }

    public void showToast(String msg) {
        // A null or empty message shows no toast.
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        ToastUtil.toast(mContext, msg);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so the fade pair replaces the default closing transition.
        overridePendingTransition(R.anim.dialog_fade_in, R.anim.dialog_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the user cannot leave these screens with
            // back; every other key gets default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        EraLogUtil.e(TAG, "attachBaseContext");
        // The context is wrapped before super receives it, so resources this activity loads use
        // the selected language; setConfiguration then applies it to newBase as well.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
        MultiLanguageUtil.getInstance().setConfiguration(newBase);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        EraLogUtil.e(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // After a configuration change the language setting is applied again, this time to the
        // application context.
        MultiLanguageUtil.getInstance().setConfiguration(getApplicationContext());
    }
}
