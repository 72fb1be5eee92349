/*
 * Contact dialog. The confirm button closes it and notifies the listener, while four icons open
 * EraParams links, Messenger or mail through EraAppUtil and leave the dialog open. Back presses
 * and outside taps are disabled. show sets the window width to 48% of the screen width in
 * landscape and 75% in portrait.
 */
package com.prinovan.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.prinovan.sdk.R;
import com.prinovan.sdk.param.EraParams;
import com.prinovan.sdk.utils.EraAppUtil;
import com.prinovan.sdk.utils.ScreenUtils;

public class ServicesDialog extends Dialog {

    private final Activity activity;
    private final OnButtonClickListener onBtnClickListener;
    ImageView ivFb,ivService,ivMessenger,ivEmail;

    public ServicesDialog(Activity activity, OnButtonClickListener onBtnClickListener) {
        super(activity, R.style.EraDialog);
        this.activity = activity;
        this.onBtnClickListener = onBtnClickListener;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(
                R.layout.dlg_service, null);
        Button btnYes = view.findViewById(R.id.tv_sure);

        btnYes.setText(activity.getResources().getString(R.string.era_sure));
        setContentView(view);
        // Dismissing first means the listener runs after the dialog has closed.
        btnYes.setOnClickListener(v -> {
            dismiss();
            onBtnClickListener.onClickConfirm();
        });

        // The icon lookups work only because setContentView ran above; none of the icon handlers
        // dismiss the dialog, so the user can try several channels.
        findViewById(R.id.iv_fb).setOnClickListener(v -> {
                EraAppUtil.openSuperBrowser(activity, EraParams.FanUrl);

        });

        findViewById(R.id.iv_me).setOnClickListener(v -> {
            EraAppUtil.openMessenger(activity, EraParams.MessengerUrl);

        });

        findViewById(R.id.iv_q).setOnClickListener(v -> {
                EraAppUtil.openSuperBrowser(activity, EraParams.WorkUrl);

        });


        findViewById(R.id.iv_email).setOnClickListener(v -> {
            EraAppUtil.openMail(activity,EraParams.EMAIL);

        });
    }



    @Override
    public void show() {
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Same sizing as EraComDialog: a 2400 px landscape width gives 1152 px, a 1080 px
                // portrait width gives 810 px, and other orientations keep the layout width.
                params.width = (int) (ScreenUtils.getWidth(getContext()) * 0.48);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.width = (int) (ScreenUtils.getWidth(getContext()) * 0.75);
            }
            getWindow().setAttributes(params);
        }
        super.show();
    }

    public interface OnButtonClickListener {

        void onClickConfirm();

    }
}
