/*
 * Builds a popup with a title, a positive button and a neutral button, shows it, and checks which
 * views are visible and what code each button passes to the one shared click listener.
 */
package com.brirelin.mobile.ecocrm.customView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brirelin.mobile.ecocrm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomFontPopupDialogTest {

    @Test
    public void onlyTheButtonsSetAreShownAndEachReportsItsOwnButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the last button code, because a local
        // captured by a lambda must be effectively final.
        final int[] clicked = {0};
        DialogInterface.OnClickListener listener = (dialog, which) -> clicked[0] = which;
        CustomFontPopupDialog dialog = new CustomFontPopupDialog.Builder(activity)
                .setTitle("Titre").setMessage("")
                .setPositiveButton("OK", listener).setNeutralButton("Plus tard", listener)
                .create();
        dialog.show();

        assertEquals("Titre", ((TextView) dialog.findViewById(R.id.popupTitle)).getText().toString());
        // No negative button was set, so its view is gone; the message view is gone too.
        assertEquals(View.GONE, dialog.findViewById(R.id.popupMessage).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.popupNegative).getVisibility());
        // Both buttons share one listener, so only the which argument tells them apart. Clicking
        // neutral and then positive shows that each button reports its own DialogInterface
        // constant.
        dialog.findViewById(R.id.popupNeutral).performClick();
        assertEquals(DialogInterface.BUTTON_NEUTRAL, clicked[0]);
        dialog.findViewById(R.id.popupPositive).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
    }
}
