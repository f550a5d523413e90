/*
 * Logs in, opens the planning screen and follows its database menu item to the table list, then
 * checks the list's size and what clicking one of its rows starts. Table contents are read from
 * the HTML last loaded into the content screen's WebView. The rows helper opens that screen
 * directly with a TABLE_NAME extra, so those checks do not go through the list click.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database viewer: list of tables, then a table's rows. */
@RunWith(RobolectricTestRunner.class)
public class ViewTablesTest extends EcoCrmTestSupport {

    /**
     * Returns the data of the last loadDataWithBaseURL call on WebViewContentTable, which is the
     * HTML the screen built for the named table.
     */
    private static String rows(String table) {
        Intent intent = new Intent();
        intent.putExtra("TABLE_NAME", table);
        ViewContentTable content = open(ViewContentTable.class, intent);
        return shadowOf((WebView) content.findViewById(R.id.WebViewContentTable)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theMenuListsTheTablesAndATableShowsItsRows() {
        login();
        PlanningMonthActivity planning = open(PlanningMonthActivity.class, new Intent());
        shadowOf(planning).clickMenuItem(R.id.menu_bd);
        Intent list = shadowOf(planning).getNextStartedActivity();
        ViewListTable tables = open(ViewListTable.class, list);
        ListView listView = tables.findViewById(R.id.listTables);
        // Eight tables are listed, and their order matters: index 3 must be CLIENT for the check
        // below.
        assertEquals(8, listView.getAdapter().getCount());

        // Clicking the fourth row (index 3) starts an activity whose TABLE_NAME extra is checked
        // as CLIENT.
        shadowOf(listView).performItemClick(3);
        Intent content = shadowOf(tables).getNextStartedActivity();
        assertEquals("CLIENT", content.getStringExtra("TABLE_NAME"));
        String clients = rows("CLIENT");
        assertTrue(clients.contains("Garage Moreau"));
        // The CLIENT HTML holds both a column heading (NOM_CLIENT) and a row value (Garage
        // Moreau).
        assertTrue(clients.contains("NOM_CLIENT"));
    }

    @Test
    public void theUsersPasswordIsMasked() {
        login();
        String users = rows("USER");
        // In the USER table, the demo row's password cell reads **** rather than the stored value.
        assertTrue(users.contains("<td>demo</td><td>****</td>"));
        // An unknown table name gives HTML without the demo row, so the row above comes only from
        // USER.
        assertFalse(rows("UNKNOWN").contains("<td>demo</td>"));
    }
}
