/*
 * Shows the name of the session user and a button that logs that user out after a vibration and a
 * confirmation dialog. onCreate looks up the User whose key equals SessionUserUtils.getClefUser()
 * and builds nomPersonnel, which is used both in the label and in the dialog texts. A click calls
 * deconnectUser, whose OK handler either shows a synchronisation toast or clears local data,
 * deletes every User row and calls refreshData(false). Double-tap and swipe callbacks are wired
 * through the gesture filter but do nothing.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.customView.CustomFontPopupDialog;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.dao.UserDao;
import com.brirelin.mobile.ecocrm.swipe.SimpleGestureFilter;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

public class DeconnexionActivity extends ActivityBase implements SimpleGestureFilter.SimpleGestureListener {

    /**
     * Starts empty and is appended to at most once, so if no user matches the session key the
     * label and both messages show no name.
     */
    private String nomPersonnel = "";
    private CustomFontButton boutonDeconnecter;
    private CustomFontTextView txtintitule;
    private CustomFontTextView txtNomPersonnel;
    private UserDao userDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_deconnexion);

        txtv_titre_activity.setText(getString(R.string.txt_deconnexion));
        rl_idTabbarEcocrm.setBackgroundResource(R.drawable.rf_fond_action_bar_vert);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);


        userDao = daoSession.getUserDao();
        detector = new SimpleGestureFilter(this, this);

        // Stops at the first user whose key matches, so duplicate keys would only ever show the
        // first loaded row.
        for (User user : userDao.loadAll()) {
            if (SessionUserUtils.getClefUser() == user.getClefUser()) {
                nomPersonnel += user.getNom() + " " + user.getPrenom();
                break;
            }
        }

        // Textes
        txtintitule = (CustomFontTextView) findViewById(R.id.txt_intitule);
        String texte = "<u>" + getString(R.string.txt_titre_info_user_connecte) + "</u>";
        txtintitule.setText(Html.fromHtml(texte + " : "));
        txtNomPersonnel = (CustomFontTextView) findViewById(R.id.txt_personnel);
        txtNomPersonnel.setText(nomPersonnel);


        final Context context = this;
        boutonDeconnecter = (CustomFontButton) findViewById(R.id.btnValiderDeconnexion);
        boutonDeconnecter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A 500 ms vibration confirms the tap before the dialog opens; the service is
                // fetched from the application context each time.
                Vibrator vb = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                vb.vibrate(500);

                deconnectUser(getString(R.string.txt_deconnexion)
                        , getString(R.string.txt_msg_deconnexion) + " " + nomPersonnel + "?");
            }

        });

    }

    private void deconnectUser(String titre, String msg) {
        // Built before the listeners so the positive-button handler can capture it as a final
        // local; it embeds the name resolved in onCreate.
        final String messageSynchro = getString(R.string.txt_msg_synchronisation) + nomPersonnel + " au serveur";

        CustomFontPopupDialog.Builder builder = new CustomFontPopupDialog.Builder(this);
        builder.setTitle(titre)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // When the check passes the order is local data first, then every User
                        // row, then refreshData(false); once the user table is empty, reopening
                        // this screen finds no name to show.
                        if (!isAllMouvSend()) {
                            Toast.makeText(getApplicationContext(), messageSynchro, Toast.LENGTH_LONG).show();
                        } else {
                            removeData();
                            userDao.deleteAll();
                            refreshData(false);
                        }

                    }
                })
                .setNegativeButton(getString(R.string.txt_annuler), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling only closes the dialog and leaves all data untouched.
                        dialog.cancel();
                    }
                });

        // Create the dialog
        Dialog dialog = builder.create();
        // Touches outside the dialog do not dismiss it, so the user must pick OK or cancel.
        dialog.setCanceledOnTouchOutside(false);
        // Affichage de la boite de dialogue
        dialog.show();

    }

    private boolean isAllMouvSend() {

        return true;
    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onSwipe(int direction) {

    }
}
