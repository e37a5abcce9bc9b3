/*
 * Lets the user pick an image bundled in the app's assets by typing the start of its name.
 * onCreate loads the asset index.txt into index, takes the search key from saved state or the
 * PHRASE extra, and calls search. search clears the shown list and starts a SearchTask, which
 * collects the index entries whose normalized name starts with the key and sorts them off the main
 * thread. onPostExecute then swaps the sorted entries into mFiles for FilesAdapter to show.
 * Tapping a row finishes with RESULT_OK and that entry's asset path under RESULT; leaving any
 * other way keeps RESULT_CANCELED.
 */
package com.renvazo.stepmowik;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvazo.gadaczek.R;
import com.syrafen.common.Dbg;
import com.syrafen.common.EnvyActivity;
import com.syrafen.common.Helpers;
import com.syrafen.common.PolishHelpers;
import com.syrafen.inspect.ExceptionHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchInAssets extends EnvyActivity {


    String base;

    /**
     * Intent extra keys: BASE and PHRASE are read from the starting intent, and RESULT names the
     * path in the intent returned on a pick.
     */
    public static final String BASE = "base";
    public static final String RESULT = "path";
    public static final String PHRASE = "phrase";

    private EditText mFilterView;

    private FilesAdapter mAdapter;
    private LayoutInflater mInflater;

    /**
     * The key the last search used; it is set from saved state or the PHRASE extra and afterwards
     * only by onFilterChanged, and is null when neither source supplies it.
     */
    private String mFilter = "";
    private static final String SAVE_FILTER = "filter";

    /**
     * One searchable image: name is what gets matched and shown, and file is the asset path given
     * to the image loader and returned to the caller.
     */
    private class Ent {

        public String file;
        public String name;
    }


    /**
     * Every name/path pair from index.txt, filled once in onCreate before the first search and
     * only read afterwards, including from SearchTask's background thread.
     */
    final List<Ent> index = new ArrayList<Ent>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_in_pkgs);



        base = this.getIntent().getStringExtra(BASE);

        // Set first so that back, or any exit without a pick, reports a cancel; onItemClicked
        // overwrites it.
        this.setResult(Activity.RESULT_CANCELED);
        mInflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mAdapter = new FilesAdapter();

        ListView lv = this.findViewById(R.id.OFList);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> par, View view, int pos, long id) {
                onItemClicked(pos);
            }
        });
        // A saved key takes precedence over the PHRASE extra, so a recreated screen repeats the
        // user's last search rather than the caller's.
        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getString(SAVE_FILTER);
        } else {
            mFilter = getIntent().getStringExtra(PHRASE);
        }

        AssetManager manager = getAssets();
        // Emptied before loading so index holds exactly the pairs of this read.
        index.clear();
        InputStream in = null;
        try {


			in = manager.open("index.txt");

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in), 512);

			String line;

			// the index holds pairs of lines: a name followed by its image path
			while ((line = reader.readLine()) != null) {

				String line2 = reader.readLine();

				Ent e = new Ent();
				e.name = line;
				// The path line is appended to the fixed prefix with no separator inserted; for
				// example a path line "/a.png" gives "pkg_images_pro/a.png".
				e.file = "pkg_images_pro" + line2;
				index.add(e);

			}

		} catch (IOException e1) {

			// A read failure is logged and reported but not rethrown: index keeps the pairs read
			// so far and the screen still opens.
			Dbg.e(e1);
            ExceptionHandler.incident(e1);
        } finally {
            // Runs on success and on failure; in is still null here if open itself threw.
            Helpers.closeStream(in);
		}
        
        // The first search; a null or empty key shows the letter-required dialog instead of
        // searching.
        search(mFilter);
        findViewById(R.id.OFClearFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clearFilter();
            }
        });
        mFilterView = findViewById(R.id.OFFilter);
        mFilterView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    Dbg.d("ENTER, search: " + mFilter);
                    // The field is read, and folded as the pickers fold it, only on Enter or the
                    // Search action. Typing alone never changes mFilter.
                    onFilterChanged(mFilterView.getEditableText().toString());
                    search(mFilter);
                    handled = true;
                }
                return handled;
            }
        });
        // Puts the current key back into the field so a plain Enter repeats it.
        mFilterView.setText(mFilter);
        Ga.hit(getApplication(),"asset_search");


    }

    /**
     * Empties the shown list and refreshes the adapter before starting the task, so old rows are
     * not shown under the waiting dialog; each call starts a new SearchTask even while another is
     * running.
     */
    private void search(String phrase) {

        if (phrase != null && phrase.length() != 0) {
            showWaitingDialog(getString(R.string.please_wait));
            this.mFiles.clear();

            mAdapter.notifyDataSetChanged();

            Ga.search(getApplication(),"assets",phrase);

            this.new SearchTask().execute(phrase);

        } else {
            this.showErrorDialog(getString(R.string.letter_required));

        }

    }

    /**
     * Reads mFiles straight from the activity, so every change of that list is followed by
     * notifyDataSetChanged; getItem returns null, and clicks look rows up in mFiles by position.
     */
    public class FilesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return SearchInAssets.this.mFiles.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            View v = convertView;
            // Reuses the recycled row when one is given, otherwise inflates a new one not attached
            // to the parent.
            if (v == null) {
                v = mInflater.inflate(R.layout.search_result_item, null);
            }
            final Ent file = SearchInAssets.this.mFiles.get(position);
            ImageView symbol = v.findViewById(R.id.OFIImage);
            // App.getFromAssets turns the asset path into a URI for the image loader, which fills
            // the row's image asynchronously.
            ImageLoader.getInstance().displayImage(App.getFromAssets(file.file), symbol);
            TextView text = v.findViewById(R.id.OFIText);
            text.setText(file.name);
            return v;
        }

    }

    /**
     * Linear prefix match over index: each name is normalized and compared with key exactly as
     * given, so key has to be folded the same way beforehand; matches keep index.txt order until
     * the caller sorts them. For example, key "ko" matches a name whose normalized form is "kot"
     * but not one whose normalized form is "mokot".
     */
    public void searchIndex(String key, List<Ent> matches) {

        for (Ent ent : index) {

            String normalizedName = PolishHelpers.normalize(ent.name);

            if (normalizedName.startsWith(key)) {
                matches.add(ent);

            }
        }
    }

    /**
     * Rows the list shows: search clears this list in place, and onPostExecute replaces it with
     * the task's result list.
     */
    List<Ent> mFiles = new ArrayList<Ent>();

    /**
     * Orders by raw name with String.compareTo, so case counts: "Zebra" sorts before "apple"
     * because 'Z' is below 'a'.
     */
    class EntryNameComparator implements Comparator<Ent> {
        @Override
        public int compare(Ent a, Ent b) {

            return a.name.compareTo(b.name);
        }

    }

    final EntryNameComparator entryComparator = new EntryNameComparator();

    /**
     * Walks an asset folder recursively: a listed entry whose decoded name ends in .png, other
     * than THUMB.png, is a candidate, and anything else is treated as a folder and descended into.
     * A candidate whose normalized decoded name starts with key is added with every ".png" removed
     * from its name and the raw, undecoded entry name in its path.
     */
    public void searchLevel(String path, String key, List<Ent> matches) throws IOException {

        AssetManager manager;

        manager = this.getAssets();

        String[] list = manager.list(path);

        for (String value : list) {

            String deco_name = Tools.decode(value);

            if (deco_name.endsWith(".png") && !deco_name.equals("THUMB.png")) {
                String normalizedName = PolishHelpers.normalize(deco_name);

                if (normalizedName.startsWith(key)) {

                    Ent ent = new Ent();
                    ent.name = deco_name.replace(".png", "");
                    ent.file = path + File.separator + value;
                    matches.add(ent);

                }
            } else {
                searchLevel(path + File.separator + value, key, matches);
            }

        }

    }

    /**
     * Matching and sorting run in doInBackground; onPostExecute, on the main thread, publishes the
     * result and closes the waiting dialog that search opened.
     */
    protected class SearchTask extends AsyncTask<String, Integer, List<Ent>> {

        @Override
        protected List<Ent> doInBackground(String... params) {

            List<Ent> matches = new ArrayList<Ent>();
            try {

                final String phrase = params[0];
                searchIndex(phrase, matches);

                Collections.sort(matches, entryComparator);

            } catch (Exception e) {
                // Failures are only logged; the matches collected so far, possibly unsorted, are
                // still returned and shown.
                Dbg.e(e);

            }
            return matches;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mAdapter.notifyDataSetChanged();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();


        }

        @Override
        protected void onPostExecute(List<Ent> result) {
            super.onPostExecute(result);

            // Replaces the list object instead of copying into it; the adapter reads mFiles anew
            // on each call.
            mFiles = result;
            mAdapter.notifyDataSetChanged();
            removeWaitingDialog();
        }

    }

    protected void onFilterChanged(String newFilter) {
        // Lowercases and then normalizes, the same fold searchIndex applies to names; it does not
        // start a search by itself.
        mFilter = PolishHelpers.normalize(newFilter.toLowerCase());


        Dbg.d("filter changed to " + mFilter);
    }

    protected void clearFilter() {
        // Empties the field only; mFilter and the shown results stay until the next Enter.
        mFilterView.getText().clear();
    }

    protected void onItemClicked(int position) {
        // position indexes mFiles directly, which matches the adapter's row order.
        final Ent file = mFiles.get(position);

        Intent result = new Intent();
        result.putExtra(RESULT, file.file);
        this.setResult(Activity.RESULT_OK, result);
        this.finish();

    }

    public void onSaveInstanceState(Bundle state) {
        // Saves the key last submitted with Enter, not any unsubmitted text in the field.
        state.putString(SAVE_FILTER, mFilter);
        super.onSaveInstanceState(state);
    }


}
