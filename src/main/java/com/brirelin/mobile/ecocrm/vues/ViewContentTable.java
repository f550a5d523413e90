/*
 * Displays up to 100 rows of one local database table as an HTML page in a WebView. onCreate reads
 * the table label from the TABLE_NAME extra. getInfosTable maps that label to a DAO and leaves a
 * cursor and the column names in shared fields. getContentTable reads both, through
 * getValuesFromDB and listChamps, to build the markup, which is then loaded into the WebView. The
 * whole page is built synchronously on the UI thread between showing and dismissing the progress
 * dialog.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.customView.CustomFontProgressDialog;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.dao.ClientDao;
import com.brirelin.mobile.ecocrm.dao.CommercialDao;
import com.brirelin.mobile.ecocrm.dao.ContactClientDao;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.LogEcoMobileDao;
import com.brirelin.mobile.ecocrm.dao.ParamEcocrmDao;
import com.brirelin.mobile.ecocrm.dao.TypeDeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.dao.UserDao;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import java.util.List;

public class ViewContentTable extends ActivityBase {

    private CustomFontProgressDialog dialog;

    private UserDao userDao;
    private ParamEcocrmDao paramEcocrmDao;
    private LogEcoMobileDao logEcoMobileDao;
    private DeplacementCommercialDao deplacementCommercialDao;
    private TypeDeplacementCommercialDao typeDeplacementCommercialDao;
    private ClientDao clientDao;
    private CommercialDao commercialDao;

    private CustomFontTextView cftv_intituletable;

    /**
     * Query result set by getInfosTable and read back through getValuesFromDB. getContentTable
     * closes it after one pass. It stays null when the label matches no table.
     */
    private Cursor cursorTable;
    /**
     * Column names of the current table, in the same order as the cursor's columns, so index j
     * addresses the same field in both. It starts empty, so the header and cell loops do nothing
     * when no label matched.
     */
    private String[] listChamps = new String[0];

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The label must be one of the exact names tested in getInfosTable. A missing extra gives
        // null, and the equals calls there then throw.
        String IntituleTable = getIntent().getStringExtra("TABLE_NAME");// recuperation du nom de la table à partir l'activity précedente!

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_details_table);

        txtv_titre_activity.setText(getString(R.string.TXT_Tables));
        rl_idTabbarEcocrm.setBackgroundResource(R.drawable.rf_fond_action_bar_vert);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        cftv_intituletable = (CustomFontTextView) findViewById(R.id.txtNomTable);
        cftv_intituletable.setText(IntituleTable);

        // Charger les objet DAO
        userDao = daoSession.getUserDao();

        paramEcocrmDao = daoSession.getParamEcocrmDao();

        logEcoMobileDao = daoSession.getLogEcoMobileDao();

        deplacementCommercialDao = daoSession.getDeplacementCommercialDao();

        typeDeplacementCommercialDao = daoSession.getTypeDeplacementCommercialDao();

        clientDao=daoSession.getClientDao();

        commercialDao=daoSession.getCommercialDao();



        // Each stored user overwrites the session user key in turn, so the key of the last user
        // returned by loadAll is kept.
        List<User> users = userDao.loadAll();

        //parcourir les utilisateurs enregistrés
        for (User u : users) {
            //attribuer la clef du user connecter
            SessionUserUtils.setClefUser(u.getClefUser());
        }

        webView = (WebView) findViewById(R.id.WebViewContentTable);
        // Callback keeps link navigation inside this WebView.
        webView.setWebViewClient(new Callback());
        WebSettings webSettings = webView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
        webSettings.setBuiltInZoomControls(true);

        // The dialog is shown and dismissed within this one onCreate call on the UI thread, around
        // the synchronous page build.
        dialog = CustomFontProgressDialog.show(this,
                "Chargement de la base de donnée",
                "Veuillez patienter...",
                false, false, null);
        Log.e("ViewContent", "ViewContent");
        // The label is read again from the intent; it is the same extra already held in
        // IntituleTable.
        String stringTextHtml = getContentTable(getIntent().getStringExtra("TABLE_NAME"));
        // The asset base URL lets the relative css/style.css link in the generated head resolve to
        // a file in the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", stringTextHtml, "text/html", "UTF-8", "");
        dialog.dismiss();

    }

    /**
     * Builds the whole page: a header row of column names, then one row per cursor record, wrapped
     * with the stylesheet link and the title. getInfosTable runs first because both the header and
     * the cells depend on the listChamps and cursor it sets.
     */
    private String getContentTable(String nomTable) {
        Log.e("ViewContent", "getContentTable");

        String stringBody = "<body>";

        String stringFinBody = "</body>";

        String stringTitre = "<p>Listes des données</p>";

        String stringFinTable = "</table>";

        getInfosTable(nomTable);
        String ligneRow = "";
        String stringTable;
        String stringOuvTable;
        // Header row style; odd data rows reuse the same background below.
        String stringOuvTh = "<tr style='background-color:#D4F7EB;font-family: arial;'>";
        // ligne d'entête avec le nom des colonnes
        for (int i = 0; i < listChamps.length; i++) {
            stringOuvTh += "<td>&nbsp;<strong>" + listChamps[i] + "</strong>&nbsp;</td>";
        }
        stringOuvTh += "</tr>";
        stringTable = "<table border='0' cellpadding='0' cellspacing='0' borderColor='gray'>" + stringOuvTh;

        Cursor c = getValuesFromDB();
        if (c != null) {
            int i = 0;
            // An empty result leaves ligneRow empty, so only the header row is rendered.
            if (c.moveToFirst()) {
                ligneRow = "";
                do {
                    // Rows alternate on the counter i: rows 0, 2, 4 take the first background and
                    // rows 1, 3, 5 take the header's background.
                    stringOuvTable = "<tr " + ((i % 2 == 0) ?
                            " style='background-color:#EEFAF6;font-family: arial;'>" : " style='background-color:#D4F7EB;font-family: arial;'>") + "";
                    for (int j = 0; j < listChamps.length; j++) {
                        String s = "";
                        // la colonne 3 de la table USER est masquée
                        if (nomTable.equals("USER") && j == 3) {
                            // Every word character is replaced by '*', e.g. "ab1!" becomes "***!";
                            // other characters are kept. SQL NULL is shown as an empty cell.
                            s = (c.getString(j) != null) ? c.getString(j).replaceAll("\\w", "*") : "";
                        } else {
                            s = (c.getString(j) != null) ? c.getString(j) : "";
                        }
                        // Cell text is HTML-escaped, so a value such as a<b is displayed literally
                        // instead of being parsed as markup.
                        stringOuvTable += "<td>" + TextUtils.htmlEncode(s) + "</td>";
                    }
                    ligneRow += stringOuvTable + "</tr>";
                    i++;
                } while (c.moveToNext());
            }
            // Closed here because the cursor is needed only for this single pass.
            c.close();
        }
        stringTable += ligneRow;
        // stringFinTable is reassigned to the complete table, replacing its initial value that
        // held only the closing tag.
        stringFinTable = stringTable + "</table>";

        stringBody = "<html>" +
                "<head><link rel='stylesheet' type='text/css' href='css/style.css'></head>" +
                "" + stringBody + "" +
                stringTitre +
                stringFinTable +
                stringFinBody +
                "</html>";

        return stringBody;

    }

    /**
     * Queries the table whose label matches tableName and stores the cursor and column list in the
     * fields. Each branch sorts on the DAO's Id column, descending, under the LOCALIZED collation,
     * and passes "100" as the limit. At most 100 rows come back, highest Ids first. Labels match
     * exactly and case-sensitively. An unmatched label leaves both fields unchanged.
     */
    private void getInfosTable(String tableName) {
        String orderBy;
        if (tableName.equals("USER")) {
            orderBy = UserDao.Properties.Id.columnName + " COLLATE LOCALIZED DESC";
            cursorTable = db.query(
                    userDao.getTablename(),
                    userDao.getAllColumns(),
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    "100");
            // The same array used for the queried columns, which keeps the header labels aligned
            // with the cursor indexes.
            listChamps = userDao.getAllColumns();
        }
        if (tableName.equals("LOG ECOMOBILE")) {
            orderBy = LogEcoMobileDao.Properties.Id.columnName + " COLLATE LOCALIZED DESC";
            cursorTable = db.query(
                    logEcoMobileDao.getTablename(),
                    logEcoMobileDao.getAllColumns(),
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    "100");
            listChamps = logEcoMobileDao.getAllColumns();
        }
        if (tableName.equals("PARAM ECOCRM")) {
            orderBy = ParamEcocrmDao.Properties.Id.columnName + " COLLATE LOCALIZED DESC";
            cursorTable = db.query(
                    paramEcocrmDao.getTablename(),
                    paramEcocrmDao.getAllColumns(),
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    "100");
            listChamps = paramEcocrmDao.getAllColumns();
        }
        if (tableName.equals("DEPLACEMENT COMMERCIALE")) {
            orderBy = DeplacementCommercialDao.Properties.Id.columnName + " COLLATE LOCALIZED DESC";
            cursorTable = db.query(
                    deplacementCommercialDao.getTablename(),
                    deplacementCommercialDao.getAllColumns(),
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    "100");
            listChamps = deplacementCommercialDao.getAllColumns();
        }
        if (tableName.equals("TYPE DEPLACEMENT COMMERCIALE")) {
            orderBy = TypeDeplacementCommercialDao.Properties.Id.columnName + " COLLATE LOCALIZED DESC";
            cursorTable = db.query(
                    typeDeplacementCommercialDao.getTablename(),
                    typeDeplacementCommercialDao.getAllColumns(),
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    "100");
            listChamps = typeDeplacementCommercialDao.getAllColumns();
        }
        if (tableName.equals("CLIENT")) {
            orderBy = ClientDao.Properties.Id.columnName + " COLLATE LOCALIZED DESC";
            cursorTable = db.query(
                    clientDao.getTablename(),
                    clientDao.getAllColumns(),
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    "100");
            listChamps = clientDao.getAllColumns();
        }
        if (tableName.equals("COMMERCIAL")) {
            orderBy = CommercialDao.Properties.Id.columnName + " COLLATE LOCALIZED DESC";
            cursorTable = db.query(
                    commercialDao.getTablename(),
                    commercialDao.getAllColumns(),
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    "100");
            listChamps = commercialDao.getAllColumns();
        }

        if (tableName.equals("CONTACT CLIENT")) {
            orderBy = ContactClientDao.Properties.Id.columnName + " COLLATE LOCALIZED DESC";
            cursorTable = db.query(
                    contactClientDao.getTablename(),
                    contactClientDao.getAllColumns(),
                    null,
                    null,
                    null,
                    null,
                    orderBy,
                    "100");
            listChamps = contactClientDao.getAllColumns();
        }

    }

    /**
     * Returns the cursor left by the last getInfosTable call, which may be null.
     */
    private Cursor getValuesFromDB() {
        return cursorTable;
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView itself load any link tapped
     * in the page, instead of handing it to another app.
     */
    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }
    }
}
