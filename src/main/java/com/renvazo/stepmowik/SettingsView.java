/*
 * Each control writes straight to the AppSettings singleton. The seek bar stores the volume on
 * every move. The PIN button starts Pinpad either to set a PIN or to check and remove it. The
 * layout button asks for confirmation before starting SelectLayout. Answers from those screens
 * return through onActivityResult, told apart by the three request codes. Only a confirmed layout
 * choice switches this screen's own result from RESULT_CANCELED to RESULT_OK.
 */
package com.renvazo.stepmowik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import com.renvazo.gadaczek.R;
import com.syrafen.common.EnvyActivity;

/**
 * Settings: the buttons layout (shown when started with LAYOUT true), the volume, the PIN that
 * guards editing, and the user's data. A layout change returns RESULT_OK so the grid is rebuilt.
 */
public class SettingsView extends EnvyActivity {
	public static final String LAYOUT = "lay";

	/**
	 * onActivityResult tells the child screens apart by these codes, so the three values must stay
	 * distinct.
	 */
	private static final int REQ_LAYOUT = 1;
	private static final int REQ_SET_PIN = 2;
	private static final int REQ_RESET_PIN = 3;

	private AppSettings conf;
	private Button pinButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);
		setResult(RESULT_CANCELED);
		conf = AppSettings.getInstance();

		// The frame is hidden unless the caller passed LAYOUT true, so without that extra no
		// layout change can start from here.
		findViewById(R.id.SettChLayoutFrame).setVisibility(
				getIntent().getBooleanExtra(LAYOUT, false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.SettChLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askLayoutChange();
			}
		});

		SeekBar volume = findViewById(R.id.SettVolBar);
		// The range 0..99 matches the 99 that playVolumeTest divides by. Changing one without the
		// other skews the volume mapping.
		volume.setMax(99);
		volume.setProgress(conf.getInitVol());
		volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				conf.setInitVol(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		findViewById(R.id.SettVolTestButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVolumeTest();
			}
		});

		pinButton = findViewById(R.id.SettPinForEdit);
		pinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SettingsView.this, Pinpad.class);
				// With a PIN stored, Pinpad gets it to check against and the answer comes back as
				// REQ_RESET_PIN. With none, Pinpad only asks for a new one.
				if (conf.hasPinForEdit()) {
					i.putExtra(Pinpad.PARAM_LABEL, getString(R.string.enter_pin_to_edit));
					i.putExtra(Pinpad.PARAM_PIN, conf.getPinForEdit());
					startActivityForResult(i, REQ_RESET_PIN);
				} else {
					i.putExtra(Pinpad.PARAM_LABEL, getString(R.string.setup_pin));
					startActivityForResult(i, REQ_SET_PIN);
				}
			}
		});
		// Called after the listener is set so the label shows the stored PIN state from the start.
		updatePinButton();

		findViewById(R.id.SettUserData).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SettingsView.this, UserData.class);
				i.putExtra(UserData.REEDIT, true);
				startActivity(i);
			}
		});
		Ga.hit(getApplication(), "settings");
	}

	private void updatePinButton() {
		pinButton.setText(conf.hasPinForEdit() ? R.string.remove_pin : R.string.setup_pin);
	}

	private void askLayoutChange() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_common_notify_title)
				.setMessage(R.string.layout_change_will_cause_loss)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int which) {
						startActivityForResult(new Intent(SettingsView.this, SelectLayout.class), REQ_LAYOUT);
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}

	/** Sets the music stream as StepByStep does on resume and plays the test sound. */
	private void playVolumeTest() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The saved 0..99 value is scaled to the stream's own maximum. For example, 50 with a
		// maximum of 15 gives 50/99*15 = 7.57, truncated to 7, and 99 gives the full 15.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((conf.getInitVol() / 99f) * max), 0);
		MediaPlayer player = MediaPlayer.create(this, R.raw.vol_test);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player is held only by the local variable, so it is released here once
					// the sound ends.
					mp.release();
				}
			});
			player.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled answers are ignored, so backing out of Pinpad or SelectLayout leaves the
		// settings untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_LAYOUT:
				int index = data.getIntExtra(SelectLayout.RESULT, -1);
				// The chosen index is stored first and then its saved layout data is cleared, the
				// loss the confirmation dialog warned about.
				conf.setLayoutIndex(index);
				conf.clearLayoutData(index);
				setResult(RESULT_OK);
				break;
			case REQ_SET_PIN:
				// Whatever PIN Pinpad returned becomes the PIN that guards editing.
				conf.setPinForEdit(data.getStringExtra(Pinpad.RESULT_PIN));
				break;
			case REQ_RESET_PIN:
				// The entered PIN is compared with the stored one. Only a match removes it. A
				// mismatch shows an error and keeps the PIN.
				if (data.getStringExtra(Pinpad.RESULT_PIN).equals(conf.getPinForEdit())) {
					conf.resetPinForEdit();
					showInfoDialog(getString(R.string.pin_removed));
				} else {
					showErrorDialog(getString(R.string.incorrect_pin));
				}
				break;
			}
			// Runs after every OK answer so the button label follows a PIN that was just set or
			// removed.
			updatePinButton();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
