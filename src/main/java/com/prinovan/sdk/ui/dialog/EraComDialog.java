/*
 * Modal dialog with an optional message and confirm and cancel buttons; each button dismisses the
 * dialog and then calls the matching listener method. Back presses and outside taps are disabled,
 * so the buttons are the only way to close it. show sets the window width to 48% of the screen
 * width in landscape and 75% in portrait. Five taps on the logo store "5" under the key "clickNum"
 * in shared preferences.
 */
package com.prinovan.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.prinovan.sdk.R;
import com.prinovan.sdk.utils.ScreenUtils;
import com.prinovan.sdk.utils.SharePerUtils;
import com.prinovan.sdk.utils.StringUtil;

public class EraComDialog extends Dialog {

    private final Activity activity;
    private final OnButtonClickListener onBtnClickListener;
    private final String strContent;
    /**
     * Counts logo taps for this dialog instance only; the write happens on exactly the fifth tap,
     * and later taps do not repeat it.
     */
    int clickNum = 0;

    public EraComDialog(Activity activity, String strContent, OnButtonClickListener onBtnClickListener) {
        super(activity, R.style.EraDialog);
        this.activity = activity;
        this.onBtnClickListener = onBtnClickListener;
        this.strContent = strContent;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(
                R.layout.dlg_common, null);
        Button btnYes = view.findViewById(R.id.tv_sure);
        Button btnNo = view.findViewById(R.id.tv_cancel);
        TextView tvContent = view.findViewById(R.id.tv_content);

        // With null or empty content the text view is removed from the layout, leaving only the
        // buttons.
        if (StringUtil.isEmpty(strContent)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(strContent);
        }
        btnNo.setText(activity.getResources().getString(R.string.era_cancel));
        btnYes.setText(activity.getResources().getString(R.string.era_sure));
        setContentView(view);

        btnYes.setOnClickListener(v -> {
            // The listener runs after the dialog is already dismissed.
            dismiss();
            onBtnClickListener.onClickConfirm();
        });

        btnNo.setOnClickListener(v -> {
            dismiss();
            onBtnClickListener.onClickCancel();
        });

        // findViewById on the dialog finds the logo because setContentView was called above;
        // called before that, it would return null.
        findViewById(R.id.iv_logo).setOnClickListener(v -> {
            clickNum ++;
            if(clickNum == 5){
                SharePerUtils.put(activity,"clickNum","5");
            }
        });
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // For example, a 2400 px landscape width gives 1152 px, and a 1080 px portrait
                // width gives 810 px; any other orientation keeps the width from the layout.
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

        void onClickCancel();
    }
}
