/*
 * Shows the session's log text as HTML in a WebView and opens SendLogActivity from a button. The
 * text is read once in onCreate, so rows added later appear only when the screen is opened again.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

/**
 * Log collecté par MonitorLogThread, en tableau, et envoi d'un fichier de log (SendLogActivity).
 */
public class ViewListLog extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_log);
        txtv_titre_activity.setText(getString(R.string.TXT_LOGS));

        WebView webViewLog = (WebView) findViewById(R.id.webViewLog);
        // The log string goes in as raw markup between the table tags, so it must already consist
        // of table rows. With a null base URL, relative links in it have nothing to resolve
        // against.
        webViewLog.loadDataWithBaseURL(null, "<html><body><table>" + SessionUserUtils.getLogContent()
                + "</table></body></html>", "text/html", "UTF-8", null);

        CustomFontButton btnEnvoyerLog = (CustomFontButton) findViewById(R.id.btnEnvoyerLog);
        btnEnvoyerLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewListLog.this, SendLogActivity.class));
            }
        });
    }
}
