/*
 * Shows four color buttons and returns the tapped one's index, 0 to 3, as an int extra under
 * RESULT with RESULT_OK. Each button's tag holds its index, which also picks its background from
 * COLORS; leaving without a tap keeps the RESULT_CANCELED set in onCreate.
 */
package com.renvazo.stepmowik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renvazo.gadaczek.R;
import com.syrafen.common.Dbg;
import com.syrafen.common.EnvyActivity;

public class ColorSelect extends EnvyActivity {
public static final String RESULT = "result";

/**
 * Indexed by color number 0 to 3, the same number the picker returns; COLORS_PUSHED follows the
 * same order.
 */
public static final int COLORS[] = { R.drawable.btn_x_1_u, R.drawable.btn_x_2_u, R.drawable.btn_x_3_u, R.drawable.btn_x_4_u };
public static final int COLORS_PUSHED[] = { R.drawable.btn_x_1_d, R.drawable.btn_x_2_d, R.drawable.btn_x_3_d, R.drawable.btn_x_4_d };

private final View.OnClickListener mColorClicker = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		colorPicked((Integer) v.getTag());
	}
};

/**
 * color must be 0 to 3 to index COLORS; the Integer tag is what the shared click listener reads
 * back and passes to colorPicked.
 */
private void setColor(View view, int color) {
	view.setOnClickListener(mColorClicker);
	view.setBackgroundResource(COLORS[color]);
	view.setTag(Integer.valueOf(color));
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.color_select);
	setResult(RESULT_CANCELED);
	setColor(findViewById(R.id.CSColor0), 0);
	setColor(findViewById(R.id.CSColor1), 1);
	setColor(findViewById(R.id.CSColor2), 2);
	setColor(findViewById(R.id.CSColor3), 3);
	Ga.hit(getApplication(), "color_picker");
}

/**
 * Packs the index under RESULT, marks the result OK and closes the activity, so each pick ends the
 * picker.
 */
private void reply(int color) {
	Intent rep = new Intent();
	rep.putExtra(RESULT, color);
	setResult(RESULT_OK, rep);
	finish();
}

protected void colorPicked(int color) {
	Dbg.d("color picked "+color);
	reply(color);
}

@Override
protected void onResume() {
	super.onResume();
}

@Override
public void onPause() {
	super.onPause();
}

@Override
public void onDestroy() {
	super.onDestroy();
}

@Override
public void onSaveInstanceState(Bundle savedInstanceState) {
	super.onSaveInstanceState(savedInstanceState);
}
}
