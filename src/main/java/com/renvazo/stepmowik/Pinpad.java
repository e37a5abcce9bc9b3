/*
 * Collects a four-digit PIN from on-screen digit buttons and returns it to the caller under
 * RESULT_PIN with RESULT_OK. setPin and checkPin start it for a result, each with different prompt
 * text in PARAM_LABEL. Digit presses append to pinView, the reset button empties it, and OK
 * returns only when exactly four characters are entered. Every other way out, including Exit,
 * leaves the RESULT_CANCELED set during onCreate.
 */
package com.renvazo.stepmowik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renvazo.gadaczek.R;
import com.syrafen.common.EnvyActivity;

public class Pinpad extends EnvyActivity {
	private static final int PIN_DIGITS = 4;

	TextView labelView;
	TextView pinView;

	public static final String PARAM_LABEL = "label";
	public static final String PARAM_VISIBLE = "visi";
	public static final String RESULT_PIN = "newpin";
	public static final String PARAM_PIN = "oldpin";

	public static void setPin(Activity act, int requestCode) {
		Intent intent = new Intent(act, Pinpad.class);
		// SINGLE_TOP together with CLEAR_TOP reuses an existing Pinpad in the task instead of
		// stacking a second one, clearing any activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(PARAM_LABEL, act.getString(R.string.setup_pin));
		act.startActivityForResult(intent, requestCode);
	}

	public static void checkPin(Activity act, int requestCode) {
		Intent intent = new Intent(act, Pinpad.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(PARAM_LABEL, act.getString(R.string.enter_pin_to_edit));
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_OPTIONS_PANEL);
		setContentView(R.layout.pinpad);

		View.OnClickListener numclick = new View.OnClickListener() {
			@Override
			public void onClick(View source) {
				// The appended digit is the pressed button's own label text, so the layout's
				// button captions define what gets entered.
				digitClicked(((Button) source).getText().toString());
			}
		};

		labelView = findViewById(R.id.PinpadMsg);
		labelView.setText(getIntent().getStringExtra(PARAM_LABEL));

		pinView = findViewById(R.id.PinpadPin);
		pinView.setText("");

		findViewById(R.id.PinpadBtn0).setOnClickListener(numclick);
		findViewById(R.id.PinpadBtn1).setOnClickListener(numclick);
		findViewById(R.id.PinpadBtn2).setOnClickListener(numclick);
		findViewById(R.id.PinpadBtn3).setOnClickListener(numclick);
		findViewById(R.id.PinpadBtn4).setOnClickListener(numclick);
		findViewById(R.id.PinpadBtn5).setOnClickListener(numclick);
		findViewById(R.id.PinpadBtn6).setOnClickListener(numclick);
		findViewById(R.id.PinpadBtn7).setOnClickListener(numclick);
		findViewById(R.id.PinpadBtn8).setOnClickListener(numclick);
		findViewById(R.id.PinpadBtn9).setOnClickListener(numclick);

		// Without the PARAM_VISIBLE extra the default false applies, and the digits are masked as
		// a password.
		if( getIntent().getBooleanExtra(PARAM_VISIBLE, false) ) {
			pinView.setInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			pinView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		findViewById(R.id.PinpadBtnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				okClicked();
			}
		});

		findViewById(R.id.PinpadBtnExit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		findViewById(R.id.pinpadResetButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pinView.setText("");
			}
		});

		// Set last in onCreate, so Exit, back or any failure to confirm reports cancellation.
		setResult(RESULT_CANCELED);

		Ga.hit(getApplication(), "pin_pad");
	}

	protected void okClicked() {
		// Only the length is checked: "123" shows an error and the screen stays open with those
		// digits kept.
		if( pinView.getText().toString().length() != PIN_DIGITS ) {
			showErrorDialog(getString(R.string.pin_must_have_4));
		} else {
			Intent rep = new Intent();
			rep.putExtra(RESULT_PIN, pinView.getText().toString());
			setResult(RESULT_OK, rep);
			finish();
		}
	}

	protected void digitClicked(String digit) {
		// A fifth press is refused with a warning, so the digit buttons can never make the PIN
		// longer than four characters.
		if( pinView.getText().toString().length() == PIN_DIGITS ) {
			showWarningDialog(getString(R.string.pin_must_have_4));
		} else {
			pinView.setText(pinView.getText().toString() + digit);
		}
	}
}
