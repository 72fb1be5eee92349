/*
 * Non-cancelable dialog with a single button that reports each press to its listener. Unlike the
 * other dialogs, the button does not dismiss it, so it stays on screen until the listener closes
 * it.
 */
package com.prinovan.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.prinovan.sdk.R;

public class EraUpDialog extends Dialog {

    private final OnButtonClickListener onBtnClickListener;

    public EraUpDialog(Activity activity, OnButtonClickListener onBtnClickListener) {
        super(activity, R.style.BaseDlgStyle);
        this.onBtnClickListener = onBtnClickListener;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(
                R.layout.dlg_up_new, null);
        Button btnStart = view.findViewById(R.id.up_bt);


        setContentView(view);
        // Nothing dismisses the dialog here, so every press calls the listener again.
        btnStart.setOnClickListener(v -> {
            onBtnClickListener.onClickUpDataConfirm();
        });

    }

    public interface OnButtonClickListener {

        void onClickUpDataConfirm();

    }
}
