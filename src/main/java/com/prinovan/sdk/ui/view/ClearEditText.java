/*
 * Edit text that puts a platform clear icon in its end compound slot whenever it holds text, and
 * empties itself when that icon is tapped. The field is its own TextWatcher, so every text change,
 * including the setText("") from a tap, decides the icon again. tapsEndIcon is package-visible,
 * and PasswordEditText uses it for its own end icon.
 */
package com.prinovan.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field with a clear icon at its end while it holds text; a tap on the icon empties it.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Loaded once in the constructor, then put into or taken out of the end slot as the text
     * changes.
     */
    private final Drawable mClear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(this);
        // Covers text that was already set before the watcher was added, such as text from layout
        // attributes.
        setClearIconVisible(length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Indices 0 to 3 are start, top, end and bottom in relative order; only index 2 changes,
        // so the other drawables are kept.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], visible ? mClear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tapsEndIcon(this, event)) {
            setText("");
            // Returning true consumes the lift, so the base class does not handle it as well.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Whether this touch lifts on the end icon of the field, on either side for right-to-left text. */
    static boolean tapsEndIcon(AppCompatEditText field, MotionEvent event) {
        // Index 2 is the end drawable; with none there, there is nothing to hit.
        Drawable end = field.getCompoundDrawablesRelative()[2];
        if (end == null || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        float x = event.getX();
        // Example: width 500, right padding 20 and an icon 48 wide in left-to-right text give a
        // hit for any x above 432. In right-to-left text the end lies on the left, so the hit zone
        // is x below left padding plus icon width.
        return field.getLayoutDirection() == LAYOUT_DIRECTION_RTL ? x < field.getPaddingLeft() + end.getIntrinsicWidth()
                : x > field.getWidth() - field.getPaddingRight() - end.getIntrinsicWidth();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This method also overrides TextView's own onTextChanged, which the base constructor can
        // call while mClear is still unset; the check skips that call.
        if (mClear != null) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
