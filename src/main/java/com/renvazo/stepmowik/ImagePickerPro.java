/*
 * Lets the user browse the app's packaged assets under BASE_PATH and pick one image entry,
 * returning its asset path. setPath is the central step. It stores the current folder in mPath,
 * rebuilds the breadcrumb buttons and reloads mFiles, which FilesAdapter renders. Every navigation
 * goes through it: row clicks, breadcrumb clicks, the back key and filter edits. Picking a
 * non-folder entry, or getting a path back from SearchInAssets after Enter or Search in the filter
 * box, finishes the activity with that path under the RESULT extra.
 */
package com.renvazo.stepmowik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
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
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ImagePickerPro extends EnvyActivity {

	FilesAdapter mAdapter;
	/**
	 * Root asset folder. canGoBack stops upward navigation here, updateButtons starts every
	 * breadcrumb path with it, and search passes it to SearchInAssets as the base.
	 */
	public static final String BASE_PATH = "pkg_images_pro";

	private static final String SAVE_PATH = "path";
	private static final String SAVE_FILTER = "filter";
	/**
	 * Request code that onActivityResult matches to recognise the search activity's answer.
	 */
	private static final int RCODE_SEARCH = 5345435;

	LayoutInflater mInflater;
	private SharedPreferences mPrefs;

	/**
	 * Same key string as SAVE_PATH. It names the path extra both in this activity's result and in
	 * the result read back from SearchInAssets.
	 */
	public static final String RESULT = SAVE_PATH;
	private EditText mFilterView;
	private String mFilter = "";

	/**
	 * Shared by all breadcrumb buttons; each button's tag holds the cumulative asset path it jumps
	 * to.
	 */
	final View.OnClickListener mButtonClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Dbg.i("clicked -> " + v.getTag());
			setPath((String) v.getTag());
		}
	};

	Ent[] mFiles = new Ent[0];
	/**
	 * Keys are lowercase Polish letters only, so normalize maps "żółw" to "zolw", but an uppercase
	 * "Ż" passes through unchanged. This is why callers lowercase text before normalizing.
	 */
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
	final EntryNameComparator entryComparator = new EntryNameComparator();
	/**
	 * Zero-length array handed to toArray so it allocates a correctly typed Ent array of the right
	 * size.
	 */
	final Ent[] emptyEntries = new Ent[0];

	FileNameComparator fileComparator = new FileNameComparator();

	/**
	 * Current folder relative to the assets root, with segments joined by "/", e.g.
	 * "pkg_images_pro/x".
	 */
	String mPath = BASE_PATH;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_from_pkg_pro);

		// Backing out or finishing without a pick leaves this cancelled result; finishWithResult
		// replaces it.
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

		if (savedInstanceState != null) {
			mPath = savedInstanceState.getString(SAVE_PATH);
			mFilter = savedInstanceState.getString(SAVE_FILTER);
		}
		// Must come after mAdapter is created, because setPath ends by notifying the adapter.
		setPath(mPath);

		findViewById(R.id.OFClearFilter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearFilter();
			}
		});

		mFilterView = findViewById(R.id.OFFilter);
		// Every keystroke recomputes mFilter and reloads the current folder through setPath.
		mFilterView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onFilterChanged(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		mFilterView.setOnEditorActionListener(new TextView.OnEditorActionListener() {


			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// A hardware ENTER key-down or the keyboard's Search action (its event is null)
				// starts a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					Dbg.d("ENTER, search: " + mFilter);
					// The phrase is the lowercased, normalized mFilter, not the raw text in the
					// box.
					search(mFilter);
					handled = true;
				}
				return handled;
			}
		});

		Ga.hit(this.getApplication(), "image_picker_pro");

	}

	/**
	 * The chosen path comes back through onActivityResult under RCODE_SEARCH.
	 */
	private void search(String phrase) {
		Intent i = new Intent(this, SearchInAssets.class);
		i.putExtra(SearchInAssets.PHRASE, phrase);
		i.putExtra(SearchInAssets.BASE, BASE_PATH);
		startActivityForResult(i, RCODE_SEARCH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful search is forwarded. Its RESULT extra becomes this activity's own
		// result and the picker closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case RCODE_SEARCH:
					Dbg.i("search results arrived");
					finishWithResult(data.getStringExtra(RESULT));
					break;

				default:
					break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void finishWithResult(String path) {
		Intent i = new Intent();
		i.putExtra(RESULT, path);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Lowercasing first matters because charReplacementMap only has lowercase keys.
	 */
	protected void onFilterChanged(String text) {
		mFilter = normalize(text.toLowerCase());
		Dbg.d("filter changed to " + mFilter);
		setPath(mPath);
	}

	protected void clearFilter() {
		mFilterView.getText().clear();
	}

	/**
	 * position indexes mFiles, the same array the adapter displays. The raw asset name ent.file,
	 * not the decoded name, is joined to mPath, so a folder "x" under the root yields
	 * "pkg_images_pro/x".
	 */
	protected void onItemClicked(int position) {
		Ent ent = mFiles[position];
		if (ent.isFolder) {
			setPath(mPath + "/" + ent.file);
		} else {
			finishWithResult(mPath + "/" + ent.file);
		}
	}

	/**
	 * Rebuilds the breadcrumb from mPath. For "pkg_images_pro/a/b" the base is cut, leaving
	 * "/a/b", which splits into "", "a" and "b". The empty part is skipped, giving button "a"
	 * tagged "pkg_images_pro/a" and button "b" tagged "pkg_images_pro/a/b". No button is added for
	 * the base itself.
	 */
	private void updateButtons() throws IOException {
		LinearLayout holder = findViewById(R.id.OFButtonsHolder);
		holder.removeAllViews();
		String path = mPath;
		StringBuffer sb = new StringBuffer(128);
		sb.append(BASE_PATH);
		if (path.startsWith(BASE_PATH)) { // path has base_path at the beginning, cut it off
			path = path.replace(BASE_PATH, "");
		}
		String[] parts = path.split(File.separator);
		for (String part : parts) {
			if (part.length() != 0) {
				sb.append(File.separator);
				sb.append(part);
				// The label is passed through Tools.decode, while the tag keeps the raw segment,
				// so clicking navigates with the real asset names.
				addButton(holder, Tools.decode(part), sb.toString());
			}
		}
	}

	private void addButton(LinearLayout holder, String name, String path) {
		View v = mInflater.inflate(R.layout.open_file_button, null);
		Button btn = v.findViewById(R.id.OFButtonText);
		Dbg.i("setting btn " + name + " to " + path);
		btn.setText(name);
		btn.setTag(path);
		btn.setOnClickListener(mButtonClicker);
		holder.addView(v);
	}

	/**
	 * Replaces mapped letters character by character, then lowercases the whole result.
	 */
	private final String normalize(String input) {
		StringBuilder builder = new StringBuilder();
		for (char currentChar : input.toCharArray()) {
			Character replacementChar = charReplacementMap.get(currentChar);

			builder.append(replacementChar != null ? replacementChar : currentChar);
		}
		return builder.toString().toLowerCase();
	}

	/**
	 * Listing failures are only logged. On an IOException mFiles keeps the previous folder's
	 * entries, yet the adapter is still notified.
	 */
	protected void setPath(String tag) {
		mPath = tag;
		try {
			updateButtons();
		} catch (IOException e) {
			Dbg.e(e);
		}
		try {
			String[] files = this.getAssets().list(mPath);
			List<Ent> entries = new ArrayList<ImagePickerPro.Ent>(files.length);
			for (String file : files) {
				Ent ent = new Ent();
				ent.file = file;
				// name is the decoded form, used for display, sorting and the type test; file
				// stays raw for building asset paths.
				ent.name = Tools.decode(file);
				// Anything whose decoded name does not end in "png" is treated as a folder; no
				// directory check is made.
				if (!ent.name.endsWith("png")) {
					ent.isFolder = true;
				}
				// THUMB.png is hidden from the list because the adapter uses it as the icon of its
				// parent folder.
				if (!ent.name.equals("THUMB.png")) {
					entries.add(ent);
				}
			}
			// String.compareTo orders by UTF-16 code units, so uppercase names sort before
			// lowercase ones.
			Collections.sort(entries, entryComparator);
			mFiles = entries.toArray(emptyEntries);
		} catch (IOException e) {
			Dbg.e(e);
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

		/**
		 * Encoded form of "THUMB.png", matching raw asset names inside a folder. If encoding fails
		 * it falls back to a fixed name, and folder thumbnails then point at that name instead.
		 */
		String THUMB;

		public FilesAdapter() {
			try {
				THUMB = Tools.encode("THUMB.png");
			} catch (UnsupportedEncodingException e) {
				Dbg.e(e);
				THUMB = "zzz";
			}
		}

		public int getCount() {
			return mFiles.length;
		}

		/**
		 * Callers read mFiles directly instead of using this.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given. Folders show their THUMB image and files show themselves.
		 * The label is the decoded name with every ".png" removed.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			Ent ent = mFiles[position];

			if (v == null) {
				LayoutInflater vi =
						(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.open_file_item, null);
			}

			ImageView symbol = v.findViewById(R.id.OFIImage);
			Dbg.d("--- disp " + ent.file);
			if (ent.isFolder) {
				// For mPath "pkg_images_pro" and folder "x", the image path is "pkg_images_pro/x/"
				// followed by THUMB.
				String thumb = ent.file + "/" + THUMB;
				ImageLoader.getInstance().displayImage(App.getFromAssets(mPath + "/" + thumb), symbol);
			} else {
				ImageLoader.getInstance().displayImage(App.getFromAssets(mPath + "/" + ent.file), symbol);
			}

			TextView text = v.findViewById(R.id.OFIText);
			text.setText(ent.name.replace(".png", ""));

			return v;
		}

	}

	class FileNameComparator implements Comparator<File> {
		@Override
		public int compare(File o1, File o2) {
			return o1.getName().compareTo(o2.getName());
		}
	}

	class EntryNameComparator implements Comparator<Ent> {
		@Override
		public int compare(Ent o1, Ent o2) {
			return o1.name.compareTo(o2.name);
		}
	}

	/**
	 * One listed asset: file is the raw asset name used in paths, name is its decoded form, and
	 * isFolder is set by the suffix test in setPath.
	 */
	class Ent {
		public String file;
		public String name;
		public boolean isFolder = false;
	}

	/**
	 * At the root the back key falls through to the default handling, which leaves the activity.
	 */
	private boolean canGoBack() {
		return !mPath.equals(BASE_PATH);
	}

	/**
	 * Drops the last segment: "pkg_images_pro/a/b" splits into three parts, last is 1, and the
	 * result is "pkg_images_pro/a". It is only reached when mPath differs from BASE_PATH, so at
	 * least one segment remains.
	 */
	private void goBack() {
		String[] s = mPath.split(File.separator);
		StringBuilder sb = new StringBuilder(256);
		int last = s.length - 2; // drop the last path element
		for (int i = 0; i <= last; i++) {
			sb.append(s[i]);
			if (i < last) {
				sb.append(File.separator);
			}
		}
		setPath(sb.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canGoBack()) {
				goBack();
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Finishing here keeps whatever result is set, which is RESULT_CANCELED unless a pick
			// was made.
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Dbg.d("BRAND: " + Build.BRAND);
		Dbg.d("MODEL: " + Build.MODEL);
		
		// This check only adds a log line; the super call above has already run for every device.
		if (Build.BRAND.equals("LGE") && Build.MODEL.equals("GT540")) {
			Dbg.d("onAttachedToWindow() call will be disabled for this device");
		}
	}

}
