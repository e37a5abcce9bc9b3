package com.renvazo.stepmowik;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvazo.gadaczek.R;
import com.syrafen.common.BitmapHelpers;
import com.syrafen.common.Dbg;
import com.syrafen.common.EnvyActivity;
import com.syrafen.common.Helpers;
import com.syrafen.common.IMmCall;
import com.syrafen.common.MediaStatus;
import com.syrafen.inspect.ExceptionHandler;
import com.renvazo.stepmowik.ButtonsSource.AudioButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

/**
 * Holds one working copy of the buttons plus the current mode, and every handler below reads or
 * replaces these two fields, so any change to when buttons is re-copied from the source also
 * decides whether unsaved recordings are kept or lost.
 */
public class StepByStep extends EnvyActivity {
    /**
     * Written to the activity's private preferences under ACCEPTED_LICENCE when a result for
     * RCODE_LICENCE comes back OK.
     */
    private static final int THIS_LICENCE_NO = 1003;
    private static final int RCODE_LICENCE = 11;
    /**
     * Request codes from both sets share the single switch in onActivityResult, so they must all
     * stay distinct: 1, 2, 3, 4, 5, 7, 8, 9, 10, 11 and 12 are in use.
     */
    private static final int REQ_IMAGE = 0x01;
    private static final int REQ_PHOTO = 0x02;
    /**
     * Item ids matched in onMenuItemSelected; onPrepareOptionsMenu looks the same ids up with
     * findItem, so an id used there must also be added in onCreateOptionsMenu.
     */
    private static final int MENU_EDIT = 100;
    private static final int MENU_SETTINGS = 101;
    private static final int MENU_CHANGE_LAYOUT = 102;
    private static final int MENU_REC = 103;
    private static final int MENU_SAVE = 104;
    private static final int MENU_DEVEL = 105;
    private static final String ACCEPTED_KEY = "acck";
    private static final String ACCEPTED_LICENCE = "accl";
    /**
     * Values of the mode field; the mode is saved in the instance state under SAVE_MODE and
     * restored in onCreate.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_EDIT = 1;
    private static final int MODE_REC = 2;
    /**
     * Horizontal spacing in pixels between grid columns; the adapter's cell width of parent width
     * divided by cols holds exactly because this is zero.
     */
    private static final int SPACE = 0;
    private static final String SAVE_MODE = "save_mode";
    /**
     * Dialog ids passed to showDialog and built in onCreateDialog.
     */
    private static final int ASK_LAY_CHANGE = 1000;
    private static final int REQ_CHANGE_LAYOUT = 12;
    private static final int ASK_UNSAVED = 1001;
    private static final int REQ_EDIT = 7;
    private static final int REQ_SETTINGS = 10;
    private static final int RCODE_VERIFY_PIN_FOR_EDIT = 3;
    private static final int RCODE_RESET_PIN_FOR_EDIT = 4;
    private static final int RCODE_SET_PIN_FOR_EDIT = 5;
    private static final int RCODE_VERIFY_PIN_FOR_REC = 8;
    private static final int RCODE_VERIFY_PIN_FOR_SETTINGS = 9;
    /**
     * Obtained in onCreate and used by the adapter to inflate each grid cell.
     */
    LayoutInflater inflater;
    /**
     * Created only on the branch of onCreate where media is present; confGrid checks it for null
     * because onResume still runs after the no-media branch.
     */
    ButtonsAdapter adapter;
    /**
     * The root frame holding the grid and the floating menu button; it receives drops and bounds
     * the button's position.
     */
    FrameLayout container;
    private ButtonsSource source;
    private GridView buttonsView;
    App app;
    ImageView menu;
    private AppSettings conf;
    /**
     * Working copy of the source's buttons; recordings and play state change this copy until
     * save() writes it into the source.
     */
    private ButtonsSource.Buttons buttons;
    private SharedPreferences preferences;
    /**
     * Read once in onCreate; confGrid swaps the source's column and row counts when it is false.
     */
    private boolean portrait;
    private int last_bkg_id = -1;
    /**
     * Set by confGrid and used as divisors in the adapter's getView, so confGrid must run before
     * cells are laid out; onResume calls it first.
     */
    private int cols = 0;
    private int rows = 0;
    /**
     * One of MODE_NORMAL, MODE_EDIT or MODE_REC; written only by changeMode and by the restore in
     * onCreate.
     */
    private int mode = MODE_NORMAL;
    /**
     * The recording confirmation popup, or null; showPopup dismisses any previous one first, so at
     * most one is open.
     */
    private PopupWindow popup;

    /**
     * Casts the application object; the app field is set from this in onCreate and cleared in
     * onDestroy.
     */
    private App getApp() {
        return (App) getApplication();
    }

    private void setBkg(boolean dark) {
    }

