/*
 * Sums the measured height of every adapter row plus the dividers between rows, to size a list to
 * its full content. Example: three rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154.
 */
package com.prinovan.sdk.utils;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Height a list view needs to show all its rows, dividers included.
 */
public class HeightUtil {

    public static int getListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED lets each row take its natural height, unbounded by the list.
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        // Math.max keeps an empty adapter at 0 rather than counting -1 dividers.
        return height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
    }
}
