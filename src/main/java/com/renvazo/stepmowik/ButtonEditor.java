/*
 * Lets the user edit one audio button from the app's shared ButtonsSource: its picture (app asset,
 * file, camera photo or digit), its background color, and the ordered audio slots it plays.
 * onCreate copies the button at the BUTTON index and all edits go to that copy, which survives
 * configuration changes through onRetainNonConfigurationInstance. Pickers, the camera and the
 * recorder are started with startActivityForResult, and onActivityResult writes what they return
 * into the copy and refreshes the views. Only save() writes the copy back into the source and
 * reports RESULT_OK. Playback progress arrives as UpdatePlaying messages that show, advance and
 * hide a cover over the editor.
 */
package com.renvazo.stepmowik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvazo.gadaczek.R;
import com.renvazo.stepmowik.ButtonsSource.AudioButton.AudioSubbutton;
import com.syrafen.common.BitmapHelpers;
import com.syrafen.common.Dbg;
import com.syrafen.common.EnvyActivity;
import com.syrafen.common.IMmCall;
import com.syrafen.inspect.ExceptionHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public class ButtonEditor extends EnvyActivity {
	
	final int img_edge_max = 400;
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * which picker, camera capture or recording a result belongs to.
	 */
	private static final int REQ_APP_IMAGE = 1;
	private static final int REQ_CAP_IMAGE = 2;
	private static final int REQ_SD_IMAGE  = 3;
	private static final int REQ_COLOR     = 4;
	private static final int REQ_RECORD	   = 5;
	
	/**
	 * Intent extra keys: BUTTON carries the index of the button in the source (read with default
	 * -1), ALLOW_BKG_CHANGE defaults to true when absent.
	 */
	public final static String BUTTON = "bid";
	public final static String ALLOW_BKG_CHANGE = "bkg";
	public final static String ALL_COLOR = "color";

	Button buttonAppGraph;
	Button buttonUserGraph;
	Button buttonCamGraph;
	Button buttonDigitGraph;
	ImageView trashIcon;
	ImageView buttonImageView;
	ProgressBar playerBar;
	View playerCover;
	View buttonBkgView;
	TextView buttonTextView;
	CheckBox buttonColorAll;
	RecordsAdapter adapter;

	private AppSettings setts;
	private boolean dirty;

	LayoutInflater inflater;
	
	ButtonsSource source;
	int button_index;
	/**
	 * Working copy of the edited button; the source keeps the old version until save() stores this
	 * one at button_index.
	 */
	ButtonsSource.AudioButton button;
	private ListView records;
	/**
	 * When false, the color chooser and the remove-all-records control are hidden and the
	 * background uses a fixed drawable instead of the button's color.
	 */
	private boolean ch_bkg;
	
	// for tracking playing progress
	App app;

	/**
	 * Hands the working copy to the next instance on a configuration change, so unsaved edits
	 * survive rotation instead of being recopied from the source.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return (button);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setts = AppSettings.getInstance();
		app = (App)getApplication();
		
		setContentView(R.layout.button_editor);
		// Starts as canceled so leaving by any path other than save() tells the caller nothing
		// changed; save() switches it to RESULT_OK.
		setResult(RESULT_CANCELED);

		ch_bkg = getIntent().getBooleanExtra(ALLOW_BKG_CHANGE, true);
		
		if (ch_bkg) {
			findViewById(R.id.NBButtonColorFrame).setVisibility(View.VISIBLE);
			findViewById(R.id.NBRemRecords).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.NBButtonColorFrame).setVisibility(View.GONE);
			findViewById(R.id.NBRemRecords).setVisibility(View.GONE);
		}
		
		source = ((App) getApplication()).getSource();
		button_index = getIntent().getIntExtra(BUTTON, -1);
		// A retained copy from a configuration change wins over a fresh copy; copying again would
		// drop the user's edits.
		if (getLastNonConfigurationInstance() != null) {
			button = (ButtonsSource.AudioButton)getLastNonConfigurationInstance();
		} else {
			try {
				// copy() keeps edits out of the shared source; if cloning fails the activity
				// cannot work, so onCreate ends with IllegalArgumentException.
				button = source.get(button_index).copy();
			} catch (JSONException e) {
				Dbg.e(e);
				throw new IllegalArgumentException("Couldn't clone button");
			}
		}

		buttonImageView = findViewById(R.id.NBButtonImage);
		buttonBkgView = findViewById(R.id.NBButtonBkg);
		buttonTextView = findViewById(R.id.NBButtonText);
		buttonColorAll = findViewById(R.id.NBButtonColorAll);
		
		records = findViewById(R.id.NBRecords);
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		adapter = new RecordsAdapter();
		records.setAdapter(adapter);

		buttonUserGraph = findViewById(R.id.NBButtonSdGraph);
		buttonUserGraph.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Ga.edit(getApplication(), "from_file");
				Intent i = new Intent(ButtonEditor.this, OpenFile.class);
				startActivityForResult(i, REQ_SD_IMAGE);
			}
		});
		
		buttonAppGraph = findViewById(R.id.NBButtonPkgGraph);
		buttonAppGraph.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Ga.edit(getApplication(), "from_pkg");
				Intent i = new Intent(ButtonEditor.this, ImagePicker.class);
				startActivityForResult(i, REQ_APP_IMAGE);
			}
		});
		
		buttonDigitGraph = findViewById(R.id.NBButtonDigit);
		buttonDigitGraph.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Ga.edit(getApplication(), "from_digit");
				// A digit display needs no picked data, so the type is switched here directly
				// rather than through onActivityResult.
				button.setDispType(AudioSubbutton.TYPE_DIGIT);
				button.setDirty();
				updateButtonView();
			}
		});
		
		buttonCamGraph = findViewById(R.id.NBButtonTakePhoto);
		buttonCamGraph.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Ga.edit(getApplication(), "from_cam");
				dispatchTakePictureIntent(REQ_CAP_IMAGE);
			}
		});

		buttonImageView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {

			}
		});
		findViewById(R.id.NBButtonColor).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Ga.edit(getApplication(), "pick_color");
				pickButtonColor();
			}
		});
		findViewById(R.id.NBButtonSave).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Ga.edit(getApplication(), "save");
				try {
					ButtonEditor.this.save();
				} catch (JSONException e) {
					ExceptionHandler.incident(e);
					showErrorDialog(getString(R.string.couldnt_save_changes));
				}
			}
		});
		
		findViewById(R.id.NBRemRecords).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Ga.edit(getApplication(), "rem_recs");
				remRecords();
			}
		});
		
		trashIcon = findViewById(R.id.NBTrashView);
		// The list is given a fixed height of one cell_h per slot, so every row is laid out at
		// once; a button with four slots gets 400 pixels.
		records.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adapter.getCount() * adapter.cell_h));
		
		playerCover = findViewById(R.id.NBPlayerCover);
		playerBar = findViewById(R.id.NBPlayerCoverBar);
		findViewById(R.id.NBPlayerCoverButton).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				app.stopPlaying();
			}
		});

		// Brings the trash icon, background and picture in line with the copy, and shows the
		// player cover at once if playback was already running.
		updateTrashIcon();
		updButtonColor();
		updateButtonView();
		showCover(app.isPlaying());
		Ga.hit(getApplication(), "editor");
	}
	
	/**
	 * Supplies one row per audio slot of the button; getItem and getItemId return placeholders
	 * because rows are addressed only by the position stored in each control's tag.
	 */
	private class RecordsAdapter extends BaseAdapter {

		/**
		 * Row height in pixels, used both for each row's layout and for the total list height set
		 * in onCreate.
		 */
		public final int cell_h = 100;

		@Override
		public int getCount() {
			return button.count();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			// A slot may be recorded only when the slot before it holds audio, which keeps filled
			// slots contiguous from the first; for position 0 a fresh subbutton with audio set
			// stands in for the missing previous slot.
			AudioSubbutton prevAudio;
			if (position > 0) {
				prevAudio = button.get(position - 1);
			} else {
				prevAudio = button.new AudioSubbutton();
				prevAudio.audio = "faker";
			}
			AudioSubbutton audio = button.get(position);
			View r = view;
			// Only newly inflated rows get their size set; tags, images and listeners below are
			// reset on every call because a recycled row may have shown another position.
			if (r == null) {
				r = inflater.inflate(R.layout.record, null);
				RelativeLayout frame = r.findViewById(R.id.recordFrame);
				frame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cell_h));
			}
			
			ImageView rec = r.findViewById(R.id.RecordItemRecord);
			ImageView play = r.findViewById(R.id.RecordItemPlay);
			ImageView del = r.findViewById(R.id.RecordItemDelete);
			TextView text = r.findViewById(R.id.RecordItemText);
			
			// The shared click listeners read the slot index back from these tags.
			rec.setTag(position);
			play.setTag(position);
			del.setTag(position);
			
			// A null listener makes the control inert, so the grey icons cannot be clicked.
			if (prevAudio.isEmpty()) {
				rec.setImageResource(R.drawable.microphone);
				rec.setOnClickListener(null);
			} else {
				rec.setImageResource(R.drawable.microphone_green);
				rec.setOnClickListener(rec_clicker);
			}
			if (audio.isEmpty()) {
				text.setText("--:--:--");
				del.setImageResource(R.drawable.trash);
				del.setOnClickListener(null);
				play.setImageResource(R.drawable.speaker);
				play.setOnClickListener(null);
			} else {
				// time counts hundredths of a second: 12345 gives hmsec 45, then 123 gives sec 3,
				// leaving min 2, shown as "02:03:45"; minutes are not capped.
				int t = audio.time;
				int hmsec = t % 100; t /= 100;
				int sec   = t %  60; t /=  60;
				int min = t;
				text.setText(String.format("%02d:%02d:%02d", min, sec, hmsec));
				del.setImageResource(R.drawable.trash_red);
				del.setOnClickListener(del_clicker);
				play.setImageResource(R.drawable.speaker_green);
				play.setOnClickListener(play_clicker);
			}
			
			return r;
		}
	}
	
	private OnClickListener
	del_clicker = new OnClickListener() {
		@Override public void onClick(View v) {
			int pos = (Integer)v.getTag();
			Dbg.d("DEL: " + pos);
			// Sounds fill the slots from the first on: the later ones move up and the last empties.
			for (int i = pos; i < button.count() - 1; i++) {
				button.get(i).audio = button.get(i + 1).audio;
				button.get(i).time = button.get(i + 1).time;
			}
			// After the shift the last slot is cleared, so deleting slot 1 of A, B, C leaves A, C
			// and an empty slot.
			button.get(button.count() - 1).audio = null;
			button.get(button.count() - 1).time = 0;
			button.setDirty();
			adapter.notifyDataSetChanged();
			updateTrashIcon();
		}
	}, play_clicker = new OnClickListener() {
		@Override public void onClick(View v) {
			int pos = (Integer)v.getTag();
			Dbg.d("PLAY: " + pos);
			// Only attached to rows whose slot holds audio, so the stored path handed to the app's
			// player is set.
			app.play(button.get(pos).audio);
		}
	}, rec_clicker = new OnClickListener() {
		@Override public void onClick(View v) {
			int pos = (Integer)v.getTag();
			Dbg.d("REC: " + pos);
			Intent i = new Intent(ButtonEditor.this, Recorder.class);
			// The recorder sends BUTTON and SUBBUTTON back in its result. REQ_RECORD relies on SUBBUTTON to
			// choose the slot to fill.
			i.putExtra(Recorder.BUTTON, button_index);
			i.putExtra(Recorder.SUBBUTTON, pos);
			startActivityForResult(i, REQ_RECORD);
		}
	};

	@Override
	protected void onRegisterActions() {
		// Foreground handler for playback updates: state 0 shows the cover, state 1 sets the bar
		// to TIME out of TOTAL, state 2 hides the cover; other states are ignored.
		addForegroundAction(UpdatePlaying.class, new IMmCall() {
			@Override
			public void invoke(Intent msg) {
				UpdatePlaying m = new UpdatePlaying(ButtonEditor.this, msg);
				switch (m.STATE.get()) {
				case 0:
					showCover(true);
					break;
				case 1:
					playerBar.setMax(m.TOTAL.get());
					playerBar.setProgress(m.TIME.get());
					break;
				case 2:
					showCover(false);
					break;
				}
			}
		});
		// Second handler, registered with addAction, reacts only to state 2 and hides the cover.
		addAction(UpdatePlaying.class, new IMmCall() {
			@Override
			public void invoke(Intent msg) {
				UpdatePlaying m = new UpdatePlaying(ButtonEditor.this, msg);
				switch (m.STATE.get()) {
				case 2:
					showCover(false);
					break;
				}
			}
		});
		// The base registration runs after both handlers are added.
		super.onRegisterActions();
	}
	
	/**
	 * GONE also removes the cover from layout, unlike INVISIBLE.
	 */
	private void showCover(boolean vis) {
		if (vis) {
			playerCover.setVisibility(View.VISIBLE);
		} else {
			playerCover.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when no slot is filled; otherwise clears the audio, then redraws the rows and
	 * trash icon.
	 */
	protected void remRecords() {
		if (button.filled() > 0) {
			button.removeAudios();
			adapter.notifyDataSetChanged();
			updateTrashIcon();
		}
	}

	private void updateTrashIcon() {
		if (button.filled() > 0) {
			trashIcon.setImageResource(R.drawable.trash_red);
		} else {
			trashIcon.setImageResource(R.drawable.trash);
		}
	}

	private void updButtonColor() {
		if (ch_bkg) {
			// The stored color is an index into ColorSelect.COLORS, the same index ColorSelect
			// returns in REQ_COLOR.
			buttonBkgView.setBackgroundResource(ColorSelect.COLORS[button.getColor()]);
		} else {
			buttonBkgView.setBackgroundResource(R.drawable.btn_menu);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * With the "all" box checked the color is first applied to the whole source, then the copy
	 * replaces the entry at button_index. A JSONException propagates to the save button's handler,
	 * which shows an error and leaves the activity open.
	 */
	protected void save() throws JSONException {
		if (buttonColorAll.isChecked()) {
			source.setColor(button.getColor());
		}
		source.set(button_index, button);
		setResult(RESULT_OK);
		finish();
	}

	private File getTempPhotoFile () {
		// Fixed file name in the temporary directory, so each capture reuses the same path.
		return new File(Files.getInstance().getTempDir(), "photo");
	}

	private void dispatchTakePictureIntent(int actionCode) {
		File photo = getTempPhotoFile();
		// Clearing any earlier photo first means the exists() check in REQ_CAP_IMAGE only sees a
		// file written by this capture.
		photo.delete();
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(takePictureIntent, actionCode);
	}

	protected void pickButtonColor() {
		Intent i = new Intent(this, ColorSelect.class);
		startActivityForResult(i, REQ_COLOR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored and passed to super; for the non-camera cases
		// data is dereferenced without a null check.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_APP_IMAGE:
				Ga.edit(getApplication(), "from_pkg_set");
				String app_image = data.getStringExtra(ImagePicker.RESULT);
				button.setAppImage(app_image);
				button.setDispType(AudioSubbutton.TYPE_APP_IMAGE);
				button.setDirty();
				updateButtonView();
				break;
			case REQ_CAP_IMAGE:
				File photo = getTempPhotoFile();
				if (!photo.exists()) {
					Ga.edit(getApplication(), "cam_failed");
					showErrorDialog(getString(R.string.couldnt_take_picture));
					break;
				}
				String resultPath = null;
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				// The shorter screen side is used as both target dimensions, so a 1080 by 1920
				// display yields 1080 by 1080.
				int side = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
				Dbg.d("resize base is " + side);
				Bitmap bmp = BitmapHelpers.getCentralRect(photo.getAbsolutePath(),
						side, side);
				try {
					// The time in milliseconds in the name gives each capture its own file in the
					// photos directory.
					File dst = new File(Files.getInstance().getPhotosDir(),
							"cam_" + System.currentTimeMillis());
					BitmapHelpers.saveImage(bmp, dst);
					resultPath = dst.getAbsolutePath();
				} catch (IOException e) {
					Dbg.e(e);
				}
				// The temporary file is removed whether or not saving succeeded; on failure the
				// button keeps its previous picture and the view is just refreshed.
				photo.delete();
				if (resultPath != null) {
					button.setCameraImage(resultPath);
					button.setDispType(AudioSubbutton.TYPE_CAM_IMAGE);
					button.setDirty();
					Ga.edit(getApplication(), "from_cam_set");
				}
				updateButtonView();
				break;
			case REQ_SD_IMAGE:
				String user_image = data.getStringExtra(OpenFile.RESULT);
				// A null path means no file was returned, so the button stays unchanged.
				if (user_image != null) {
					button.setUserImage(user_image);
					button.setDispType(AudioSubbutton.TYPE_USER_IMAGE);
					button.setDirty();			
					Ga.edit(getApplication(), "from_file_set");
				}
				updateButtonView();
				break;
			case REQ_COLOR:
				Ga.edit(getApplication(), "pick_color_set");
				// A missing extra yields color index 0.
				int color = data.getIntExtra(ColorSelect.RESULT, 0);
				Dbg.d("Color returned = " + color);
				button.setColor(color);
				button.setDirty();
				updButtonColor();
				break;
			case REQ_RECORD:
				Ga.edit(getApplication(), "record");
				String resAudio = data.getStringExtra(Recorder.RESULT);
				int timeAudio = data.getIntExtra(Recorder.TIME, -1);
				int btAudio = data.getIntExtra(Recorder.BUTTON, -1);
				int smAudio = data.getIntExtra(Recorder.SUBBUTTON, -1);
				// Without the slot index echoed back by the recorder the audio cannot be placed,
				// so this is treated as a programming error.
				if ((btAudio < 0) || (smAudio < 0)) {
					throw new IllegalArgumentException("button/subbuton nt passed to recorder (" +
							btAudio + "/" + smAudio + ")");
				}
				// The new recording fills the slot chosen in rec_clicker, replacing any audio
				// already there.
				button.get(smAudio).audio = resAudio;
				button.get(smAudio).time = timeAudio;
				button.setDirty();
				adapter.notifyDataSetChanged();
				updateTrashIcon();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the text view for digits and the image view otherwise, and gives the chooser button
	 * matching the display type the active style. Any exception, including from image decoding, is
	 * reported and turned into an out-of-memory error dialog; an unknown type changes nothing.
	 */
	private void updateButtonView() {
		try {
			switch (button.getDispType()) {
			// digit
			case AudioSubbutton.TYPE_DIGIT:
				buttonImageView.setVisibility(View.GONE);
				buttonTextView.setVisibility(View.VISIBLE);
				
				buttonAppGraph.setTextAppearance(this, R.style.editorBtnNormal);
				buttonUserGraph.setTextAppearance(this, R.style.editorBtnNormal);
				buttonCamGraph.setTextAppearance(this, R.style.editorBtnNormal);
				buttonDigitGraph.setTextAppearance(this, R.style.editorBtnActive);
			break;
			
			// camera image
			case AudioSubbutton.TYPE_CAM_IMAGE:
			{
				buttonImageView.setVisibility(View.VISIBLE);
				buttonTextView.setVisibility(View.GONE);
				setButtonImage(button.getCameraImage());
				
				buttonAppGraph.setTextAppearance(this, R.style.editorBtnNormal);
				buttonUserGraph.setTextAppearance(this, R.style.editorBtnNormal);
				buttonCamGraph.setTextAppearance(this, R.style.editorBtnActive);
				buttonDigitGraph.setTextAppearance(this, R.style.editorBtnNormal);
				break;
			}
			
			// image from app assets
			case AudioSubbutton.TYPE_APP_IMAGE:
			{
				buttonImageView.setVisibility(View.VISIBLE);
				buttonTextView.setVisibility(View.GONE);

				buttonAppGraph.setTextAppearance(this, R.style.editorBtnActive);
				buttonUserGraph.setTextAppearance(this, R.style.editorBtnNormal);
				buttonCamGraph.setTextAppearance(this, R.style.editorBtnNormal);
				buttonDigitGraph.setTextAppearance(this, R.style.editorBtnNormal);
				
				try {
					// The asset is decoded on the UI thread; on IOException the error is logged
					// and reported and the image view keeps its previous bitmap.
					InputStream in = getAssets().open(button.getAppImage());
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					buttonImageView.setImageBitmap(bmp);
				} catch (IOException e) {
					Dbg.e(e);
					ExceptionHandler.incident(e);
				}
				break;
			}
			
			// user image file
			case AudioSubbutton.TYPE_USER_IMAGE:
			{
				buttonImageView.setVisibility(View.VISIBLE);
				buttonTextView.setVisibility(View.GONE);

				Dbg.d("image path: " + button.getUserImage());
				setButtonImage(button.getUserImage());
				
				buttonAppGraph.setTextAppearance(this, R.style.editorBtnNormal);
				buttonUserGraph.setTextAppearance(this, R.style.editorBtnActive);
				buttonCamGraph.setTextAppearance(this, R.style.editorBtnNormal);
				buttonDigitGraph.setTextAppearance(this, R.style.editorBtnNormal);
				break;
			}
		}
		} catch (Exception e) {
			ExceptionHandler.incident(e);
			showErrorDialog(getString(R.string.no_memory_to_finish));
		}
	}

	private void setButtonImage(String imagePath) {
		// Universal Image Loader loads and sets the bitmap in the background, so the view updates
		// after this returns.
		ImageLoader.getInstance().displayImage(App.getUriFromFile(imagePath), buttonImageView);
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

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with unsaved changes to the copy asks for confirmation; returning true consumes the
		// key so the activity does not close yet.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && button.isDirty()) {
			showExitQuestionDialog(getString(R.string.btn_chng_drop_question));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