    /**
     * Releases view resources before the superclass runs: drawable callbacks are detached, the
     * popup is dismissed and the main fields are nulled.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        // clear() detaches the background callbacks of every cell holder the adapter has styled.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }

        // The main layout carries the background under one of two ids; the first one found is
        // used, as in onCreate.
        View bkg = findViewById(R.id.background_v);
        if (bkg == null)
            bkg = findViewById(R.id.background_h);

        if (bkg != null) {
            Drawable bkgd = bkg.getBackground();
            if (bkgd != null) {
                Dbg.d("Setting backgrounds callback to null");
                // Detaching the callback stops the drawable from keeping a reference to this view
                // after the activity is gone.
                bkgd.setCallback(null);
            }
        }

        dismissPopup();

        // Nulling conf is what the delayed menu placement in onCreate checks, so a runnable that
        // fires after destruction returns early.
        app = null;
        conf = null;
        source = null;
        buttonsView = null;
        buttons = null;

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Dbg.d("newconfig");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Hands the working copy to the next instance after a configuration change, so onCreate there
     * reuses it instead of copying the source and unsaved recordings survive rotation.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return buttons;
    }

    /**
     * Either leaves at once when storage is missing or builds the whole screen: window flags, the
     * floating menu button, first-run prompts, the working copy and the grid. The grid size itself
     * is set later in onResume through confGrid.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Dbg.d("Creating main activity");

        // The start of the no-storage screen is posted, so it runs after onCreate returns and
        // after finish() below has been requested.
        if (!Helpers.hasMedia())
        {
            new Handler().post(new Runnable() {
                public void run() {
                    Intent intent = new Intent(StepByStep.this, NoStorage.class);
                    startActivity(intent);
                }
            });

            finish();
        } else {

            // Window features must be requested before setContentView, which follows a few lines
            // below.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Activity-private preferences, used here only to record the accepted licence number.
            preferences = getPreferences(MODE_PRIVATE);
            app = getApp();

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setContentView(R.layout.main);

            conf = AppSettings.getInstance();

            // Same lookup order as in onDestroy: the first id found in the inflated layout names
            // the container.
            container = findViewById(R.id.background_v);
            if (container == null)
                container = findViewById(R.id.background_h);

            menu = findViewById(R.id.menu);

            // With a hardware menu key the floating button is hidden; otherwise a tap opens the
            // options menu and a long press starts dragging it.
            if (hasMenuKey()) {
                menu.setVisibility(View.GONE);
            } else {
                {
                    menu.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v) {
                            // The shadow draws the menu drawable at the button's size with the
                            // touch point at its centre, which the drop handler below relies on.
                            View.DragShadowBuilder myShadow = new MyDragShadowBuilder(menu);

                            // The clip data is empty because only the drop coordinates matter; the
                            // container's drag listener handles the drop.
                            ClipData x = ClipData.newPlainText("", "");
                            v.startDrag(x,  // ClipData
                                    myShadow,  // View.DragShadowBuilder
                                    null,      // Object myLocalState
                                    0          // flags
                            );
                            return true;
                        }
                    });
                    menu.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openOptionsMenu();
                        }
                    });

                    container.setOnDragListener(new View.OnDragListener() {
                        public boolean onDrag(View v, DragEvent event) {
                            switch (event.getAction()) {
                                case DragEvent.ACTION_DRAG_STARTED:
                                    // The real button is hidden while its shadow moves and shown
                                    // again on drop.
                                    menu.setVisibility(View.INVISIBLE);
                                    break;
                                case DragEvent.ACTION_DRAG_ENTERED:
                                    break;
                                case DragEvent.ACTION_DRAG_EXITED:
                                    break;
                                case DragEvent.ACTION_DROP:
                                    // The drop point is where the finger is, so half the button
                                    // size is subtracted to centre the button on it; for example a
                                    // drop at 200,300 with a 64 by 64 button gives 168,268.
                                    int x = (int) event.getX() - menu.getWidth() / 2;
                                    int y = (int) event.getY() - menu.getHeight() / 2;

                                    // moveMenuButton clamps the position into the container, but
                                    // the unclamped x and y are what gets stored below; they are
                                    // clamped again when restored.
                                    moveMenuButton(x, y);

                                    menu.setVisibility(View.VISIBLE);

                                    // Portrait and landscape positions are stored separately,
                                    // since the container has different sizes in each.
                                    if (isPortrait()) {
                                        conf.setMenuXport(x);
                                        conf.setMenuYport(y);
                                    } else {
                                        conf.setMenuXland(x);
                                        conf.setMenuYland(y);
                                    }
                                    break;
                                case DragEvent.ACTION_DRAG_ENDED:
                                default:
                                    break;
                            }
                            // Returning true for every event, including ACTION_DRAG_STARTED, keeps
                            // this listener receiving the later drag events and the drop.
                            return true;
                        }
                    });

                    // moveMenuButton reads view widths and heights, which stay zero until the
                    // first layout pass, so the stored position is applied after a 300 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // A screen closed or rotated before the delay has released its settings.
                            if (conf == null)
                                return;
                            if (isPortrait())
                                moveMenuButton(conf.getMenuXport(), conf.getMenuYport());
                            else
                                moveMenuButton(conf.getMenuXland(), conf.getMenuYland());
                        }
                    }, 300);
                }
            }

            // On recreation only the mode is restored; the first-run prompts below are skipped.
            if (savedInstanceState != null) {
                mode = savedInstanceState.getInt(SAVE_MODE, MODE_NORMAL);

            } else {
                // The hint is shown while the stored counter is below 2, and pressing OK calls
                // setInfoShown; a missing user name or email is asked for only on a start where
                // this hint is not shown.
                if (conf.getInfoShown() < 2) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(this);
                    ab.setTitle(R.string.dialog_common_notify_title);
                    ab.setMessage(R.string.use_menu_to_record);
                    ab.setIcon(android.R.drawable.ic_dialog_info);
                    ab.setNeutralButton(R.string.dialog_common_button_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            conf.setInfoShown();
                        }
                    });
                    ab.show();
                } else if (!conf.hasUserEmail() || !conf.hasUserName()) {
                    // Opens the user data screen 1.2 seconds after start, on top of the main
                    // screen.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent i = new Intent(StepByStep.this, UserData.class);
                            startActivity(i);
                        }
                    }, 1200);
                }
                // Reached only when there is no saved state, so recreation does not repeat it.
                Ga.hit(getApplication(), "main");
            }

            portrait = isPortrait();
            source = getApp().getSource();

            // The retained copy comes first so unsaved state carries over; only without it is a
            // fresh copy taken from the source.
            if (getLastNonConfigurationInstance() != null) {
                buttons = (ButtonsSource.Buttons) getLastNonConfigurationInstance();
            } else {
                try {
                    buttons = source.copy();
                } catch (JSONException e) {
                    Dbg.e(e);
                    // A source that cannot be copied ends startup with an exception, since every
                    // grid handler needs the working copy.
                    throw new IllegalArgumentException("Couldn't clone buttons");
                }
            }

            adapter = new ButtonsAdapter();
            buttonsView = findViewById(R.id.buttons);

            buttonsView.setHorizontalSpacing(SPACE);
            buttonsView.setScrollbarFadingEnabled(false);
            buttonsView.setScrollContainer(false);

            buttonsView.setAdapter(adapter);
            // Clicks are handled by each cell's touch listener set in the adapter, which consumes
            // the events; this listener is left with no body.
            buttonsView.setOnItemClickListener(new GridView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });


        }
    }

    protected void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches a tap on grid position buttonId by mode: edit opens the editor, record toggles
     * recording, and normal either enters a submenu or plays, depending on whether the source is a
     * menu.
     */
    protected void buttonClicked(int buttonId)
    {
        if (mode == MODE_EDIT)
        {
            Dbg.d("clicked to edit "+buttonId);
            editButton(buttonId);
        }  else if (mode == MODE_REC) {
            Dbg.d("clicked to rec "+buttonId);
            recButton(buttonId);
        } else if (mode == MODE_NORMAL) {
            if (source.isMenu()) {
                Dbg.d("clicked to go forward "+buttonId);
                enterButton(buttonId);
            } else {
                Dbg.d("clicked to play "+buttonId);
                playButton(buttonId);
            }
        }

    }

