/*
 * Holds a grid of audio buttons, each a stack of subbuttons with audio, image and colour data, and
 * keeps it in step with JSON stored through AppSettings. configure() reads the current layout
 * index and takes cols, rows and levels from the layout table. It then loads the stored JSON; if
 * that fails or gives a different button count, init() builds rows*cols fresh buttons of levels
 * subbuttons each and saves them. Buttons is the live list, AudioButton holds each button's
 * playback, recording and cycling state, and AudioSubbutton holds one level's data. Subclasses
 * change the layout table and storage keys through getConfs(), saveAs() and configure().
 */
package com.renvazo.stepmowik;

import com.syrafen.common.Dbg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonsSource {

	/**
	 * MENU and MENU_LAYOUT_INDEX are both 666, so subclasses can compare set with either to detect
	 * the menu.
	 */
	public static final int MENU = 666;
	public static final int MENU_LAYOUT_INDEX = 666;
	protected int set = MENU;

	/**
	 * Does nothing here, and set keeps its initial MENU value; subclasses switch set and
	 * reconfigure.
	 */
	public void enterMenu(int new_set)
	{
	}
	
	public int getMenu()
	{
		return set;
	}
	
	public void enterMenu()
	{
	}
	
	/**
	 * False in this class even though set starts at MENU; subclasses make the real menu check.
	 */
	public boolean isMenu()
	{
		return false;
	}
	
	Buttons buttons = new Buttons();
	
	/**
	 * configure() fills these from the chosen layout. Before that they are 0, so init() would
	 * build no buttons and fromJSON() would accept only an empty list.
	 */
	protected int cols = 0, rows = 0, levels = 0;

	AppSettings conf;
	
	/**
	 * configure() caches this index and init() uses it as the save slot, while getLayoutIndex()
	 * and save() read the settings again.
	 */
	protected int layout_index = 0;
	
	public int getLayoutIndex()
	{
		return conf.getLayoutIndex(); 
	}
	
	public void save() throws JSONException {
		Dbg.d("save()");
		saveAs(conf.getLayoutIndex());
	}

	/**
	 * Writes the whole grid with 4-space indentation under index; a JSONException from toJSON() is
	 * thrown before anything is stored.
	 */
	public void saveAs(int index) throws JSONException 
	{
		Dbg.d("save layout as " + index);
		String json = toJSON().toString(4);
		Dbg.d("save body " + json);
		AppSettings.getInstance().setLayoutData(index, json);
	}
	
	/**
	 * cols and rows must already be set, because the result compares the loaded count with
	 * rows*cols. For example, a 2x3 layout expects 6, so 6 stored buttons give true and 4 give
	 * false. A string that does not parse throws before the list is cleared, while a bad element
	 * throws after it is cleared.
	 */
	protected boolean fromJSON(String json) throws JSONException
	{
		JSONObject o = new JSONObject(json); 
		buttons.clear();
		
		JSONArray arr = o.getJSONArray("buttons");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject b = arr.getJSONObject(i);
			AudioButton button = new AudioButton(b);
			buttons.add(button);
		}
		return buttons.size() == rows * cols;
	}
	
	/**
	 * Replaces the list with rows*cols empty buttons of levels subbuttons each and saves them. For
	 * example, the 1x3 layout gives 3 buttons of 3 subbuttons. A save failure is only logged, and
	 * the grid in memory stays built.
	 */
	public void init() {
		Dbg.d("clear init of " + (rows * cols));
		
		buttons.clear();
		for (int i = 0; i < rows * cols; i++) {
			AudioButton b = new AudioButton(levels);
			buttons.add(b);
		}
		try {
			Dbg.d("btns count=" + buttons.size() + ", DESC:");
			Dbg.d(toJSON().toString(4));
			// saveAs() resolves to a subclass override when one exists, so this step writes to
			// that subclass's storage.
			saveAs(layout_index);
		} catch (JSONException e) {
			Dbg.e(e);
		}
	}

	/**
	 * Each button adds its own {"subbuttons":[...]} object, which gives the shape that fromJSON()
	 * reads.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject o = new JSONObject();
		JSONArray arr = new JSONArray();
		o.put("buttons", arr);
		for (AudioButton button : buttons) {
			arr.put(button.toJSON());				
		}
		return o;
	}

	/**
	 * Uses bs as the live list without copying it, so later changes made through this source also
	 * change the caller's list.
	 */
	public void set(Buttons bs) {
		buttons = bs;
	}
	
	/**
	 * Each button is copied by a JSON round trip. The copies' state, current index, record index
	 * and dirty flag start fresh, and so do the new list's flags.
	 */
	public Buttons copy() throws JSONException {
		Buttons butts = new Buttons();
		for (AudioButton button : buttons) {
			butts.add(button.copy());
		}
		return butts;
	}
	
	public AudioButton get(int i) {
		return buttons.get(i);
	}
	
	public int getCols() { return cols; }
	
	public int getRows() { return rows; }
	
	public int count()
	{
		return buttons.size();
	}
	
	/**
	 * Only the subbuttons are serialized. current, rec_current, state and dirty are runtime values
	 * that toJSON() leaves out.
	 */
	public static class AudioButton {

		/**
		 * Setters write to every subbutton but getters read subbutton 0. The getters therefore
		 * need at least one subbutton and throw on a button built with levels 0.
		 */
		public void setColor(int color) {
			for (AudioSubbutton sub : subbuttons) {
				sub.color = color;
			}			
		}
		
		/**
		 * New subbuttons have no audio and display TYPE_DIGIT.
		 */
		public AudioButton(int levels)
		{
			Dbg.d("fAudioButton(" + levels + ")");

			subbuttons.clear();
			for (int i = 0; i < levels; i++) {
				subbuttons.add(new AudioSubbutton());
			}
		}
		
		public AudioButton(
				JSONObject b) throws JSONException {
			JSONArray arr = b.getJSONArray("subbuttons");
			subbuttons.clear();
			for (int i = 0; i < arr.length(); i++) {
				AudioSubbutton butt = new AudioSubbutton(arr.getJSONObject(i));
				subbuttons.add(butt);
			}
		}
		
		public void resetRecIndex() {
			rec_current = 0;			
		}
		
		public int getRecIndex()
		{
			return rec_current;
		}
		
		public int getColor() {
			return subbuttons.get(0).color;
		}
		
		public void setCameraImage(String cam_image)
		{
			for (AudioSubbutton sub : subbuttons) {
				sub.cam_image = cam_image;
			}
		}

		public String getCameraImage() {
			return subbuttons.get(0).cam_image;
		}
		
		public void setAppImage(String app_image)
		{
			for (AudioSubbutton sub : subbuttons) {
				sub.app_image = app_image;
			}
		}

		public String getAppImage() {
			return subbuttons.get(0).app_image;
		}
		
		public void setUserImage(String user_image)
		{
			for (AudioSubbutton sub : subbuttons) {
				sub.user_image = user_image;
			}
		}

		public String getUserImage() {
			return subbuttons.get(0).user_image;
		}

		public void setDispType(int disp_type)
		{
			for (AudioSubbutton sub : subbuttons) {
				sub.disp_type = disp_type;
			}
		}

		public int getDispType() {
			return subbuttons.get(0).disp_type;
		}

		/**
		 * Counts subbuttons with audio from the front and stops at the first gap: audio on levels
		 * 0 and 2 but not on 1 gives 1.
		 */
		public int filled()
		{
			int filled = 0;
			for (AudioSubbutton sub : subbuttons) {
				if (sub.audio == null) {
					break;
				}
				filled++;
			}
			return filled;
		}
		
		/**
		 * Moves current forward and wraps to 0 past the end or at a subbutton with no audio. The
		 * count test comes first, so get() is never called out of range. With audio on all 3
		 * levels, current 2 becomes 0. With audio only on levels 0 and 1, current 1 also becomes
		 * 0.
		 */
		public int next()
		{
			Dbg.d("next(), curr:" + current);
			if (++current >= count() || get(current).audio == null) {
				current = 0;
			}
			Dbg.d("next(), final curr:" + current);
			return current;
		}
		
		public void first() {
			Dbg.d("first()");
			current = 0;
		}
		
		public int count()
		{
			return subbuttons.size();
		}
		
		public AudioSubbutton get(int i) {
			return subbuttons.get(i);
		}
		
		public AudioSubbutton get() {
			return subbuttons.get(current);
		}
		
		/**
		 * This is an inner class, so each instance belongs to an AudioButton; audio null marks the
		 * level as empty.
		 */
		public class AudioSubbutton {
			
			public static final int TYPE_DIGIT = 0;
			public static final int TYPE_CAM_IMAGE = 2;
			public static final int TYPE_APP_IMAGE = 3;
			public static final int TYPE_USER_IMAGE = 4;

			public boolean isEmpty() {
				return audio == null;
			}
			
			
			String label, audio, cam_image, app_image, user_image;
			int color, disp_type, time;

			AudioSubbutton()
			{
				disp_type = TYPE_DIGIT;
			}

			/**
			 * Keys that are missing keep their field defaults: 0 for ints, where disp_type 0
			 * equals TYPE_DIGIT, and null for strings.
			 */
			public AudioSubbutton(JSONObject o) throws JSONException
			{
				if (o.has("color"))
					color = o.getInt("color");
				if (o.has("disp_type"))
					disp_type = o.getInt("disp_type"); 
				if (o.has("cam_image"))
					cam_image = o.getString("cam_image"); 
				if (o.has("app_image"))
					app_image = o.getString("app_image"); 
				if (o.has("user_image"))
					user_image = o.getString("user_image"); 
				if (o.has("audio"))
					audio = o.getString("audio"); 
				if (o.has("time"))
					time = o.getInt("time");
			}
			
			/**
			 * org.json's put() removes the key when the value is null, so unset images and audio
			 * are left out and read back as null.
			 */
			public JSONObject toJSON() throws JSONException {
				JSONObject o = new JSONObject();
				o.put("color", color);
				o.put("disp_type", disp_type);
				o.put("label", label);
				o.put("cam_image", cam_image);
				o.put("app_image", app_image);
				o.put("user_image", user_image);
				o.put("audio", audio);
				o.put("time", time);
				return o;
			}
		}

		List<AudioSubbutton> subbuttons = new ArrayList<AudioSubbutton>();
		private int rec_current = 0;
		
		public int current() {
			return current;
		}

		int current = 0;
		
		public AudioButton copy() throws JSONException {
			return new AudioButton(toJSON());
		}

		/**
		 * The form that AudioButton(JSONObject) reads: {"subbuttons":[...]}.
		 */
		public JSONObject toJSON() throws JSONException {
			JSONArray arr = new JSONArray();
			for (AudioSubbutton sub : subbuttons) {
				arr.put(sub.toJSON());
			}
			return new JSONObject().put("subbuttons", arr);
		}
		
		private boolean dirty;
		
		public boolean isDirty()
		{
			return dirty;
		}
		
		public void setDirty()
		{
			this.dirty = true;
		}
		
		/**
		 * Clears audio and time on every level; dirty is set only when there is at least one
		 * subbutton.
		 */
		public void removeAudios()
		{
			for (AudioSubbutton subb : subbuttons) {
				subb.audio = null;
				subb.time = 0;
				setDirty();
			}			
		}

		/**
		 * A single state field holds these values, so they exclude one another. Every set call
		 * replaces the previous state, and every reset call returns to STATE_NORMAL whatever the
		 * state was.
		 */
		public static final int 
		STATE_NORMAL = 0,
		STATE_PLAYING = 1,
		STATE_RECORDING = 2,
		STATE_WAITING = 3;
		
		private int state = STATE_NORMAL;

		public int getState()
		{
			return state;
		}
		
		public boolean isPlaying()
		{
			return state == STATE_PLAYING;
		}
		
		public void setPlaying()
		{
			state = STATE_PLAYING;
		}
		
		public void resetPlaying()
		{
			state = STATE_NORMAL;
		}
		
		public boolean isRecording()
		{
			return state == STATE_RECORDING;
		}
		
		public void setRecording()
		{
			state = STATE_RECORDING;
		}
		
		public void resetRecording()
		{
			state = STATE_NORMAL;
		}

		public boolean isWaiting()
		{
			return state == STATE_WAITING;
		}
		
		public void setWaiting()
		{
			state = STATE_WAITING;
		}
		
		public void resetWaiting()
		{
			state = STATE_NORMAL;
		}

		public void incRecIndex() {
			rec_current++;
		}

		/**
		 * With 3 subbuttons this is true while rec_current is 0, 1 or 2, and false after the third
		 * incRecIndex().
		 */
		public boolean hasRecRoom()
		{
			return rec_current < count();
		}
	}
	
	/**
	 * This is an inner class, so each list is tied to a ButtonsSource instance. Queries scan in
	 * list order and report the first match.
	 */
	public class Buttons extends ArrayList<AudioButton>
	{
		private static final long serialVersionUID = 4447510171195635166L;
		private boolean dirty;
		
		public boolean isDirty()
		{
			return dirty;
		}
		
		public void setDirty()
		{
			this.dirty = true;
		}

		public boolean isRecording()
		{
			for (AudioButton butt : this) {
				if (butt.isRecording()) {
					return true;
				}
			}
			return false;
		}
		
		public boolean isWaiting()
		{
			for (AudioButton butt : this) {
				if (butt.isWaiting()) {
					return true;
				}
			}
			return false;
		}
		
		public AudioButton getRecorded()
		{
			for (AudioButton button : this) {
				if (button.isRecording()) {
					return button;					
				}
			}
			return null;
		}

		public AudioButton getWaiting()
		{
			for (AudioButton button : this) {
				if (button.isWaiting()) {
					return button;					
				}
			}
			return null;
		}

		/**
		 * Because resetPlaying() sets STATE_NORMAL, recording and waiting buttons are also
		 * returned to normal.
		 */
		public void stopAll() 
		{
			for (AudioButton button : this) {
				button.resetPlaying();
			}			
		}

		public void resetRecIndices() 
		{
			for (AudioButton butt : this) {
				butt.resetRecIndex();
			}
		}

		private boolean top_level = true;
		
		public void setTopLevel(boolean top_level) {
			this.top_level = top_level;
		}
		
		public boolean isTopLevel() {
			return this.top_level;
		}
	}
	
	/**
	 * One layout: the grid is cols by rows buttons, and each button gets levels subbuttons.
	 */
	class LayoutConf {
		int cols, rows, levels;
		String name; 
		public LayoutConf(
			String name,
			int cols, 
			int rows, 
			int levels
		)
		{
			this.cols = cols;
			this.rows = rows;
			this.levels = levels;
			this.name = name;
		}
	};
	
	/**
	 * Each layout is a name, cols, rows and levels per button.
	 */
	List<LayoutConf> std_confs = new ArrayList<LayoutConf>() {
		// This initializer adds six layouts. A layout's list position is the index read from the
		// settings, so index 3 is 2x2 with 2 levels.
		private static final long serialVersionUID = 1L;
		{
			add(new LayoutConf("1x1",1, 1, 9));
			add(new LayoutConf("1x2",1, 2, 4));
			add(new LayoutConf("1x3",1, 3, 3));
			add(new LayoutConf("2x2",2, 2, 2));
			add(new LayoutConf("2x3",2, 3, 1));
			add(new LayoutConf("3x3",3, 3, 1));
		}
	};

	/**
	 * The buttons list stays empty until configure() runs.
	 */
	public ButtonsSource()
	{
		this.conf = AppSettings.getInstance();
	}
	
	/**
	 * Names follow getConfs() order, so subclasses get their own labels at the matching indices.
	 */
	protected String[] names() {
		List<LayoutConf> confs = getConfs();
		
		String names[] = new String[confs.size()];		
		for (int i = 0; i < confs.size(); i++) {
			names[i] = confs.get(i).name;
		}
		
		return names;
	}
	
	protected List<LayoutConf> getConfs() {
		return std_confs;
	}

	/**
	 * cols, rows and levels are set before fromJSON() and init() read them. The table lookup is
	 * outside the try, so an index out of range is thrown to the caller. A failure inside the try,
	 * or a count mismatch, leads to init() in finally.
	 */
	public void configure() {
		Dbg.d("configure, curr lay = " + layout_index);
		this.layout_index = conf.getLayoutIndex();
		Dbg.d("configure, new lay = " + layout_index);

		LayoutConf layout = getConfs().get(layout_index);
		this.cols = layout.cols;
		this.rows = layout.rows;
		this.levels = layout.levels;
		Dbg.d("Conf: " 
				+ "cols:" + cols + ", "
				+ "rows:" + rows + ", "
				+ "levels:" + levels);

		boolean 
		good = false; 

		try {
			Dbg.d("Trying to load conf for " + layout_index);
			String lay_data = conf.getLayoutData(layout_index);
			Dbg.d("Trying to load conf body " + lay_data);
			good = fromJSON(lay_data);
			Dbg.d("Conf loaded.. " + good);
		} catch (Exception e) {
			Dbg.e(e);
		} finally {
			if (!good) {
				Dbg.d("Unable to loat config for lay " + layout_index + ", creating new");
				init();
			}
		}
	}

	public void setColor(int color) {
		for (AudioButton button : buttons) {
			button.setColor(color);
		}
	}

	/**
	 * The first log line throws for an index out of range before the list changes. Removing and
	 * then adding at the same index keeps every other position.
	 */
	public void set(int button_index, AudioButton button) throws JSONException {
		Dbg.d("replacing this: " + buttons.get(button_index).toJSON().toString());
		Dbg.d("     with this: " + button.toJSON().toString());
		buttons.remove(button_index);
		buttons.add(button_index, button);
	}
}
