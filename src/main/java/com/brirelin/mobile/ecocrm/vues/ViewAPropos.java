/*
 * Shows the about screen. It reuses the title bar and DAO session inherited from ActivityBase,
 * sets the session user key from the stored users, reads the installed version name from the
 * package manager, and displays it after the app_version label. The back button just calls
 * onBackPressed.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.dao.UserDao;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import java.util.List;

public class ViewAPropos extends ActivityBase {
    private CustomFontTextView textVersion;
    private CustomFontButton btnRetour;
    private UserDao userDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_apropos);
        txtv_titre_activity.setText(getString(R.string.TXT_A_PROPOS));
        rl_idTabbarEcocrm.setBackgroundResource(R.drawable.rf_fond_action_bar_vert);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        userDao = daoSession.getUserDao();

        // Each stored user overwrites the session user key in turn, so the last user returned by
        // loadAll wins. With users keyed 5 then 9 the key ends as 9. With no users the key is left
        // unchanged.
        List<User> users = userDao.loadAll();

        //parcourir les utilisateurs enregistrés
        for (User u : users) {
            //attribuer la clef du user connecter
            SessionUserUtils.setClefUser(u.getClefUser());
        }
        textVersion=(CustomFontTextView)findViewById(R.id.textVersion);
        String version="";
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        // If the package lookup fails, version stays empty and the label is shown followed by a
        // single space.
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            version =info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textVersion.setText(getString(R.string.app_version)+" "+version);
        btnRetour=(CustomFontButton)findViewById(R.id.btnRetour);

        btnRetour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
