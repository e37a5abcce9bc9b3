/*
 * Records a sound for one button and subbutton slot, lets the user play it back and saves it,
 * returning the saved name. Recording, playback and the temporary take are held by App, so this
 * activity only starts and stops them and mirrors their state in its views. UpdateRecording
 * messages drive the display: they switch to the stop view, update the elapsed time or return to
 * the record view. The caller must pass BUTTON and SUBBUTTON extras, which saving requires, and
 * the back key is consumed.
 */
package com.renvazo.stepmowik;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvazo.gadaczek.R;
import com.syrafen.common.Dbg;
import com.syrafen.common.EnvyActivity;
import com.syrafen.common.IMmCall;
import com.syrafen.inspect.ExceptionHandler;

import java.io.IOException;

public class Recorder extends EnvyActivity {
	public static final String BUTTON = "b";
	public static final String SUBBUTTON = "s";
	public static final String RESULT = "result";

	public static final String TIME = "time";

	private ImageView playView;
	private ImageView recStartStopView;
	private TextView timeView;
	private ImageView saveView;
	private TextView todoView;

	private App app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.recorder);
		setResult(RESULT_CANCELED);

		app = (App) getApplication();

		todoView = findViewById(R.id.RecorderTodo);
		
		findViewById(R.id.RecorderCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dbg.d("CLICKED cancel");
				stopRecording();
				finish();
			}
		});
		findViewById(R.id.RecorderSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRecording();
			}
		});
		playView = findViewById(R.id.RecorderPlay);
		playView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dbg.d("CLICKED Play");
				playRecord();
			}
		});
		recStartStopView = findViewById(R.id.RecorderRecStop);
		recStartStopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startStopRecording();
			}
		});
		timeView = findViewById(R.id.RecorderText);

		saveView = findViewById(R.id.RecorderSaveImage);

		// init
		if( savedInstanceState == null ) {
			AudioFiler.getInstance().deleteTemp();
		}

		// The views are rebuilt from App's state, not from the bundle, so a recording still
		// running after recreation shows the stop view.
		if( app.isRecording() ) {
			configToStop();
			nokToSave();
		} else {
			configToRecord();
			if( app.hasRecording() ) {
				setRecTime(app.getRecordingTime());
				okToSave();
			} else {
				setRecTime(-1);
				nokToSave();
			}
		}
		
		Ga.hit(getApplication(), "recorder");
	}

	private void setRecTime(int time) {
		Dbg.d("time=" + time);
		// time is in hundredths of a second. For example, 12345 gives s100 = 45, s = 123 % 60 = 3
		// and m = 2, shown as "02:03:45". Minutes are not wrapped, and a negative time shows the
		// placeholder.
		if( time < 0 ) {
			timeView.setText("--:--:--");
		} else {
			int s100 = time % 100;
			int s = (time/100) % 60;
			int m = ((time/100) / 60);
			timeView.setText(String.format("%02d:%02d:%02d",  m, s, s100));
		}
	}

	private void okToSave() {
		saveView.setImageResource(R.drawable.rec_ok_green);
	}

	private void nokToSave() {
		saveView.setImageResource(R.drawable.rec_ok);
	}

	protected void startStopRecording() {
		if( !app.isRecording() ) {
			// Playback is stopped before recording starts. This method does not touch the views;
			// they change when an UpdateRecording message is handled.
			app.stopPlaying();
			app.startRecording();
		} else {
			app.stopRecording();
		}
	}

	private void configToStop() {
		// make appear stop view
		todoView.setText(R.string.finish);
		todoView.setTextColor(0xffED6339);
		recStartStopView.setImageResource(R.drawable.microphone_red);
		// The wobble animation runs while the stop view is shown; configToRecord clears it.
		recStartStopView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.wobble));
		playView.setImageResource(R.drawable.speaker);
	}

	
	private void configToRecord() {
			// make appear record view
			todoView.setText(R.string.record);
			todoView.setTextColor(0xffABD4AD);
			recStartStopView.setImageResource(R.drawable.microphone_green);
			recStartStopView.clearAnimation();
			// The play and save images turn green only when App holds a take.
			if( app.hasRecording() ) {
				playView.setImageResource(R.drawable.speaker_green);
				okToSave();
			} else {
				playView.setImageResource(R.drawable.speaker);
				nokToSave();
			}
	}

	/**
	 * Register all permitted actions
	 */
	@Override
	protected void onRegisterActions() {
		addForegroundAction(UpdateRecording.class, new IMmCall() {
			@Override
			public void invoke(Intent intent){
				UpdateRecording msg = new UpdateRecording(Recorder.this, intent);
				// State 0 shows the stop view, state 1 carries the elapsed time in hundredths for
				// setRecTime, and state 2 restores the record view; other values are ignored.
				switch( msg.STATE.get() ) {
				case 0:
					configToStop();
					break;
				case 1:
					int time = msg.TIME.get();
					setRecTime(time);
					break;
				case 2:
					configToRecord();
					break;
				}
		    }});
		// This second registration handles only state 2, restoring the record view.
		addAction(UpdateRecording.class, new IMmCall() {
			@Override
			public void invoke(Intent intent){
				UpdateRecording msg = new UpdateRecording(Recorder.this, intent);
				switch( msg.STATE.get() ) {
				case 2:
					configToRecord();
					break;
				}
		    }});
		super.onRegisterActions();
	}
	

	protected void playRecord() {
		Dbg.d("Play recording");
		if( app.hasRecording() ) {
			app.playTemp();
		}
	}

	protected void saveRecording() {
		Dbg.d("Save recording");
		if( app.hasRecording() ) {
			Dbg.i("SAVE!");
			// Both indices default to -1, so saving when the caller omitted either extra throws
			// IllegalArgumentException.
			int b = getIntent().getIntExtra(Recorder.BUTTON, -1);
			int s = getIntent().getIntExtra(Recorder.SUBBUTTON, -1);
			if( b < 0 || s < 0 ) {
				throw new IllegalArgumentException("button/subbuton nt passed to recorder ("+b+"/"+s+")");
			}

			// The name joins the source's layout index with the button and subbutton; for example,
			// layout 3, button 1 and subbutton 0 give "lay_3_1_0".
			String name =  "lay_" + app.getSource().getLayoutIndex() + "_" + b + "_" + s;
			Dbg.i("Save -> " + name);

			// The duration is read before saving and is returned under TIME alongside the name and
			// both indices.
			int time = app.getRecordingTime();

			try {
				app.saveRecording(name);
				Intent i = new Intent();
				i.putExtra(Recorder.RESULT, name);
				i.putExtra(Recorder.BUTTON, b);
				i.putExtra(Recorder.SUBBUTTON, s);
				i.putExtra(Recorder.TIME, time);
				setResult(RESULT_OK, i);
				finish();
			} catch( IOException e ) {
				Dbg.e(e);
				ExceptionHandler.incident(e);
				finish();
			}
		}
	}

	protected void stopRecording() {
		Dbg.d("Stop recording");
		// The guard lets Cancel be pressed when nothing is recording.
		if( app.isRecording() ) {
			app.stopRecording();
		}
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed without any action; every other key goes to the default handling.
			handled = true;
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
