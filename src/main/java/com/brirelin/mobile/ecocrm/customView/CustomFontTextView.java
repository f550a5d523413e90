/*
 * Every constructor applies the FontOverride typeface right after the TextView constructor. Views
 * built in code take an explicit style or NORMAL, while inflated views read android:textStyle from
 * their attributes.
 */
package com.brirelin.mobile.ecocrm.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with the app font.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
        setTypeface(FontOverride.applyCustomFont(context, Typeface.NORMAL));
    }

    public CustomFontTextView(Context context, int style) {
        super(context);
        setTypeface(FontOverride.applyCustomFont(context, style));
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontOverride.applyCustomFont(context, attrs));
    }

    /**
     * The typeface set here replaces any font that the defStyle theme supplied.
     */
    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontOverride.applyCustomFont(context, attrs));
    }
}
