/*
 * Lets the user browse the bundled asset folder pkg_images and pick a .png, returning its
 * asset-relative path under RESULT. Each row shows the entry's image and a label in the device
 * language, looked up in index, which loadIndex fills from the langs.txt asset. setPath is the
 * hub: breadcrumb buttons, row taps on folders and filter edits all go through it, and it rebuilds
 * the buttons, relists the folder and keeps only rows whose folded label starts with mFilter. The
 * current folder and filter survive recreation through the saved instance state.
 */
package com.renvazo.stepmowik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvazo.gadaczek.R;
import com.syrafen.common.Dbg;
import com.syrafen.common.EnvyActivity;
import com.syrafen.common.Helpers;
import com.syrafen.inspect.ExceptionHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePicker extends EnvyActivity {

class FileNameComparator implements Comparator<File> {

	@Override
	public int compare(File first, File second) {
		return first.getName().compareTo(second.getName());
	}

}

/**
 * Labels for one asset file name, key, in each supported language; getLabel picks one by the lang
 * string resource.
 */
class Record {
	String key;
	String pl;
	String en;
	String de;
	String es;
}

public static final String RESULT = "path";

private static final String SAVE_PATH = "path";
private static final String SAVE_FILTER = "filter";

/**
 * Asset file name to labels; a repeated key in langs.txt keeps the last entry.
 */
Map<String, Record> index = new HashMap<String, Record>();

private EditText mFilterView;

private SharedPreferences mPrefs;

/**
 * Already lowercased and folded by normalize; the empty string keeps every row, since every label
 * starts with it.
 */
private String mFilter = "";

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.open_from_pkg);
	setResult(RESULT_CANCELED);

	// Needed before setPath below, whose button rebuild inflates with it.
	mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	// A parse failure leaves index empty or partly filled. Rows without an entry then show the
	// fallback label from getLabel.
	try {
		loadIndex();
	} catch (JSONException e) {
		Dbg.e(e);
		ExceptionHandler.incident(e);
	}

	// Created before setPath, which calls mAdapter.getLabel for filtering and
	// notifyDataSetChanged.
	mAdapter = new FilesAdapter();
	ListView lv = findViewById(R.id.OFList);
	lv.setAdapter(mAdapter);
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			onItemClicked(position);
		}

	});
	if (savedInstanceState != null) {
		mPath = savedInstanceState.getString(SAVE_PATH);
		mFilter = savedInstanceState.getString(SAVE_FILTER);
	}
	setPath(mPath);

	findViewById(R.id.OFClearFilter).setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			clearFilter();
		}
	});

	mFilterView = findViewById(R.id.OFFilter);
	mFilterView.addTextChangedListener(new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onFilterChanged(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	});
	Ga.hit(getApplication(), "image_picker");
}

// Reads the translated image names (JSON array) from the bundled langs.txt asset.
private void loadIndex() throws JSONException {
	InputStream inputStream = null;
	StringBuilder sb = new StringBuilder();
	try {
		inputStream = getAssets().open("langs.txt");

		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF8"), 512);
		String line;
		while ((line = reader.readLine()) != null) {
			// Lines are joined with no separator, which JSON parsing does not mind.
			sb.append(line);
		}
	} catch (IOException e) {
		Dbg.e(e);
		ExceptionHandler.incident(e);
	} finally {
		Helpers.closeStream(inputStream);
	}

	Dbg.i("langs: " + sb);

	// An empty sb, left when the asset cannot be read, makes this parse throw JSONException, which
	// onCreate catches.
	JSONArray arr = new JSONArray(sb.toString());

	// getString throws on any object lacking one of the five keys, stopping the loop with the
	// entries read so far kept.
	index.clear();
	for (int i = 0; i < arr.length(); i++) {
		JSONObject b = arr.getJSONObject(i);
		Record r = new Record();
		r.key = b.getString("key");
		r.de = b.getString("de");
		r.en = b.getString("en");
		r.es = b.getString("es");
		r.pl = b.getString("pl");
		index.put(r.key, r);
	}

	for (String i : index.keySet()) {
		Dbg.i("INDEX: " + i);
	}

}

protected void onFilterChanged(String text) {
	// Folded the same way as labels in setPath. For "Żaba" the text lowercases to "żaba" and
	// normalize gives "zaba"; the current folder is then relisted with the new filter.
	mFilter = normalize(text.toLowerCase());
	Dbg.d("filter changed to " + mFilter);
	setPath(mPath);
}

protected void clearFilter() {
	// Emptying the text fires the TextWatcher, so onFilterChanged("") relists without a filter.
	mFilterView.getText().clear();
}

protected void onItemClicked(int position) {
	String file = mFiles[position];
	// A folder (any name not ending in ".png") opens in the list; a picture is the pick.
	if (!file.endsWith(".png")) {
		setPath(mPath + "/" + file);
		return;
	}
	Intent i = new Intent();
	// For a row b.png in folder pkg_images/a the result is "pkg_images/a/b.png", relative to the
	// assets.
	i.putExtra(RESULT, mPath + "/" + file);
	setResult(RESULT_OK, i);
	finish();
}

