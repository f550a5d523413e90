/*
 * A Button that always takes its typeface from FontOverride and gets the app's default text colour
 * and background. Constructors used from code set both colours unconditionally. Constructors used
 * when inflating from XML set each colour only when the layout gives no resource for it.
 */
package com.brirelin.mobile.ecocrm.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.brirelin.mobile.ecocrm.R;

public class CustomFontButton extends Button {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public CustomFontButton(Context context) {
        super(context);
        setTypeface(FontOverride.applyCustomFont(context, Typeface.NORMAL));

        addStyleButton();

    }

    /**
     * style is handed to FontOverride in place of the Typeface.NORMAL the one-argument constructor
     * uses.
     */
    public CustomFontButton(Context context, int style) {
        super(context);
        setTypeface(FontOverride.applyCustomFont(context, style));

        addStyleButton();
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontOverride.applyCustomFont(context, attrs));

        addStyleButton(attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontOverride.applyCustomFont(context, attrs));

        addStyleButton(attrs);
    }

    private void addStyleButton()
    {
        setTextColor(getResources().getColor(R.color.fond_appli));
        setBackgroundColor(getContext().getResources().getColor(R.color.fond_button));
    }

    /**
     * getAttributeResourceValue returns the given default 0 when the layout names no resource for
     * the attribute.
     */
    private void addStyleButton(AttributeSet attribute)
    {
        // Si aucun attribut textColor n'a été attribué alors
        // On attribut une couleur par défaut
        if (attribute.getAttributeResourceValue(ANDROID_SCHEMA, "textColor", 0) == 0) {

            setTextColor(getResources().getColor(R.color.fond_appli));
        }

        // This check is separate from the text colour check, so a layout that sets only textColor
        // still gets the default background.
        if (attribute.getAttributeResourceValue(ANDROID_SCHEMA, "background", 0) == 0) {

            setBackgroundColor(getContext().getResources().getColor(R.color.fond_button));
        }
    }

}
