/*
 * Activity that only shows the no_storage layout without a title bar; it registers no listeners
 * and sets no result of its own.
 */
package com.renvazo.stepmowik;

import android.os.Bundle;
import android.view.Window;

import com.renvazo.gadaczek.R;
import com.syrafen.common.EnvyActivity;

public class NoStorage extends EnvyActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.no_storage);
		
		Ga.hit(this.getApplication(), "no_storage");

	}
}
