/*
 * Builds a dialog with no title bar from the app's popup layout. The Builder collects a title, a
 * message, an optional content view, and up to three button labels and listeners held in parallel
 * arrays: positive at index 0, negative at 1, neutral at 2. create inflates the layout, hides
 * empty texts, inserts the content view, and shows and wires only the buttons whose label was set.
 */
package com.brirelin.mobile.ecocrm.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brirelin.mobile.ecocrm.R;

/**
 * Boîte de dialogue aux couleurs de l'application : titre, message, contenu libre et jusqu'à trois
 * boutons ; un bouton n'apparaît que s'il a été défini.
 */
public class CustomFontPopupDialog extends Dialog {

    public CustomFontPopupDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private View contentView;
        /**
         * Slot i of textes and slot i of listeners describe the same button; create leaves a
         * button untouched when its label slot is null.
         */
        private final String[] textes = new String[3];
        private final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[3];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPositiveButton(String texte, DialogInterface.OnClickListener listener) {
            return setButton(0, texte, listener);
        }

        public Builder setNegativeButton(String texte, DialogInterface.OnClickListener listener) {
            return setButton(1, texte, listener);
        }

        public Builder setNeutralButton(String texte, DialogInterface.OnClickListener listener) {
            return setButton(2, texte, listener);
        }

        /**
         * Overwrites the slot, so calling setPositiveButton twice keeps only the last label and
         * listener.
         */
        private Builder setButton(int index, String texte, DialogInterface.OnClickListener listener) {
            textes[index] = texte;
            listeners[index] = listener;
            return this;
        }

        public CustomFontPopupDialog create() {
            final CustomFontPopupDialog dialog = new CustomFontPopupDialog(context);
            // Must run before setContentView, because Android rejects window features requested
            // after the content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_popup_dialog, null);
            showText((CustomFontTextView) layout.findViewById(R.id.popupTitle), title);
            showText((CustomFontTextView) layout.findViewById(R.id.popupMessage), message);
            if (contentView != null) {
                ((ViewGroup) layout.findViewById(R.id.popupContent)).addView(contentView);
            }
            int[] ids = {R.id.popupPositive, R.id.popupNegative, R.id.popupNeutral};
            // Maps each loop index to the DialogInterface constant passed to the listener, in the
            // same order as ids.
            final int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            for (int i = 0; i < ids.length; i++) {
                if (textes[i] == null) {
                    continue;
                }
                // A final copy of i for the anonymous listener, which reads listeners[index] when
                // the button is clicked, not when create runs.
                final int index = i;
                CustomFontButton button = (CustomFontButton) layout.findViewById(ids[i]);
                button.setText(textes[i]);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A label with a null listener gives a visible button that does nothing,
                        // and this handler never dismisses the dialog.
                        if (listeners[index] != null) {
                            listeners[index].onClick(dialog, which[index]);
                        }
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Null and empty text both set the view to GONE, so it takes no space in the layout.
         */
        private void showText(CustomFontTextView view, String texte) {
            if (texte == null || texte.equals("")) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(texte);
            }
        }
    }
}
