/*
 * Keeps a separate layout choice and stored grid for each set value, with deeper button stacks
 * than the base tables. enterMenu(new_set) switches set and reconfigures, while enterMenu() only
 * marks the menu. configure(), save() and saveAs() key their AppSettings calls by set. The menu
 * set uses a fixed 3x4 grid of one level, and the other sets use pp_confs.
 */
package com.renvazo.stepmowik;

import android.content.Context;

import com.renvazo.gadaczek.R;
import com.syrafen.common.Dbg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonsSourceProPlus extends ButtonsSource {

	/**
	 * configure() runs after set changes, so the grid it loads belongs to new_set.
	 */
	public void enterMenu(int new_set)
	{
		set = new_set;
		configure();
	}
	
	public int getMenu()
	{
		return set;
	}
	
	public void enterMenu()
	{
		set = MENU;
	}
	
	public boolean isMenu()
	{
		return set == MENU;
	}

	/**
	 * Field initializers, including the empty pp_confs, run before this body, so the adds find a
	 * list.
	 */
	public ButtonsSourceProPlus(Context c)
	{
		layout1 = c.getString(R.string.pro_plus_layout1);
		layout2 = c.getString(R.string.pro_plus_layout2);
		layout3 = c.getString(R.string.pro_plus_layout3);
		layout4 = c.getString(R.string.pro_plus_layout4);
		layout5 = c.getString(R.string.pro_plus_layout5);
		layout6 = c.getString(R.string.pro_plus_layout6);
		
		menu = c.getString(R.string.menu);
		
		// Same grid sizes as the standard table with three times the levels; for example, the 1x2
		// layout gives 2 buttons of 12 subbuttons each.
		pp_confs.add(new LayoutConf(layout1,1, 1, 27));
		pp_confs.add(new LayoutConf(layout2,1, 2, 12));
		pp_confs.add(new LayoutConf(layout3,1, 3, 9));
		pp_confs.add(new LayoutConf(layout4,2, 2, 6));
		pp_confs.add(new LayoutConf(layout5,2, 3, 3));
		pp_confs.add(new LayoutConf(layout6,3, 3, 3));
	}

	final String layout1;
	final String layout2;
	final String layout3;
	final String layout4;
	final String layout5;
	final String layout6;
	
	final String menu;
	
	List<LayoutConf> pp_confs = new ArrayList<LayoutConf>() ;

	
	public int getLayoutIndex()
	{
		return conf.getLayoutIndexPro(set); 
	}
	
	public void save() throws JSONException {
		Dbg.d("save()");
		saveAs(conf.getLayoutIndexPro(set));
	}

	public void saveAs(int index) throws JSONException 
	{
		Dbg.d("save layout as " + index);
		String json = toJSON().toString(4);
		Dbg.d("save body " + json);
		conf.setLayoutDataPro(set, index, json);
	}
	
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
			// saveAs() is this class's override, so a fresh grid is stored under the current set.
			saveAs(layout_index);
		} catch (JSONException e) {
			Dbg.e(e);
		}
	}

	@Override
	protected List<LayoutConf> getConfs() {
		return pp_confs;
	}
	
	public void configure() {
		Dbg.d("configure, curr lay = " + layout_index);
		this.layout_index = conf.getLayoutIndexPro(set);
		Dbg.d("configure, new lay = " + layout_index);
		
		LayoutConf layout;
		if (set == MENU_LAYOUT_INDEX) {
			// The menu set gets 3 columns by 4 rows, which is 12 one-level buttons.
			layout = new LayoutConf(menu, 3, 4, 1);
		}else {
		 // pp_confs is the same list that getConfs() returns.
		 layout = pp_confs.get(this.layout_index);
		}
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
			// Stored data is looked up by set and layout index together.
			String lay_data = conf.getLayoutDataPro(set, layout_index);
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
}
