/*
 * A CheckBox whose typeface always comes from FontOverride, whichever constructor is used, and
 * which sets no colours or background. Instances built in code pass a style, Typeface.NORMAL by
 * default, while those inflated from XML hand their attribute set to FontOverride.
 */
package com.brirelin.mobile.ecocrm.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CustomFontCheckBox extends CheckBox {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public CustomFontCheckBox(Context context) {
        super(context);
        setTypeface(FontOverride.applyCustomFont(context, Typeface.NORMAL));
    }

    public CustomFontCheckBox(Context context, int style) {
        super(context);
        setTypeface(FontOverride.applyCustomFont(context, style));
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontOverride.applyCustomFont(context, attrs));
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontOverride.applyCustomFont(context, attrs));
    }
}
