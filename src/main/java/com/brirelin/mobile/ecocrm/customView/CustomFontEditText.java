/*
 * An EditText that takes its typeface from FontOverride and gets the app's connexion text colour
 * and the custom_edittext_global background. Instances built in code always receive both.
 * Instances inflated from XML keep any textColor or background the layout names as a resource and
 * receive the default only for whichever one is missing.
 */
package com.brirelin.mobile.ecocrm.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brirelin.mobile.ecocrm.R;

public class CustomFontEditText extends EditText {

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    public CustomFontEditText(Context context) {
        super(context);
        setTypeface(FontOverride.applyCustomFont(context, Typeface.NORMAL));
        addStyleEditText();
    }

    /**
     * style is handed to FontOverride in place of the Typeface.NORMAL the one-argument constructor
     * uses.
     */
    public CustomFontEditText(Context context, int style) {
        super(context);
        setTypeface(FontOverride.applyCustomFont(context, style));
        addStyleEditText();
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontOverride.applyCustomFont(context, attrs));
        addStyleEditText(attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontOverride.applyCustomFont(context, attrs));
        addStyleEditText(attrs);
    }

    private void addStyleEditText()
    {
        setTextColor(getResources().getColor(R.color.txt_color_edittext_connexion));
        setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.custom_edittext_global));
    }

    /**
     * Each attribute is checked on its own, so a layout that sets only background still gets the
     * default text colour.
     */
    private void addStyleEditText(AttributeSet attribute)
    {
        // Si aucun attribut textColor n'a été attribué alors
        // On attribut une couleur par défaut
        if (attribute.getAttributeResourceValue(ANDROID_SCHEMA, "textColor", 0) == 0) {

            setTextColor(getResources().getColor(R.color.txt_color_edittext_connexion));
        }

        if (attribute.getAttributeResourceValue(ANDROID_SCHEMA, "background", 0) == 0) {

            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.custom_edittext_global));
        }
    }

}