private void updateButtons() {
	LinearLayout holder = findViewById(R.id.OFButtonsHolder);
	holder.removeAllViews();
	// Empty segments are skipped, and each button carries the asset path up to its segment, which
	// has no leading separator. For "pkg_images/a" this adds "pkg_images/" tagged "pkg_images" and
	// "a/" tagged "pkg_images/a".
	String[] s = mPath.split(File.separator);
	StringBuffer sb = new StringBuffer(128);
	for (String p : s) {
		if (p.length() != 0) {
			if (sb.length() != 0)
				sb.append(File.separator);
			sb.append(p);
			addButton(holder, p + "/", sb.toString());
		}
	}
}

/**
 * name is the button text and path its tag, which mButtonClicker passes to setPath.
 */
private void addButton(LinearLayout holder, String name, String path) {
	View v = mInflater.inflate(R.layout.open_file_button, null);
	Button btn = v.findViewById(R.id.OFButtonText);
	Dbg.i("setting btn " + name + " " + path);
	btn.setText(name);
	btn.setTag(path);
	btn.setOnClickListener(mButtonClicker);
	holder.addView(v);
}

final View.OnClickListener mButtonClicker = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		Dbg.i("clicked -> " + v.getTag());
		setPath((String) v.getTag());
	}
};

String[] mFiles = new String[0];

/**
 * Rows come from mFiles by position; getItem returns null, so callers such as onItemClicked read
 * mFiles directly.
 */
public class FilesAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return mFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.open_file_item, null);
		}
		String file = mFiles[position];
		ImageView symbol = v.findViewById(R.id.OFIImage);

		Dbg.d("--- disp " + file);
		// The image loads asynchronously through Universal Image Loader from the entry's path
		// under mPath.
		ImageLoader.getInstance().displayImage(App.getFromAssets(mPath + "/" + file), symbol);

		TextView text = v.findViewById(R.id.OFIText);

		text.setText(getLabel(file));
		return v;
	}

	/**
	 * Chooses pl, de or es when the lang resource equals that code and falls back to en; a name
	 * missing from index gets a marker text with the name, and setPath filters on that text too.
	 */
	private String getLabel(String s) {
		String lang = getString(R.string.lang);
		Dbg.i("REMAP: " + lang + " " + s + ", contains: " + index.containsKey(s) + ", index.size=" + index.size());

		if (!index.containsKey(s)) {
			return "------ Nie ma: " + s;
		}
		if ("pl".equals(lang)) {
			return index.get(s).pl;
		}
		if ("de".equals(lang)) {
			return index.get(s).de;
		}
		if ("es".equals(lang)) {
			return index.get(s).es;
		}
		return index.get(s).en;
	}

	/**
	 * Maps '_' to a space and some capital letters to Polish letters, then removes ".png"; for
	 * "CL_A.png" it gives "ćł ą".
	 */
	private String remapChars(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			char o;
			switch (c) {
			case '_':
				o = ' ';
				break;
			case 'A':
				o = 'ą';
				break;
			case 'C':
				o = 'ć';
				break;
			case 'E':
				o = 'ę';
				break;
			case 'L':
				o = 'ł';
				break;
			case 'O':
				o = 'ó';
				break;
			case 'X':
				o = 'ź';
				break;
			case 'Z':
				o = 'ż';
				break;
			default:
				o = c;
			}
			sb.append(o);
		}
		return sb.toString().replace(".png", "");
	}
}

FileNameComparator fileComparator = new FileNameComparator();
LayoutInflater mInflater;
FilesAdapter mAdapter;

/**
 * Asset-relative folder without a trailing slash, starting at the pkg_images root.
 */
String mPath = "pkg_images";

/**
 * Replaces each character found in charReplacementMap, then lowercases. The map holds only
 * lowercase letters, so callers lowercase first; otherwise "Ś" would pass through and become "ś"
 * rather than "s".
 */
private final String normalize(String str) {
	StringBuilder builder = new StringBuilder();
	for (char currentChar : str.toCharArray()) {
		Character replacementChar = charReplacementMap.get(currentChar);
		if (replacementChar != null) {
			currentChar = replacementChar.charValue();
		}

		builder.append(currentChar);
	}
	return builder.toString().toLowerCase();
}

final HashMap<Character, Character> charReplacementMap = new HashMap<Character, Character>() {
	private static final long serialVersionUID = -7540474070129266994L;
	{
		put('ś', 's');
		put('ó', 'o');
		put('ż', 'z');
		put('ź', 'z');
		put('ł', 'l');
		put('ć', 'c');
		put('ą', 'a');
		put('ę', 'e');
	}
};

protected void setPath(String tag) {
	mPath = tag;
	updateButtons();
	String path = mPath+"/";
	Dbg.d("Path="+path);
	try {
		// On IOException the previous mFiles is kept and the list is still refreshed. Only the
		// rows whose shown label starts with the filter, folded the same way, are kept.
		List<String> shown = new ArrayList<String>();
		for (String file : getAssets().list(mPath)) {
			if (normalize(mAdapter.getLabel(file).toLowerCase()).startsWith(mFilter))
				shown.add(file);
		}
		mFiles = shown.toArray(new String[0]);
	} catch (IOException e) {
		Dbg.e(e);
	}
	// Runs even when listing failed, so the rows always match mFiles.
	mAdapter.notifyDataSetChanged();
}

@Override
public void onSaveInstanceState(Bundle savedInstanceState) {
	// Restored in onCreate before its first setPath, so the folder and filter come back.
	savedInstanceState.putString(SAVE_PATH, mPath);
	savedInstanceState.putString(SAVE_FILTER, mFilter);

	super.onSaveInstanceState(savedInstanceState);
}

}
