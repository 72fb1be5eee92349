/*
 * Inflates a fixed icon-and-label layout and restyles it to show whether a "facebook", "google" or
 * "email" channel is bound. The constructor caches the child views and the label group's inflated
 * layout params. setBindStateShow then sets background, icon, text, colours and position on those
 * views, and enables or disables another ImageTextButton passed in.
 */
package com.prinovan.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovan.sdk.R;

public class ImageTextButton extends RelativeLayout {

    private ImageView ivIcon;
    private TextView tvText;
    private RelativeLayout rlBindBtnBg;
    private TextView tvState;
    private LinearLayout llIvTv;
    /**
     * Layout params of the icon-and-label group as inflated; each state change copies from these,
     * so rules added by an earlier call are dropped.
     */
    private ViewGroup.LayoutParams mllIvTv;
    private LayoutParams params;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the layout's views children of this button, which the
        // findViewById calls below rely on; a missing id leaves a null field that later setters
        // throw on.
        LayoutInflater.from(context).inflate(R.layout.image_txt_btn, this, true);
        rlBindBtnBg = findViewById(R.id.rl_bind_btn);
        llIvTv = findViewById(R.id.ll_iv_tv);
        ivIcon = findViewById(R.id.iv_bind_icon);
        tvText = findViewById(R.id.tv_bind_name);
        tvState = findViewById(R.id.tv_state);

        mllIvTv = llIvTv.getLayoutParams();
        params = new LayoutParams(mllIvTv);
    }

    /**
     * A null channel throws NullPointerException at the switch. An unknown channel hits default,
     * so icon and label keep whatever an earlier call set, while colours, state label and position
     * still change. backbtn must be non-null; it is disabled while bound and enabled otherwise.
     */
    public void setBindStateShow(boolean bind, String channel, ImageTextButton backbtn) {
        if (bind) {
            rlBindBtnBg.setBackgroundResource(R.drawable.sdk_bound_btn_bg);
            switch (channel) {
                case "facebook":
                    ivIcon.setImageResource(R.drawable.icon_binded_facebook);
                    tvText.setText(R.string.era_bind_facebook);
                    break;
                case "google":
                    ivIcon.setImageResource(R.drawable.icon_binded_google);
                    tvText.setText(R.string.era_bind_google);
                    break;
                case "email":
                    ivIcon.setImageResource(R.drawable.icon_binded_email);
                    tvText.setText(R.string.era_bind_email);
                    break;
                default:
                    break;
            }
            // The bound state uses one grey for every channel, unlike the per-channel label
            // colours of the unbound branch.
            tvText.setTextColor(Color.parseColor("#bfbfbf"));
            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvState.setVisibility(VISIBLE);
            tvState.setTextColor(Color.parseColor("#bfbfbf"));
            tvState.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Copying the original params keeps a CENTER_IN_PARENT rule from an earlier unbound
            // call from surviving alongside the start alignment.
            params = new LayoutParams(mllIvTv);
            params.addRule(RelativeLayout.ALIGN_PARENT_START, R.id.ll_iv_tv);
            llIvTv.setLayoutParams(params);
            backbtn.setEnabled(false);
        } else {
            switch (channel) {
                case "facebook":
                    rlBindBtnBg.setBackgroundResource(R.drawable.sdk_bound_fb_btn_bg);
                    ivIcon.setImageResource(R.drawable.icon_bind_facebook);
                    tvText.setText(R.string.era_bind_facebook);
                    tvText.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case "google":
                    rlBindBtnBg.setBackgroundResource(R.drawable.sdk_bound_gg_btn_bg);
                    ivIcon.setImageResource(R.drawable.icon_bind_google);
                    tvText.setText(R.string.era_bind_google);
                    tvText.setTextColor(Color.parseColor("#000000"));
                    break;
                case "email":
                    rlBindBtnBg.setBackgroundResource(R.drawable.sdk_bound_yx_btn_bg);
                    ivIcon.setImageResource(R.drawable.icon_bind_email);
                    tvText.setText(R.string.era_bind_email);
                    tvText.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvState.setVisibility(GONE);
            // Same reset as the bound branch, so a leftover start alignment cannot pull the
            // centred group aside.
            params = new LayoutParams(mllIvTv);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.ll_iv_tv);
            llIvTv.setLayoutParams(params);
            backbtn.setEnabled(true);
        }
    }
}
