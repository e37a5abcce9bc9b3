/*
 * Browses the device's folders and lists subfolders plus readable .png, .jpg and .jpeg files,
 * starting at external storage or at the folder remembered from the last pick. Choosing a file
 * returns its full path under RESULT with RESULT_OK. All views are fed from shared state: mPath is
 * the current folder, mFilter the folded filter text and mFiles the sorted listing. setPath is the
 * one refresh point that rebuilds the breadcrumb buttons, relists the folder and notifies the
 * adapter. Typing in the filter field narrows the list by name prefix, while the search action
 * hands the filter and current folder to SearchInFolders and passes its answer back as this
 * activity's result.
 */
package com.renvazo.stepmowik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OpenFilePro extends EnvyActivity {
	/**
	 * Each key is the class's toString, which is "class " followed by the full class name, plus a
	 * suffix. SAVE_PATH is used both in the instance-state bundle and in the preferences file.
	 */
	private static final String SAVE_PATH = OpenFilePro.class + "sapath";
	private static final String SAVE_FILTER = OpenFilePro.class + "filter";
	public static final String RESULT = "path";
	private SharedPreferences mPrefs;
	private String mFilter = "";
	private EditText mFilterView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_file_pro);
		// Default result, so leaving by the back or home key reports cancellation to the caller.
		setResult(RESULT_CANCELED);
		
		// mInflater and mAdapter must exist before the setPath call below, because setPath
		// inflates breadcrumb buttons and notifies the adapter.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAdapter = new FilesAdapter();
		
		ListView lv = findViewById(R.id.OFList);
		lv.setAdapter(mAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(position);
			}
		});
		
		mPrefs = getPreferences(MODE_PRIVATE);
		// A recreated activity restores both folder and filter from its bundle. A fresh start
		// takes only the folder saved when a file was last picked, and otherwise keeps BASE_PATH.
		if( savedInstanceState != null ) {
			mPath = savedInstanceState.getString(SAVE_PATH);
			mFilter = savedInstanceState.getString(SAVE_FILTER);
		} else {
			if( mPrefs.contains(SAVE_PATH) ) {
				mPath = mPrefs.getString(SAVE_PATH, mPath);
			}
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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		mFilterView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// && binds tighter than ||, so this fires for the IME search action, or for a
				// non-null key event that is an Enter key press.
				if( actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
					Dbg.d("ENTER, search: " + mFilter);
					// Searches with mFilter, the lowercased and diacritic-folded text, not the raw
					// field content.
					search(mFilter);
					handled = true;
				}
				return handled;
			}
		});
		
		Ga.hit(getApplication(), "file_browser_pro");
	}

	private void search(String phrase) {
		Intent i = new Intent(this, SearchInFolders.class);
		i.putExtra(SearchInFolders.PHRASE, phrase);
		i.putExtra(SearchInFolders.BASE, mPath);
		startActivityForResult(i, RCODE_SEARCH);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful search finishes this activity, forwarding the path found under this
		// activity's own RESULT key; a cancelled search leaves the browser open.
		if( resultCode == RESULT_OK ) {
			switch( requestCode ) {
			case RCODE_SEARCH:
				Dbg.i("search results arrived");
				finishWithResult(data.getStringExtra(SearchInFolders.RESULT));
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

	protected void onFilterChanged(String text) {
		// Lowercasing first lets the map, which holds only lowercase letters, also fold capitals:
		// "Żółw" becomes "żółw" and then "zolw". Relisting the same folder applies the new filter.
		mFilter = normalize(text.toLowerCase());
		Dbg.d("filter changed to " + mFilter);
		setPath(mPath);
	}

	protected void clearFilter() {
		mFilterView.getText().clear();
	}

	protected void onItemClicked(int position) {
		// position indexes mFiles, the same array the adapter shows, so it stays valid until the
		// next setPath.
		File file = mFiles[position];
		String path = mPath + File.separator + file.getName();
		if( file.isDirectory() ) {
			setPath(path);
		} else {
			// normal file was selected, so we will return the result
			mPrefs.edit().putString(SAVE_PATH, mPath).commit();
			Intent i = new Intent();
			i.putExtra(RESULT,path);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	private void updateButtons() {
		LinearLayout holder = findViewById(R.id.OFButtonsHolder);
		holder.removeAllViews();
		// Each non-empty segment becomes a button carrying the cumulative path. For example,
		// "/storage/emulated/0" splits into "", "storage", "emulated" and "0", giving buttons
		// "storage/", "emulated/" and "0/" that lead to "/storage", "/storage/emulated" and
		// "/storage/emulated/0". The empty first segment from the leading separator is skipped.
		String parts[] = mPath.split(File.separator);
		StringBuffer sb = new StringBuffer(128);
		for(String part: parts) {
			if( part.length() == 0 ) continue;
			sb.append(File.separator);
			sb.append(part);
			addButton(holder, part + "/", sb.toString());
		}
	}

	private void addButton(LinearLayout holder, String name, String path) {
		View v = mInflater.inflate(R.layout.open_file_button, null);
		Button btn = v.findViewById(R.id.OFButtonText);
		Dbg.i("setting btn " + name + " " + path);
		btn.setText(name);
		// The tag holds the target folder; mButtonClicker reads it back and passes it to setPath.
		btn.setTag(path);
		btn.setOnClickListener(mButtonClicker);
		holder.addView(v);
	}

	final View.OnClickListener mButtonClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Dbg.i("clicked -> " + v.getTag());
			setPath((String)v.getTag());
		}
	};
	
	/**
	 * Replaces each character found in charReplacementMap by its plain letter and keeps every
	 * other character as it is, then lowercases the whole result.
	 */
	private final String normalize(String text) {
        StringBuilder builder = new StringBuilder();
        for (char currentChar: text.toCharArray()) {
            Character replacementChar = charReplacementMap.get(currentChar);
            if (replacementChar != null) {
                currentChar = replacementChar;
            }
            builder.append(currentChar);
        }
        return builder.toString().toLowerCase();
	}
	
	/**
	 * Maps lowercase Polish letters with diacritics to their base letters; onFilterChanged
	 * lowercases its input first, so capitals are covered too.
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

	public class FilesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFiles.length;
		}

		@Override
		public Object getItem(int position) {
			// TODO not needed
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// convertView is a recycled row when not null, so both branches below must reset the
			// image.
			if (v == null) {
			    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    v = vi.inflate(R.layout.open_file_item, null);
			}
			File f = mFiles[position];
			ImageView im = v.findViewById(R.id.OFIImage);
			if( f.isDirectory() ) {
				// A recycled row may still have a thumbnail load pending from its previous file;
				// cancelling it keeps that image from replacing the folder icon.
				ImageLoader.getInstance().cancelDisplayTask(im);
				im.setImageResource(R.drawable.folder);
			} else {
				// Files get a thumbnail that ImageLoader loads into the row from the URI App
				// builds for the path.
				ImageLoader.getInstance().displayImage(App.getUriFromFile(f.getPath()), im);
			}

			TextView tv = v.findViewById(R.id.OFIText);
			tv.setText(f.getName());
			return v;
		}
	}
	
	FilesAdapter mAdapter;
	File mFiles[] = {};
	
	FileNameComparator fileComparator = new FileNameComparator();
	final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath(); 
	
	String mPath = BASE_PATH;
	
	protected void setPath(String tag) {
		mPath = tag;
		updateButtons();
		// Appending "/" lets the empty path, reached by going up from the top folder, list the
		// root "/".
		String path = mPath + "/";
		Dbg.d("Path=" + path);
		File dir = new File(path);
		//TODO - here is place where you filer files and directories
		FileFilter fileFilter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				boolean doit = false;
				String ln = file.getName().toLowerCase();
				// An entry passes when the filter is empty or its folded name starts with the
				// filter; for example, filter "zd" matches "Zdjęcia" via "zdjecia". After that,
				// folders always pass, and files pass only if they are readable and end in .png,
				// .jpg or .jpeg in any letter case.
				if( mFilter.length() == 0 || normalize(ln).startsWith(mFilter) ) {
					if( file.isDirectory() ) {
						doit = true;
					} else {
						if( file.canRead() ) {
							if( ln.endsWith(".png") ) {
								doit = true;
							} else if( ln.endsWith(".jpg") ) {
								doit = true;
							} else if( ln.endsWith(".jpeg") ) {
								doit = true;
							}
						}
					}
				}
				return doit;
			}
		};
		// listFiles returns null when the path cannot be listed as a folder; that case is replaced
		// by an empty listing.
		mFiles = dir.listFiles(fileFilter);
		if( mFiles == null ) {
			Dbg.w("file selection os invalid");
			mFiles = new File[0];
		} else {
			// sort files
			List<File> list = Arrays.asList(mFiles);
			Collections.sort(list, fileComparator);
			mFiles = list.toArray(new File[0]);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	class FileNameComparator implements Comparator<File> {
		@Override
		public int compare(File a, File b) {
			return a.getName().compareTo(b.getName());
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString(SAVE_PATH, mPath);
		savedInstanceState.putString(SAVE_FILTER, mFilter);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Request code matched in onActivityResult to recognise the SearchInFolders reply.
	 */
	private static final int RCODE_SEARCH = 5345435;
	
	// Above the base folder going back ends at the root, whose path is empty; back then leaves.
	private boolean canGoBack() {
		return !mPath.equals(BASE_PATH) && mPath.length() != 0;
	}
	
	private void goBack() {
		// Drops the last segment. For example, "/storage/emulated/0" splits into "", "storage",
		// "emulated" and "0", so last is 2 and joining parts 0 to 2 gives "/storage/emulated".
		// From "/storage", last is 0 and the result is the empty root path.
		String parts[] = mPath.split(File.separator);
		
		StringBuilder sb = new StringBuilder(256);
		
		int last = parts.length - 2;
		for(int i=0; i<=last; i++) {
			sb.append(parts[i]);
			if( i < last ) {
				sb.append(File.separator);
			}
		}
		
		setPath(sb.toString());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back climbs one folder at a time until canGoBack fails, then falls through to the
		// default handling. The home key finishes with the cancelled result set in onCreate.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if( canGoBack() ) goBack();
			else handled = super.onKeyDown(keyCode, event);
			break;
			
		case KeyEvent.KEYCODE_HOME:
			finish();
			break;
			
		default:
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	@Override
	public void onAttachedToWindow() {
		// Logs the device brand and model, with one extra log line for a single brand and model
		// pair.
		super.onAttachedToWindow();
		
		// get brand & model
		String brand = Build.BRAND;
		String model = Build.MODEL;
		Dbg.d("BRAND: " + brand);
		Dbg.d("MODEL: " + model);
		
		if( brand.equals("LGE") && model.equals("GT540") ) {
			Dbg.d("onAttachedToWindow() call will be disabled for this device");
		}
	}

	LayoutInflater mInflater;
}
