/*
 * Debounces filtering: each call cancels the pending message and schedules a new one, so the
 * parent's filtering runs once, with the latest text, after 750 ms with no further call.
 */
package com.brirelin.mobile.ecocrm.customView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView qui ne filtre (donc n'interroge le serveur) qu'après une pause de la saisie.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DELAI_FILTRAGE = 750;

    /**
     * Bound to the main looper, so the parent's filtering runs on the UI thread; the message
     * carries keyCode in arg1 and the text in obj.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text), DELAI_FILTRAGE);
    }
}
