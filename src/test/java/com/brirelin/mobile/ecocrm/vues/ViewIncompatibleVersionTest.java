package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewIncompatibleVersionTest extends EcoCrmTestSupport {

    private static ViewIncompatibleVersion openWith(String serverVersion) {
        SessionUserUtils.setEcocrmVersion("1.3");
        SessionUserUtils.setEcorecVersion(serverVersion);
        Intent intent = new Intent();
        intent.putExtra("ERROR_MSG", "1.3 incompatible " + serverVersion);
        return open(ViewIncompatibleVersion.class, intent);
    }

    @Test
    public void aNewerServerOffersTheUpdateWhichStartsTheDownload() {
        ViewIncompatibleVersion screen = openWith("2.0");
        assertEquals("1.3 incompatible 2.0", ((TextView) screen.findViewById(R.id.txtPasMouv)).getText().toString());
        View update = screen.findViewById(R.id.btnMaj);
        assertEquals(View.VISIBLE, update.getVisibility());

        update.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingPanel).getVisibility());
        assertEquals(app().getString(R.string.txt_msg_info_begin_download), ((TextView) screen.findViewById(R.id.txtAvancement)).getText().toString());
    }

    @Test
    public void anOlderServerOffersNoUpdate() {
        assertEquals(View.GONE, openWith("1.1").findViewById(R.id.btnMaj).getVisibility());
        assertEquals(View.GONE, openWith("").findViewById(R.id.btnMaj).getVisibility());
    }
}
