package com.brirelin.mobile.ecocrm.customView;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/*
 * An {@link android.app.ProgressDialog} that overrides Android's default font
 * with a font of your choosing. Uses the {@link FontOverride} class to replace
 * the font by your own one.
 */
public class CustomFontProgressDialog extends ProgressDialog {

    public CustomFontProgressDialog(Context context) {
        super(context);
    }

    /**
     * Fonts are set after super.onCreate, because the title and message views exist only once the
     * dialog content is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is looked up by the platform id name "alertTitle" at runtime; it may be
        // absent, hence the null checks below.
        View titleDivider = findViewById(getContext().getResources().getIdentifier("alertTitle", "id", "android"));
        View message = findViewById(android.R.id.message);

        // 0 is Typeface.NORMAL.
        Typeface typeface = FontOverride.applyCustomFont(this.getContext(), 0);

        if (titleDivider != null)
            ((TextView) titleDivider).setTypeface(typeface);
        if (message != null)
            ((TextView) message).setTypeface(typeface);

    }

	/*
     * Creates and displays a CustomFontProgressDialog on the given context and with the
	 * specified parameters.
	 * 
	 * @see android.app.ProgressDialog#show(Context, CharSequence, CharSequence,
	 * boolean, boolean, OnCancelListener)
	 */
    public static CustomFontProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomFontProgressDialog dialog = new CustomFontProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The first show() runs onCreate, which applies the custom font to the title and message.
        dialog.show();
        return dialog;
    }

}