    /**
     * Enters the submenu in the source, then updateGrid reconfigures it and replaces the working
     * copy with a copy of the new level.
     */
    private void enterButton(int buttonId) {
        source.enterMenu(buttonId);
        updateGrid();
    }

    /**
     * Plays the button's current sub-recording and advances to the next one; taps are ignored
     * while anything is playing. The index advances even for an empty slot, so with subs a, empty,
     * b three taps play a, nothing, then b.
     */
    private void playButton(int buttonId) {
        if (app.isPlaying()) {
            Dbg.d("still playing, please wait.");
        } else {
            AudioButton button = buttons.get(buttonId);

            AudioButton.AudioSubbutton sub = button.get();

            if (!sub.isEmpty()) {
                Dbg.d("play !");
                app.play(sub.audio);
                // Marks the button as playing so its cell is drawn with the pushed colour; the
                // stopped action later clears this with stopAll.
                button.setPlaying();
                adapter.notifyDataSetChanged();
            }

            button.next();
        }
    }

    /**
     * Clears the dismiss listener before dismissing, so a dismissal started here does not run
     * onDismiss, which would cancel the recording and call this method again.
     */
    private void dismissPopup() {
        if (popup != null) {
            // Drops the PopupInternals held as the content view's tag.
            popup.getContentView().setTag(null);
            popup.setOnDismissListener(null);
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Shows the save, cancel and play popup over the cell that recorded, but only if the app holds
     * a recording. It is anchored to the adapter's recorder view, which getView sets for a
     * recording or waiting button.
     */
    private void showPopup() {
        dismissPopup();

        if (app.hasRecording()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popv = inflater.inflate(R.layout.rec_popup, null, false);

            final PopupInternals ints = new PopupInternals();

            // Created focusable, so it takes key input while shown; a back press dismisses it and
            // runs the dismiss listener below.
            popup = new PopupWindow(
                    popv,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );

            ints.playView = popv.findViewById(R.id.RecorderPlay);
            ints.timeView = popv.findViewById(R.id.RecorderText);
            ints.save = popv.findViewById(R.id.RecorderSave);
            ints.cancel = popv.findViewById(R.id.RecorderCancel);

            // The green speaker marks the idle state; the playing action swaps in the plain
            // speaker while playback runs.
            ints.playView.setImageResource(R.drawable.speaker_green);

            ints.playView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Dbg.d("popup:play cliced");

                    // Toggles playback of the recording the app holds, which has not been saved to
                    // a button yet.
                    if (app.isPlaying()) {
                        Dbg.d("stop playing");
                        app.stopPlaying();
                    } else {
                        Dbg.d("play! temp");
                        app.playTemp();
                    }
                }
            });

            ints.save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Dbg.d("popup:save clicked");

                    // Saving happens before dismissPopup, which removes the dismiss listener, so
                    // the cancel in onDismiss does not run afterwards.
                    saveRecording();
                    dismissPopup();
                }
            });

            ints.cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cancelRecording();
                    dismissPopup();
                }
            });

            // The cell's position inside the grid plus the grid's position inside its parent gives
            // the popup's top-left offset.
            int x = adapter.recorder.getLeft() + buttonsView.getLeft();
            int y = adapter.recorder.getTop() + buttonsView.getTop();

            Dbg.d("LT="+x+"x"+y);

            // The views are kept as the content view's tag so the playing action handlers can
            // reach them while popup is non-null.
            popv.setTag(ints);
            // showTime expects a value ten times the recording time, matching the scale of the
            // TIME values from the playing action.
            showTime(ints, app.getRecordingTime() * 10);

            popup.setOutsideTouchable(false);
            // Runs for any dismissal not made through dismissPopup, such as a back press, and
            // treats it as cancelling the waiting recording.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    toast("dismissed");
                    cancelRecording();

                    dismissPopup();
                }
            });

            popup.showAtLocation(adapter.recorder, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Returns the waiting button to its idle state without storing the app's recording in it;
     * nothing happens when no button is waiting.
     */
    protected void cancelRecording() {
        AudioButton butt = buttons.getWaiting();
        if (butt != null) {
            butt.resetWaiting();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the app's recording into the waiting button's current sub-slot, then returns the
     * button to idle. The file name is lay_, layout index, button index and sub index joined by
     * underscores; layout 2, button 5, sub 0 gives lay_2_5_0.
     */
    protected void saveRecording() {
        AudioButton butt = buttons.getWaiting();
        if (butt != null) {
            Dbg.d("Save recording");
            if (app.hasRecording()) {
                Dbg.i("SAVE!");
                int buttonIndex = buttons.indexOf(butt);
                int subIndex = butt.getRecIndex();

                // Both indexes must be found: the button in the working copy and a non-negative
                // recording index on the button.
                if (buttonIndex < 0 || subIndex < 0)
                    throw new IllegalArgumentException("button/subbuton not passed to recorder ("+ buttonIndex + "/" + subIndex + ")");

                String name = "";
                name += "lay_" + app.getSource().getLayoutIndex() + "_";
                name += buttonIndex + "_" + subIndex;

                Dbg.i("Save -> "+name);

                // Read before saveRecording so the length stored in the slot is the one measured
                // for this recording.
                int time = app.getRecordingTime();

                try {
                    app.saveRecording(name);
                    butt.get(subIndex).audio = name;
                    butt.get(subIndex).time = time;
                    // Moves the recording index on, so the next recording of this button fills the
                    // following sub-slot.
                    butt.incRecIndex();
                } catch (IOException e) {
                    // A failed write is logged and reported, and the button is still reset below,
                    // so the recording is not attached to it.
                    Dbg.e(e);
                    ExceptionHandler.incident(e);
                }
            }

            butt.resetWaiting();

            adapter.notifyDataSetChanged();
        } else {
            Dbg.d("no waiting button");
        }
    }

    /**
     * Cycles one button through recording states: a recording button stops and waits for
     * confirmation, a waiting one discards its take, and an idle one starts recording only while
     * no other button records or waits.
     */
    private void recButton(int buttonId) {
        AudioButton button = buttons.get(buttonId);
        if (button.isRecording())
        {
            button.setWaiting();
            stopRecording();
            adapter.notifyDataSetChanged();
        }
        else if (button.isWaiting())
        {
            // discard the recording waiting for confirmation
            button.resetWaiting();
            adapter.notifyDataSetChanged();
        }
        else if (!buttons.isRecording() && !buttons.isWaiting())
        {
            if (button.hasRecRoom())
            {
                // Index zero means this is the button's first recording since record mode was
                // entered, as changeMode resets the indices, so the old audio is removed first and
                // the new takes replace it.
                if (button.getRecIndex() == 0)
                    button.removeAudios();

                button.setRecording();
                startRecording();
                // Marks the working copy as changed, which shows the Save item and makes leaving
                // record mode ask about unsaved changes.
                buttons.setDirty();
            }
            else
            {
                showWarningDialog(getString(R.string.max_recordings_reached));
            }
        }
    }

    protected void stopRecording() {
        if (app.isRecording())
            app.stopRecording();
    }

    /**
     * Playback is stopped before recording starts, and both calls are skipped while a recording is
     * already running.
     */
    protected void startRecording() {
        if (!app.isRecording())
        {
            app.stopPlaying();
            app.startRecording();
        }
    }

    /**
     * Opens the editor for one grid position; background changes are allowed only when the source
     * is not a menu. On OK, onActivityResult saves the source and re-copies it, replacing the
     * working copy.
     */
    private void editButton(int buttonId) {
        Intent i = new Intent(this, ButtonEditor.class);
        i.putExtra(ButtonEditor.BUTTON, buttonId);
        i.putExtra(ButtonEditor.ALLOW_BKG_CHANGE, !source.isMenu());
        startActivityForResult(i, REQ_EDIT);
    }

    /**
     * Only the mode is saved here; the buttons themselves travel through
     * onRetainNonConfigurationInstance.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(SAVE_MODE, mode);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Sets the grid's size before cells are drawn, and applies the stored start volume to the
     * music stream on every resume.
     */
    @Override
    protected void onResume() {
        Dbg.d("onResume");
        confGrid();

        int vol = conf.getInitVol();
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        setVolumeControlStream( AudioManager.STREAM_MUSIC );
        // The stored volume is treated as 0..99 and scaled to the stream maximum, truncating. For
        // example, 50 with a maximum of 15 gives 7. No volume flags are passed.
        audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, (int) ((vol / 99f) * max), 0 );

        super.onResume();
    }

    /**
     * All five items are added once; onPrepareOptionsMenu decides before each display which ones
     * are visible and how they are titled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.edit);
        menu.add(Menu.NONE, MENU_REC, Menu.NONE, R.string.record);
        menu.add(Menu.NONE, MENU_CHANGE_LAYOUT, Menu.NONE, R.string.buttons_layout);
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * In a menu source only Edit is offered. Otherwise normal mode shows Edit, Record and
     * Settings, edit mode only Close edit, and record mode Finish and Save, both hidden while a
     * button records, with Save only after changes.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (source.isMenu())
        {
            if (mode == MODE_NORMAL) {
                menu.findItem(MENU_EDIT).setTitle(R.string.edit);
                menu.findItem(MENU_SETTINGS).setVisible(true);
            } else if (mode == MODE_EDIT) {
                menu.findItem(MENU_EDIT).setTitle(R.string.close_edit);
                menu.findItem(MENU_SETTINGS).setVisible(false);


            }

            menu.findItem(MENU_EDIT).setVisible(true);
            menu.findItem(MENU_REC).setVisible(false);
            menu.findItem(MENU_CHANGE_LAYOUT).setVisible(false);
            menu.findItem(MENU_SAVE).setVisible(false);
        } else {
            if (mode == MODE_NORMAL) {
                menu.findItem(MENU_EDIT).setTitle(R.string.edit);

                menu.findItem(MENU_EDIT).setVisible(true);
                menu.findItem(MENU_REC).setTitle(R.string.record);
                menu.findItem(MENU_REC).setVisible(true);

                menu.findItem(MENU_SETTINGS).setVisible(true);
                menu.findItem(MENU_CHANGE_LAYOUT).setVisible(false);
                menu.findItem(MENU_SAVE).setVisible(false);


            } else if (mode == MODE_EDIT) {
                menu.findItem(MENU_EDIT).setTitle(R.string.close_edit);
                menu.findItem(MENU_EDIT).setVisible(true);
                menu.findItem(MENU_REC).setVisible(false);

                menu.findItem(MENU_SETTINGS).setVisible(false);
                menu.findItem(MENU_CHANGE_LAYOUT).setVisible(false);
                menu.findItem(MENU_SAVE).setVisible(false);


            } else if (mode == MODE_REC) {
                menu.findItem(MENU_EDIT).setVisible(false);
                menu.findItem(MENU_CHANGE_LAYOUT).setVisible(false);


                // Hiding Finish and Save while a button records keeps the mode from being left or
                // saved mid-recording.
                if (buttons.isRecording()) {
                    menu.findItem(MENU_REC).setVisible(false);
                    menu.findItem(MENU_SAVE).setVisible(false);
                } else {
                    menu.findItem(MENU_REC).setTitle(R.string.finish_recording);
                    menu.findItem(MENU_REC).setVisible(true);
                    menu.findItem(MENU_SAVE).setVisible(buttons.isDirty());
                }

                menu.findItem(MENU_SETTINGS).setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private File getTempPhotoFile() {
        // Fixed name in the temp directory, so each photo overwrites the previous one until
        // onActivityResult deletes it.
        return new File(Files.getInstance().getTempDir(), "photo");
    }

    /**
     * Switches the mode, shows a toast for the transition and redraws every cell, since getView
     * chooses wobble, microphone and dimming from the mode.
     */
    private void changeMode(int newmode)
    {
        Dbg.d("Called to change mode from "+mode+" to "+newmode);
        if (newmode == MODE_NORMAL)
        {
            if (mode == MODE_EDIT)
                showToast(getString(R.string.edit_closed));
            else if (mode == MODE_REC) {
                showToast(getString(R.string.recording_finished));
            }
        }
        else if (newmode == MODE_EDIT) {
            showToast(R.string.editing);
        } else if (newmode == MODE_REC) {
            showToast(R.string.recording);

            // Entering record mode resets each button's recording index, so the first take per
            // button clears its old audio in recButton.
            buttons.resetRecIndices();
        }

        mode = newmode;
        adapter.notifyDataSetChanged();
    }

    /**
     * The stored PIN is passed as PARAM_PIN, and the entered value comes back as RESULT_PIN in
     * onActivityResult, where it is compared for the requested purpose.
     */
    private void verifyPin(int whatForVerify) {
        // The same label is used whether the PIN is verified for editing, recording or settings.
        Intent i = new Intent(StepByStep.this, Pinpad.class);
        i.putExtra(Pinpad.PARAM_LABEL, getString(R.string.enter_pin_to_edit));
        i.putExtra(Pinpad.PARAM_PIN, conf.getPinForEdit());
        startActivityForResult(i, whatForVerify);
    }

    /**
     * With a PIN set, Edit, Record and Settings only start verification, and the actual change
     * happens in onActivityResult once the entered PIN matches. Leaving record mode with unsaved
     * changes asks first through the ASK_UNSAVED dialog.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean result = true;
        switch (item.getItemId())
        {
            // No item with this id is added in onCreateOptionsMenu, so this branch is reached only
            // if some other code adds one.
            case MENU_DEVEL:
                startActivity(new Intent(this, Tools.class));
                break;
            case MENU_EDIT:
                if (mode == MODE_NORMAL) {
                    if (conf.hasPinForEdit()) {
                        verifyPin(RCODE_VERIFY_PIN_FOR_EDIT);
                    }
                    else
                        changeMode(MODE_EDIT);
                }

                else if (mode == MODE_EDIT) {
                    changeMode(MODE_NORMAL);
                }
                break;

            case MENU_REC:
                if (mode == MODE_NORMAL) {
                    if (conf.hasPinForEdit())
                        verifyPin(RCODE_VERIFY_PIN_FOR_REC);
                    else
                        changeMode(MODE_REC);
                }
                else if (mode == MODE_REC) {
                    if (buttons.isDirty())
                        showDialog(ASK_UNSAVED);
                    else
                        changeMode(MODE_NORMAL);
                }
                break;

            case MENU_SAVE:
                save();
                break;

            case MENU_CHANGE_LAYOUT:
                showDialog(ASK_LAY_CHANGE);
                break;

            case MENU_SETTINGS:
                if (conf.hasPinForEdit())
                    verifyPin(RCODE_VERIFY_PIN_FOR_SETTINGS);
                else
                {
                    Intent si = new Intent(StepByStep.this, SettingsView.class);
                    si.putExtra(SettingsView.LAYOUT, true);
                    startActivityForResult(si, REQ_SETTINGS);
                }
                break;

            default:
                result = super.onMenuItemSelected(featureId, item);
                break;
        }
        return result;
    }

    /**
     * Writes the working copy into the source, persists it and takes a fresh copy. On a JSON
     * failure an error dialog is shown and the working copy is left as it was.
     */
    private void save()
    {
        try {
            source.set(buttons);
            source.save();
            buttons = source.copy();
        } catch (JSONException e) {
            Dbg.e(e);
            ExceptionHandler.incident(e);
            showErrorDialog(getString(R.string.couldnt_update_field));
        }
    }

    /**
     * Only OK results are handled here; anything else, and unknown request codes, goes to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RCODE_LICENCE:
                    Dbg.i("Licence accepted");
                    preferences.edit().putInt(ACCEPTED_LICENCE, THIS_LICENCE_NO).commit();
                    break;
                case REQ_EDIT:
                    try {
                        // The editor's result is taken from the source, so the new copy replaces
                        // any unsaved working-copy changes.
                        source.save();
                        buttons = source.copy();
                    } catch (JSONException e) {
                        Dbg.e(e);
                        ExceptionHandler.incident(e);
                        showErrorDialog(getString(R.string.couldnt_update_field));
                    }
                    break;
                case REQ_SETTINGS:
                    updateGrid();
                    break;
                case REQ_CHANGE_LAYOUT:
                    // The chosen layout index becomes current and its stored data is cleared
                    // before the grid reloads; -1 is passed on when the extra is missing.
                    int index = data.getIntExtra(SelectLayout.RESULT, -1);
                    conf.setLayoutIndex(index);
                    conf.clearLayoutData(index);
                    updateGrid();
                    break;

                case REQ_IMAGE:
                    String path = data.getStringExtra("path");
                    showInfoDialog(path);
                    break;
                case REQ_PHOTO:
                    File photo = getTempPhotoFile();
                    if (!photo.exists()) {
                        showErrorDialog(getString(R.string.couldnt_take_picture));
                    } else {
                        // A central 600 by 600 region of the photo is saved under a millisecond
                        // timestamp name, and the temporary file is then deleted even when saving
                        // fails.
                        Bitmap bmp = BitmapHelpers.getCentralRect(photo.getAbsolutePath(), 600, 600);

                        try {
                            BitmapHelpers.saveImage(bmp,
                                    new File(Files.getInstance().getPhotosDir(), "cam_" + System.currentTimeMillis()));
                        } catch (IOException e) {
                            Dbg.e(e);
                            showErrorDialog(getString(R.string.couldnt_take_picture));
                        }

                        photo.delete();
                    }
                    break;
                // Removing the PIN requires the entered value to match the stored one.
                case RCODE_RESET_PIN_FOR_EDIT:
                {
                    String newPin = data.getStringExtra(Pinpad.RESULT_PIN);
                    if (newPin.equals(conf.getPinForEdit())) {
                        conf.resetPinForEdit();
                        showInfoDialog(getString(R.string.pin_removed));
                    }
                    else {
                        showErrorDialog(getString(R.string.incorrect_pin));
                    }
                    break;
                }
                case RCODE_VERIFY_PIN_FOR_EDIT:
                {
                    String newPin = data.getStringExtra(Pinpad.RESULT_PIN);
                    if (newPin.equals(conf.getPinForEdit()))
                        changeMode(MODE_EDIT);
                    else
                        showErrorDialog(getString(R.string.incorrect_pin));
                    break;
                }
                case RCODE_VERIFY_PIN_FOR_REC:
                {
                    String newPin = data.getStringExtra(Pinpad.RESULT_PIN);
                    if (newPin.equals(conf.getPinForEdit()))
                        changeMode(MODE_REC);
                    else
                        showErrorDialog(getString(R.string.incorrect_pin));
                    break;
                }
                case RCODE_VERIFY_PIN_FOR_SETTINGS:
                {
                    String newPin = data.getStringExtra(Pinpad.RESULT_PIN);
                    if (newPin.equals(conf.getPinForEdit()))
                        startActivityForResult(new Intent(this, SettingsView.class).putExtra(SettingsView.LAYOUT, true), REQ_SETTINGS);
                    else
                        showErrorDialog(getString(R.string.incorrect_pin));
                    break;
                }
                case RCODE_SET_PIN_FOR_EDIT:
                    // The new PIN is stored as returned, with no second entry to confirm it.
                    conf.setPinForEdit(data.getStringExtra(Pinpad.RESULT_PIN));
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reconfigures the source, replaces the working copy with a fresh copy and resizes the grid. A
     * JSON failure is only logged, leaving the old copy and grid in place.
     */
    private void updateGrid() {
        try {
            source.configure();
            buttons = source.copy();
            confGrid();
        } catch (JSONException e) {
            Dbg.e(e);
        }
    }

    /**
     * Applies the source's grid size to the view and redraws, after stopping the wobble animations
     * of the previous cells.
     */
    private void confGrid() {
        if (adapter != null) {
            setBkg(source.isMenu());
            adapter.stopSubAnimations();

            // Landscape swaps the counts: a source of 3 columns and 4 rows shows 4 columns and 3
            // rows.
            if (portrait) {
                cols = source.getCols();
                rows = source.getRows();
            } else {
                rows = source.getCols();
                cols = source.getRows();
            }

            Dbg.d("Grid conf: cols: " + cols + ", rows: " + rows + ", count: " + source.count());

            buttonsView.setNumColumns(cols);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called once per dialog id by showDialog; the built dialog is reused on later calls.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case ASK_LAY_CHANGE:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.layout_change_will_cause_loss)
                        .setTitle(R.string.dialog_common_notify_title)
                        .setCancelable(true)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int whichButton) {
                                di.dismiss();
                                startLayoutChooser();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int arg1) {
                                di.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();
                break;
            case ASK_UNSAVED:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.question_save_changes)
                        .setTitle(R.string.dialog_common_notify_title)
                        .setCancelable(true)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int whichButton) {
                                // Yes saves the working copy and leaves record mode.
                                save();
                                changeMode(MODE_NORMAL);
                                di.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int which) {
                                try {
                                    // No discards the changes by replacing the working copy with a
                                    // fresh copy of the source before leaving record mode.
                                    buttons = source.copy();
                                } catch (JSONException e) {
                                    Dbg.e(e);
                                }

                                adapter.notifyDataSetChanged();
                                changeMode(MODE_NORMAL);
                                di.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    private void startLayoutChooser() {
        startActivityForResult(new Intent(this, SelectLayout.class), REQ_CHANGE_LAYOUT);
    }

    /**
     * Registers the handlers for storage, playback, recording and waiting actions before the
     * superclass's own.
     */
    @Override
    protected void onRegisterActions() {
        addAction(MediaStatus.class, new IMmCall() {
            public void invoke(Intent i) {
                MediaStatus status = new MediaStatus(StepByStep.this, i);
                // storage no longer available
                if (status.STATUS.get() == 0)
                    finish();
            }
        });

        addAction(UpdatePlaying.class, new IMmCall() {
            public void invoke(Intent i) {
                UpdatePlaying msg = new UpdatePlaying(StepByStep.this, i);
                // STATE 0 is a start, 1 a time update and 2 a stop; the TIME value is passed on to
                // showTime.
                switch (msg.STATE.get())
                {
                    // There is no break, so a start also runs the time-update branch below.
                    case 0: // started
                        if (popup != null)
                        {
                            Dbg.d("start play to popup");
                            PopupInternals ints = (PopupInternals) popup.getContentView().getTag();
                            ints.playView.setImageResource(R.drawable.speaker);
                        }
                    case 1: // time update
                        if (popup != null) {
                            PopupInternals ints = (PopupInternals) popup.getContentView().getTag();

                            ints.playView.setImageResource(R.drawable.speaker);
                            int time = msg.TIME.get();

                            showTime(ints, time);
                        }
                        break;
                    // With the popup open, the stop resets its icon and shows the recording length
                    // again; without it, the playing flags of the grid buttons are cleared and the
                    // cells redrawn.
                    case 2: // stopped
                        if (popup != null) {
                            Dbg.d("stop play to popup");
                            PopupInternals ints = (PopupInternals) popup.getContentView().getTag();

                            ints.playView.setImageResource(R.drawable.speaker_green);
                            showTime(ints, app.getRecordingTime() * 10);

                        } else {
                            Dbg.d("stop play to buttons");
                            buttons.stopAll();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });

        // The foreground handler marks the recorded button as waiting when recording stops and
        // opens the confirmation popup for it.
        addForegroundAction(UpdateRecording.class, new IMmCall() {
            public void invoke(Intent i) {
                UpdateRecording msg = new UpdateRecording(StepByStep.this, i);
                switch (msg.STATE.get()) {
                    case 0: // started
                        AudioButton rec = buttons.getRecorded();
                        if (rec != null) {
                            Dbg.d("button notified about rec START");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 1: // update
                        AudioButton rec2 = buttons.getRecorded();
                        if (rec2 != null) {
                            Dbg.d("button notified about rec UPD");
                        }
                        break;
                    case 2: // stopped
                        AudioButton rec3 = buttons.getRecorded();
                        if (rec3 != null) {
                            Dbg.d("button notified about rec END");
                            rec3.setWaiting();
                            adapter.notifyDataSetChanged();
                        } else {
                            Dbg.d("button notified about rec END, but no REC !");
                        }
                        // Called even when no button is recording; showPopup does nothing if the
                        // app has no recording.
                        showPopup();
                        break;
                }
            }
        });

        // To be executed even if activity is in background state
        addAction(UpdateRecording.class, new IMmCall() {
            public void invoke(Intent i) {
                UpdateRecording msg = new UpdateRecording(StepByStep.this, i);
                switch (msg.STATE.get()) {
                    case 2: // stopped
                        // On a stop, this handler resets the recording state of the button that
                        // was recording and redraws the grid.
                        AudioButton rec3 = buttons.getRecorded();
                        if (rec3 != null) {
                            Dbg.d("button notified about rec END (bkg)");
                            rec3.resetRecording();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });


        addAction(StopWaiting.class, new IMmCall() {
            public void invoke(Intent i) {
                removeWaitingDialog();
            }
        });

        super.onRegisterActions();
    }

    /**
     * Formats a value in milliseconds as minutes, seconds and hundredths; negative values show
     * dashes. 83450 gives centis 8345, hundredths 45, 83 seconds, so 01:23:45; minutes are not
     * wrapped, so an hour shows 60:00:00.
     */
    protected void showTime(PopupInternals ints, int time) {
        Dbg.d("time="+time);
        if (time < 0) {
            ints.timeView.setText("--:--:--");
        } else {
            int centis = time / 10;
            int centisOfSecond = centis % 100;
            int totalSeconds = centis / 100;
            int sec = totalSeconds % 60;
            int min = totalSeconds / 60;

            ints.timeView.setText(String.format("%02d:%02d:%02d", min, sec, centisOfSecond));
        }
    }

    /**
     * Back and Home leave edit mode, or leave record mode after asking about unsaved changes, or
     * ask before quitting. The key is consumed in every case, so it never reaches the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (mode == MODE_EDIT) {
                changeMode(MODE_NORMAL);
            } else if (mode == MODE_REC) {
                // While a recording or playback runs the key is swallowed with only a log line.
                if (app.isRecording())
                    Dbg.w("May not leave while recording!");
                else if (buttons.isDirty())
                    showDialog(ASK_UNSAVED);
                else
                    changeMode(MODE_NORMAL);
            } else if (app.isPlaying())
                Dbg.w("May not leave while playing!");
            else
                showExitQuestionDialog(getString(R.string.question_quit_app));
        } else
            result = super.onKeyDown(keyCode, event);

        return result;
    }

    @Override
    public void onAttachedToWindow() {
        // Only logs the device brand and model; nothing is switched off for the listed device.
        super.onAttachedToWindow();

        Dbg.d("BRAND: "+ Build.BRAND);
        Dbg.d("MODEL: " + Build.MODEL);

        if (Build.BRAND.equals("LGE") && Build.MODEL.equals("GT540")) {
            Dbg.d("onAttachedToWindow() call will be disabled for this device");
        }
    }

    /**
     * On screens above the large size class the configuration is set to report large while the
     * menu opens, then the original value is put back.
     */
    @Override
    public void openOptionsMenu() {
        Configuration config = getResources().getConfiguration();

        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            int originalScreenLayout = config.screenLayout;
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else {
            super.openOptionsMenu();
        }
    }

    /**
     * Places the floating button by its frame margins, clamped inside the container: with a 720
     * wide container and a 64 wide button, x 700 becomes 656, and any negative value becomes 0.
     */
    protected void moveMenuButton(int x, int y) {
        menu.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) menu.getLayoutParams();
        param.leftMargin = x;
        param.topMargin = y;

        if (param.leftMargin < 0)
            param.leftMargin = 0;
        else if (param.leftMargin + menu.getWidth() > container.getWidth())
            param.leftMargin = container.getWidth() - menu.getWidth();

        if (param.topMargin < 0)
            param.topMargin = 0;
        else if (param.topMargin + menu.getHeight() > container.getHeight())
            param.topMargin = container.getHeight() - menu.getHeight();

        menu.setLayoutParams(param);
    }

    /**
     * Before API 14 the system cannot be asked, and a menu key is assumed, which hides the
     * floating button.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean hasMenuKey() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewConfiguration.get(this).hasPermanentMenuKey();
        } else {
            // assume device has a menu key
            return true;
        }
    }

    /**
     * Draws the menu drawable at the dragged view's size, with the touch point at its centre.
     */
    private class MyDragShadowBuilder extends View.DragShadowBuilder {

        // The drag shadow image, defined as a drawable thing
        private BitmapDrawable shadow;
        private int width, height;

        // Constructor taking in a View
        public MyDragShadowBuilder(View v) {
            super(v);

            // construct a custom shadow
            shadow = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.menu));
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {

            // Set the width and height member fields to the dimensions of the
            // shadow view
            width = getView().getWidth();
            height = getView().getHeight();

            // Define the bounds of the shadow
            shadow.setBounds(0, 0, width, height);

            // Set the values of the output parameters to reference the size of
            // the shadow
            // and where to position it initially, relative to the touch point
            size.set(width, height);
            // Centring the touch point matches the drop handler, which subtracts half the button
            // size from the drop point.
            touch.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Draw the shadow Drawable object on the canvas
            shadow.draw(canvas);
        }
    }

    /**
     * Views of the recording popup, kept as the content view's tag so the playing action handlers
     * can update them.
     */
    private static class PopupInternals {
        public ImageView playView;
        public TextView timeView;
        public View save;
        public View cancel;
    }

    /**
     * Supplies one cell per button of the working copy, sizing each cell from the grid's measured
     * size and styling it from the button's state and the mode. getItem and getItemId return
     * placeholders; cells read the buttons directly by position.
     */
    private class ButtonsAdapter extends BaseAdapter {
        /**
         * Pixels kept free below the cells when the grid height is divided into rows.
         */
        private static final int BOTTOM_SPACING = 18;
        /**
         * The cell of the recording or waiting button, used as the popup anchor; it is set to null
         * when a cell is drawn in edit or normal mode.
         */
        public View recorder;
        /**
         * Every holder whose background was set, so clear() can detach the background callbacks;
         * being a set, a reused holder is kept once.
         */
        private Set<View> created = new HashSet<View>();
        /**
         * Views with a running wobble, so stopSubAnimations can clear them all when the grid is
         * reconfigured.
         */
        private Set<View> animated_views = new HashSet<View>();

        /**
         * Detaches the background callbacks of every styled holder; the set itself is left as it
         * is.
         */
        @SuppressWarnings("deprecation")
        public void clear() {
            for (View v : created)
            {
                Drawable bkg = v.getBackground();
                if (bkg != null)
                {
                    Dbg.d("Setting bkg callback to null");
                    bkg.setCallback(null);
                }
            }
        }

        public void stopSubAnimations() {
            for (View v : animated_views)
            {
                v.clearAnimation();
            }

            animated_views.clear();
        }

        public int getCount() {
            return buttons.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Sizes the cell to parent width over cols and height minus 18 over rows, with a square
         * holder of the smaller side. A 720 by 1018 parent with 3 columns and 4 rows gives 240 by
         * 250 cells and a 240 holder.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AudioButton button = buttons.get(position);
            final int w = parent.getWidth();
            final int h = parent.getHeight() - BOTTOM_SPACING;

            final int cell_w = w / cols;
            final int cell_h = h / rows;
            final int item_dimen = Math.min(cell_w, cell_h);

            View v = convertView;
            // Recycled cells are reused, so each field set below must be set on every path, which
            // is why visibility and alpha are reset each time.
            if (convertView == null) {
                v = inflater.inflate(R.layout.button, parent, false);
            }

            final RelativeLayout holder = v.findViewById(R.id.buttonHolder);
            final LinearLayout layout = v.findViewById(R.id.buttonFrame);
            final ImageView image = v.findViewById(R.id.buttonImage);
            final TextView number = v.findViewById(R.id.buttonNumber);
            final ImageView mic = v.findViewById(R.id.buttonMicrophone);
            final TextView text = v.findViewById(R.id.buttonText);

            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = cell_w;
            lp.height = cell_h;
            v.setLayoutParams(lp);

            lp = holder.getLayoutParams();
            lp.width = item_dimen;
            lp.height = item_dimen;
            holder.setLayoutParams(lp);

            // A new listener is set on every bind so the captured position always matches the
            // button shown in a recycled cell. It acts on the press itself, posts the click so it
            // runs after event dispatch, and consumes all events.
            holder.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Button click!
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        toast("touched " + position);
                        v.post(new Runnable() {
                            public void run() {
                                buttonClicked(position);
                            }
                        });
                    }
                    return true;
                }
            });

            int bkg;

            if (source.isMenu())
            {
                bkg = R.drawable.btn_menu;
                text.setVisibility(View.GONE);
            }
            else
            {
                // The pushed colour is used while the button plays or records; the button's colour
                // index selects from the colour tables.
                if (button.isPlaying() || button.isRecording())
                    bkg = ColorSelect.COLORS_PUSHED[button.getColor()];
                else
                    bkg = ColorSelect.COLORS[button.getColor()];
                text.setVisibility(View.VISIBLE);
            }
            holder.setBackgroundResource(bkg);
            created.add(holder);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // The image is inset by 17% of the holder on each side; a 240 holder gives a 40 pixel
            // margin.
            int im_margin = (int)(item_dimen * .17f);
            lp2.setMargins(im_margin, im_margin, im_margin, im_margin);
            image.setLayoutParams(lp2);

            // Before the grid has been laid out its size is zero, so the content is not set until
            // a later bind with a real size.
            if (item_dimen > 0) {
                switch (button.getDispType()) {
                    case AudioButton.AudioSubbutton.TYPE_DIGIT:
                        image.setVisibility(View.GONE);
                        number.setVisibility(View.VISIBLE);
                        // Digit buttons show their position counted from 1.
                        number.setText((position + 1) + "");
                        break;

                    case AudioButton.AudioSubbutton.TYPE_CAM_IMAGE:
                        image.setVisibility(View.VISIBLE);
                        number.setVisibility(View.GONE);
                        Dbg.d("Disp CamImage: " + button.getCameraImage());
                        ImageLoader.getInstance().displayImage(App.getUriFromFile(button.getCameraImage()), image);
                        break;

                    case AudioButton.AudioSubbutton.TYPE_USER_IMAGE:
                        image.setVisibility(View.VISIBLE);
                        number.setVisibility(View.GONE);
                        Dbg.d("Disp UserImage: "+button.getUserImage()+" w: "+ item_dimen);
                        ImageLoader.getInstance().displayImage(App.getUriFromFile(button.getUserImage()), image);
                        break;

                    case AudioButton.AudioSubbutton.TYPE_APP_IMAGE:
                        image.setVisibility(View.VISIBLE);
                        number.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(App.getFromAssets(button.getAppImage()), image);
                        break;
                }
            }

            // Shows the current sub-recording, the filled slots and the total slots, separated by
            // slashes.
            text.setText(button.current() + "/" + button.filled() + "/" + button.count());

            // A recycled cell that was dimmed while another button recorded is shown whole again.
            v.getBackground().setAlpha(255);
            if (mode == MODE_EDIT)
            {
                recorder = null;
                // In edit mode every cell wobbles to show it can be tapped for editing.
                shake(v);
                mic.setVisibility(View.GONE);
            }
            else if (mode == MODE_REC)
            {
                mic.setVisibility(View.VISIBLE);

                if (button.isRecording())
                {
                    // The recording cell becomes the popup anchor and shows a red microphone.
                    recorder = v;
                    shake(v);

                    mic.setImageResource(R.drawable.microphone_red);
                    mic.setAlpha(255);
                } else if (button.isWaiting()) {
                    recorder = v;
                    shake(v);
                    mic.setImageResource(R.drawable.microphone);
                    mic.setAlpha(255);

                    // Posted so the popup is placed after this cell has been laid out and has its
                    // final position.
                    v.post(new Runnable() {
                        public void run() {
                            showPopup();
                        }
                    });
                }
                else if (buttons.isRecording() || buttons.isWaiting()) {

                    // While another button records or waits, this cell is dimmed and still, as
                    // recButton ignores taps on it.
                    mic.setImageResource(R.drawable.microphone);
                    mic.setAlpha(140);
                    // Mutated first: the cells share one background state, and only this one dims.
                    v.getBackground().mutate().setAlpha(140);

                    unshake(v);
                }
                else
                {
                    // Idle cells free to record show a green microphone and wobble.
                    mic.setImageResource(R.drawable.microphone_green);
                    mic.setAlpha(255);
                    shake(v);
                }

            }
            else
            {
                // Normal mode clears the anchor, the wobble and the microphone.
                recorder = null;
                unshake(v);
                mic.setVisibility(View.GONE);
            }

            return v;
        }

        /**
         * Starts a fresh wobble on each call and records the view so it can be stopped when the
         * grid is reconfigured.
         */
        private void shake(View v) {
            v.startAnimation(AnimationUtils.loadAnimation(StepByStep.this, R.anim.wobble));
            animated_views.add(v);
        }

        private void unshake(View v) {
            v.clearAnimation();
            animated_views.remove(v);
        }
    }


}
