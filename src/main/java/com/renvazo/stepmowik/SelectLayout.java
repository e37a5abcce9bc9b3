/*
 * Shows the names from the application's current button source as a list and answers the caller
 * with the tapped row's position under RESULT. Leaving without a tap keeps the RESULT_CANCELED set
 * at start.
 */
package com.renvazo.stepmowik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvazo.gadaczek.R;
import com.syrafen.common.EnvyActivity;

/**
 * Lists the layouts of the current button source; a tap returns the chosen index under RESULT.
 */
public class SelectLayout extends EnvyActivity {
	public static final String RESULT = "result";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_layout);
		// Set before any tap can happen, so Back alone reports a cancel and the caller changes
		// nothing.
		setResult(RESULT_CANCELED);

		String[] names = ((App) getApplication()).getSource().names();
		ListView list = findViewById(R.id.SelPkgList);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.sel_pkg_item, R.id.SelPkgItemText, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent rep = new Intent();
				// The row position is the index into names: tapping the first row returns 0.
				// SettingsView reads it with a default of -1.
				rep.putExtra(RESULT, position);
				setResult(RESULT_OK, rep);
				finish();
			}
		});
		Ga.hit(getApplication(), "select_layout");
	}
}
