/*
 * Feeds a list into a spinner by building a new text view for every row; item ids are just
 * positions, and the list is held by reference, so later changes to it show up after a redraw.
 */
package com.brirelin.mobile.ecocrm.customView;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirelin.mobile.ecocrm.R;

import java.util.List;

/**
 * Spinner adapter showing each item's toString() in the app font, sized like AutoCompleteAdapter.
 */
public class CustomFontSpinnerAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mItems;

    public CustomFontSpinnerAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is ignored, so each redraw allocates
        // views.
        CustomFontTextView textView = new CustomFontTextView(mContext);
        textView.setPadding(5, 5, 5, 5);
        // A null item throws here, because toString is called on it directly.
        textView.setText(mItems.get(position).toString());

        TypedValue outValue = new TypedValue();
        // getValue with resolveRefs set to true fills outValue, getFloat reads it as a plain
        // float, and setTextSize treats that number as sp.
        mContext.getResources().getValue(R.dimen.testdim_text_size_global_spinner, outValue, true);
        textView.setTextSize(outValue.getFloat());

        // The same TypedValue is reused, and each getValue overwrites it. The int cast truncates
        // the widths to whole pixels, so 120.7 gives 120.
        mContext.getResources().getValue(R.dimen.dim_min_width_spinner_global, outValue, true);
        textView.setMinWidth((int) outValue.getFloat());

        mContext.getResources().getValue(R.dimen.dim_max_width_spinner_global, outValue, true);
        textView.setMaxWidth((int) outValue.getFloat());

        return textView;
    }
}
