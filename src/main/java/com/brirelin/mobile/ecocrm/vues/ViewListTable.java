/*
 * Lists the names in the inherited LIST_TABLES array with the stock one-line list item. A tap
 * starts ViewContentTable with the chosen name.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirelin.mobile.ecocrm.R;

/**
 * Liste des tables de la base (Parameters.LIST_TABLES) ; un appui ouvre le contenu de la table.
 */
public class ViewListTable extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_table);
        txtv_titre_activity.setText(getString(R.string.TXT_Tables));

        ListView listTables = (ListView) findViewById(R.id.listTables);
        listTables.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, LIST_TABLES));
        listTables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ViewListTable.this, ViewContentTable.class);
                // The adapter shows LIST_TABLES in its own order, so position indexes the same
                // array. The name travels in the TABLE_NAME extra.
                intent.putExtra("TABLE_NAME", LIST_TABLES[position]);
                startActivity(intent);
            }
        });
    }
}
