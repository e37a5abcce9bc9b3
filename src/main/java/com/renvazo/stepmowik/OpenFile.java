/*
 * Lets the user browse external storage and pick a .png, .jpg or .jpeg file, returning its
 * absolute path under the RESULT extra. setPath drives everything. It sets mPath, rebuilds the
 * breadcrumb buttons and relists the folder through a filter combining the normalized name prefix
 * in mFilter with the type rules, then sorts the result into mFiles for FilesAdapter. Picking a
 * file stores its folder in activity preferences, so a later launch without saved state reopens
 * there.
 */
package com.renvazo.stepmowik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OpenFile extends EnvyActivity {

	FilesAdapter mAdapter;

	/**
	 * The class-name prefix keeps these keys distinct from the plain "path" RESULT key. SAVE_PATH
	 * serves both the instance Bundle and the preferences.
	 */
	private static final String SAVE_PATH = OpenFile.class.toString() + "path";
	private static final String SAVE_FILTER = OpenFile.class.toString() + "filter";

	LayoutInflater mInflater;
	private SharedPreferences mPrefs;

	public static final String RESULT = "path";
	private EditText mFilterView;
	private String mFilter = "";

	final View.OnClickListener mButtonClicker = new View.OnClickListener() {
		public void onClick(View v) {
			Dbg.i("clicked -> " + v.getTag());
			setPath((String) v.getTag());
		}
	};

	File[] mFiles = new File[0];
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
	FileNameComparator fileComparator = new FileNameComparator();
	/**
	 * Default start folder: the external storage root.
	 */
	String mPath = Environment.getExternalStorageDirectory().getPath();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_file);

		setResult(RESULT_CANCELED);

		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mAdapter = new FilesAdapter();
		ListView lv = findViewById(R.id.OFList);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(position);
			}
		});

		mPrefs = getPreferences(MODE_PRIVATE);

		// The start folder is chosen in priority order: saved instance state, then the folder
		// remembered at the last pick, then the storage root.
		if (savedInstanceState != null) {
			mPath = savedInstanceState.getString(SAVE_PATH);
			mFilter = savedInstanceState.getString(SAVE_FILTER);
		} else if (mPrefs.contains(SAVE_PATH)) {
			mPath = mPrefs.getString(SAVE_PATH, mPath);
		}

		// Runs after mAdapter exists, because setPath notifies it.
		setPath(mPath);

		findViewById(R.id.OFClearFilter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearFilter();
			}
		});
		
		mFilterView = findViewById(R.id.OFFilter);
		mFilterView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onFilterChanged(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		Ga.hit(this.getApplication(), "file_browser");

	}

	/**
	 * The text is lowercased before normalizing because the replacement map only has lowercase
	 * keys; the folder is then relisted with the new filter.
	 */
	protected void onFilterChanged(String text) {
		mFilter = normalize(text.toLowerCase());
		Dbg.d("filter changed to " + mFilter);
		setPath(mPath);
	}

	protected void clearFilter() {
		mFilterView.getText().clear();
	}

	protected void onItemClicked(int position) {
		File file = mFiles[position];
		// Absolute path of the clicked entry, e.g. "/storage/emulated/0" plus "/" plus "a.png".
		String path = mPath + File.separator + file.getName();
		if (file.isDirectory()) {
			setPath(path);
		} else {
			// commit writes synchronously, so the folder is stored before finish returns the
			// result.
			mPrefs.edit().putString(SAVE_PATH, mPath).commit();
			Intent i = new Intent();
			i.putExtra(RESULT, path);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	/**
	 * Splitting "/storage/emulated/0" gives "", "storage", "emulated" and "0". The empty part is
	 * skipped, so the buttons are "storage/" for "/storage", "emulated/" for "/storage/emulated"
	 * and "0/" for "/storage/emulated/0". The root "/" gets no button.
	 */
	private void updateButtons() {
		LinearLayout holder = findViewById(R.id.OFButtonsHolder);
		holder.removeAllViews();
		String[] parts = mPath.split(File.separator);
		StringBuffer sb = new StringBuffer(128);
		for (String part : parts) {
			if (part.length() != 0) {
				sb.append(File.separator);
				sb.append(part);
				addButton(holder, part + "/", sb.toString());
			}
		}
	}

	private void addButton(LinearLayout holder, String name, String path) {
		View v = mInflater.inflate(R.layout.open_file_button, null);
		Button btn = v.findViewById(R.id.OFButtonText);
		Dbg.i("setting btn " + name + " " + path);
		btn.setText(name);
		btn.setTag(path);
		btn.setOnClickListener(mButtonClicker);
		holder.addView(v);
	}

	private final String normalize(String input) {
		StringBuilder builder = new StringBuilder();
		for (char currentChar : input.toCharArray()) {
			Character replacementChar = charReplacementMap.get(currentChar);

			builder.append(replacementChar != null ? replacementChar : currentChar);
		}
		return builder.toString().toLowerCase();
	}

	protected void setPath(String tag) {
		mPath = tag;
		updateButtons();
		final String path = mPath + "/";
		Dbg.d("Path=" + path);
		File dir = new File(path);
		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File file) {
				String name = file.getName().toLowerCase();
				boolean ret = false;
				// An empty filter passes everything. Otherwise the normalized lowercase name must
				// start with mFilter, so filter "zo" matches "Żółw.png" via "żółw.png" and then
				// "zolw.png". Directories are filtered too.
				if (mFilter.length() == 0 || normalize(name).startsWith(mFilter)) {
					// Directories pass without a readability check; files must be readable and end
					// in one of three extensions, compared in lowercase so ".JPG" also matches.
					if (file.isDirectory()) {
						ret = true;
					} else if (file.canRead()) {
						if (name.endsWith(".png")) {
							ret = true;
						} else if (name.endsWith(".jpg")) {
							ret = true;
						} else if (name.endsWith(".jpeg")) {
							ret = true;
						}
					}
				}
				return ret;
			}
		};
		// listFiles returns null when the path is not a readable directory; an empty array then
		// stands in so getCount and getView keep working.
		mFiles = dir.listFiles(fileFilter);
		if (mFiles == null) {
			Dbg.w("file selection os invalid");
			mFiles = new File[0];
		} else {
			// Arrays.asList is backed by mFiles, so the sort reorders it in place before the copy.
			List<File> list = Arrays.asList(mFiles);
			// Case-sensitive name order, with directories and files interleaved.
			Collections.sort(list, fileComparator);
			mFiles = list.toArray(new File[0]);
		}

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString(SAVE_PATH, mPath);
		savedInstanceState.putString(SAVE_FILTER, mFilter);
		super.onSaveInstanceState(savedInstanceState);
	}

	public class FilesAdapter extends BaseAdapter {

		public int getCount() {
			return mFiles.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given. Folders get a fixed folder icon and files load their own
		 * image from the file's path.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			if (v == null) {
				LayoutInflater vi =
						(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.open_file_item, null);
			}

			File file = mFiles[position];

			ImageView symbol = v.findViewById(R.id.OFIImage);
			if (file.isDirectory()) {
				// A pending load for the file that the recycled row showed before must not land here.
				ImageLoader.getInstance().cancelDisplayTask(symbol);
				symbol.setImageResource(R.drawable.folder);
			} else {
				ImageLoader.getInstance().displayImage(App.getUriFromFile(file.getPath()), symbol);
			}

			TextView text = v.findViewById(R.id.OFIText);
			text.setText(file.getName());

			return v;
		}

	}

	class FileNameComparator implements Comparator<File> {
		public int compare(File o1, File o2) {
			return o1.getName().compareTo(o2.getName());
		}
	}

}
