/*
 * Single textChange callback that passes a hasFocus flag to the listener.
 */
package com.prinovan.sdk.callback;

public interface IEditTextChangeListener {
    public void textChange(boolean hasFocus);
}
