/*
 * Shows and hides a single modal loading dialog held in a static field. showLoading builds a
 * spinner, plus the message when it is non-empty, in a padded and centred layout; stopLoading
 * dismisses the dialog and forgets it. Because showLoading calls stopLoading first, a second call
 * replaces the open dialog rather than stacking another one on top.
 */
package com.prinovan.sdk.ui.load;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinovan.sdk.R;
import com.prinovan.sdk.utils.StringUtil;

/**
 * The one loading dialog of the SDK: a spinner with an optional message, shown while a request runs.
 */
public class EraLoading {
    private static Dialog mLoading;

    public static void showLoading(Context context, String msg, boolean touchCancel) {
        stopLoading();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        if (!StringUtil.isEmpty(msg)) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(msg);
            layout.addView(tvMsg);
        }
        mLoading = new Dialog(context, R.style.EraDialog);
        mLoading.setContentView(layout);
        // touchCancel drives both back-key and outside-touch cancelling; false keeps the dialog up
        // until stopLoading is called.
        mLoading.setCancelable(touchCancel);
        mLoading.setCanceledOnTouchOutside(touchCancel);
        mLoading.show();
    }

    public static void stopLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
        // Cleared even when the dialog is not showing, so a dialog already dismissed some other
        // way is not kept.
        mLoading = null;
    }
}
