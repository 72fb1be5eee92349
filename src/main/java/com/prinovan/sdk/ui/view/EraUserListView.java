package com.prinovan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of saved accounts in the login screen's account picker.
 */
public class EraUserListView extends ListView {

    public EraUserListView(Context context) {
        super(context);
    }

    public EraUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
