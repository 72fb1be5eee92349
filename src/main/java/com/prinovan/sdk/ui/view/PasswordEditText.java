/*
 * Edit text for passwords that starts masked and, once its eye icon is shown, switches between
 * masked and plain text on each tap of that icon. mShown holds the current mode, and the icon's
 * opacity follows it: full when plain, dim when masked. Hit testing is shared with
 * ClearEditText.tapsEndIcon.
 */
package com.prinovan.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password field whose end icon, when made visible, shows or hides the password on a tap; the icon
 * is dim while the password is hidden.
 */
public class PasswordEditText extends AppCompatEditText {
    /**
     * False means masked; only a tap on the icon flips it.
     */
    private boolean mShown = false;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setDrawableVisible(boolean visible) {
        setDrawableVisible(getContext(), visible);
    }

    public void setDrawableVisible(Context context, boolean visible) {
        Drawable eye = null;
        if (visible) {
            // mutate gives this drawable its own state, so changing its alpha does not touch other
            // users of the same resource.
            eye = context.getResources().getDrawable(android.R.drawable.ic_menu_view).mutate();
            // Alpha is 255 of 255 when plain and 90 when masked.
            eye.setAlpha(mShown ? 255 : 90);
        }
        // All four compound drawables are replaced, so any start, top or bottom drawable is
        // cleared as well.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, eye, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ClearEditText.tapsEndIcon(this, event)) {
            mShown = !mShown;
            setTransformationMethod(mShown ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            // Puts the cursor after the last character once the transformation has been swapped.
            setSelection(length());
            // Redraws the icon with the opacity of the new mode; a tap can only land here while
            // the icon is present.
            setDrawableVisible(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
