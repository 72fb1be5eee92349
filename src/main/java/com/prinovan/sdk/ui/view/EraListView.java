/*
 * One row view inflated from era_user_item into itself, holding a name label and a delete control.
 * setData fills the label, and taps on the delete control are forwarded to the listener set with
 * setOnDelBtnClickListener.
 */
package com.prinovan.sdk.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.sdk.R;

/**
 * One row of the saved-accounts list: the account name and a delete button.
 */
public class EraListView extends LinearLayout {
    private final TextView tvName;
    private OnDelBtnClickListener mOnDelBtnClickListener;

    public EraListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.era_user_item, this, true);
        tvName = findViewById(R.id.tv_user_name);
        // The listener is read at click time, so it can be set or replaced after construction;
        // with none set, a tap does nothing.
        findViewById(R.id.iv_del).setOnClickListener(v -> {
            if (mOnDelBtnClickListener != null) {
                mOnDelBtnClickListener.onDelBtnClicked();
            }
        });
    }

    public void setData(String name) {
        tvName.setText(name);
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener onDelBtnClickListener) {
        this.mOnDelBtnClickListener = onDelBtnClickListener;
    }

    /**
     * The callback carries no row data, so whoever sets the listener has to know which row it
     * belongs to.
     */
    public interface OnDelBtnClickListener {
        void onDelBtnClicked();
    }
}
