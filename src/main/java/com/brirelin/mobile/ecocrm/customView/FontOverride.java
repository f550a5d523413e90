/*
 * Both methods return the system sans-serif typeface in a given style; the context is unused, and
 * the attribute overload only pulls the style out first.
 */
package com.brirelin.mobile.ecocrm.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Police de l'application : la police système sans empattement, dans le style demandé.
 */
public class FontOverride {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public static Typeface applyCustomFont(Context context, int style) {
        return Typeface.create(Typeface.SANS_SERIF, style);
    }

    /**
     * Le style vient de l'attribut android:textStyle (NORMAL s'il est absent).
     */
    public static Typeface applyCustomFont(Context context, AttributeSet attrs) {
        // attrs is dereferenced directly, so a null attrs throws.
        return applyCustomFont(context, attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL));
    }
}
