/*
 * Binds a list of EraUserBean accounts to EraListView rows. Each row shows the account's user
 * name, and row taps and delete-button taps are forwarded to listeners as the row position. The
 * list is kept by reference, so changes the caller makes appear after notifyDataSetChanged.
 * Listeners can be set or replaced at any time, because each click reads the current field.
 */
package com.prinovan.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinovan.sdk.bean.EraUserBean;
import com.prinovan.sdk.ui.view.EraListView;

import java.util.List;

public class EraListAdapter extends BaseAdapter {

    private final List<EraUserBean> mAccounts;
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnDelBtnClickListener mOnDelBtnClickListener;

    public EraListAdapter(Context context, List<EraUserBean> accounts) {
        this.mAccounts = accounts;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView requests no rows; getItem and getView still
        // index the list directly.
        return mAccounts == null ? 0 : mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new EraListView(mContext);
        }
        EraListView listView = null;
        // A recycled view that is not an EraListView fails this check, and getView then returns
        // null instead of casting.
        if (convertView instanceof EraListView) {
            listView = (EraListView) convertView;
        }
        if (listView == null) {
            return null;
        }
        listView.setData(mAccounts.get(position).getUserName());
        // Both listeners are set again on every bind, so a recycled row reports the position it
        // now shows rather than the one it was created for.
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(position);
                }
            }
        });
        listView.setOnDelBtnClickListener(new EraListView.OnDelBtnClickListener() {
            @Override
            public void onDelBtnClicked() {
                if (mOnDelBtnClickListener != null) {
                    mOnDelBtnClickListener.onDelBtnClicked(position);
                }
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener onDelBtnClickListener) {
        this.mOnDelBtnClickListener = onDelBtnClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnDelBtnClickListener {
        void onDelBtnClicked(int position);
    }
}
