package com.ok.ugc;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen drawn under the status bar is not resized when the keyboard opens, so the keyboard
 * would cover the page's input fields. This ends the content at the top of the keyboard while it
 * shows and gives it the full height again once it hides.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private int mVisibleBottom;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChildOfContent);
    }

    private void resizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        if (visible.bottom == mVisibleBottom) {
            return;
        }
        mVisibleBottom = visible.bottom;
        int fullHeight = mChildOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        // A keyboard hides more than a quarter of the window; smaller gaps are system bars.
        params.height = fullHeight - visible.bottom > fullHeight / 4 ? visible.bottom : ViewGroup.LayoutParams.MATCH_PARENT;
        mChildOfContent.requestLayout();
    }
}
