package com.prinovan.sdk.utils;

import android.content.Context;

import com.prinovan.sdk.R;

/**
 * Checks the account and password typed on the login screen and toasts what is missing.
 */
public class UserCheckUtil {

    public static boolean checkInputIsOk(Context context, String userName, String pwd) {
        if (StringUtil.isEmpty(userName)) {
            ToastUtil.toast(context, context.getString(R.string.era_input_account));
            return false;
        }
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.toast(context, context.getString(R.string.era_input_pwd));
            return false;
        }
        return true;
    }
}
