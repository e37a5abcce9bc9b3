/*
 * Lets the user pick an image file from device storage by searching below the folder passed as
 * BASE. search starts a SearchTask that walks that folder tree recursively through fileFilter,
 * which keeps directories and readable .png, .jpg and .jpeg files whose folded name starts with
 * mFilter. The matches are sorted by folded name and swapped into mFiles in onPostExecute, and
 * FilesAdapter shows each one's name and absolute path. A tap finishes with RESULT_OK and that
 * path under RESULT. A finished list survives configuration changes through
 * onRetainNonConfigurationInstance.
 */
package com.renvazo.stepmowik;

import android.app.Activity;
import android.content.Intent;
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
import com.syrafen.common.PolishHelpers;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchInFolders extends EnvyActivity {


    private EditText mFilterView;

    private FilesAdapter mAdapter;
    private LayoutInflater mInflater;

    /**
     * The folded key that fileFilter tests names against; the scan reads this field, not the
     * phrase passed to the task.
     */
    private String mFilter = "";
    /**
     * Root folder of the scan, taken from the BASE extra and passed to the task as its second
     * parameter.
     */
    private String path;

    public static final String RESULT = "path";
    public static final String BASE = "base";
    public static final String PHRASE = "phrase";
    private static final String SAVE_FILTER = "filter";

    /**
     * One found image: name is the bare file name that is shown and sorted on, and path is the
     * absolute path that is shown and returned.
     */
    public static class PackageEntry {

        public String path;

        public String name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_in_folders);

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
        // A saved key takes precedence over the PHRASE extra.
        if (savedInstanceState != null) {
            mFilter = savedInstanceState.getString(SAVE_FILTER);
        } else {
            mFilter = getIntent().getStringExtra(PHRASE);
        }
        // Read before the search below, which passes it to the task.
        path = getIntent().getStringExtra(BASE);

        // After a configuration change, the list kept by the previous instance is reused and no
        // new scan starts; a scan that was still running then starts again here.
        if (getLastNonConfigurationInstance() == null) {
            search(mFilter);
        } else {
            // The unchecked cast holds because onRetainNonConfigurationInstance only ever hands
            // over mFiles, an ArrayList of PackageEntry.
            mFiles = (ArrayList<PackageEntry>) getLastNonConfigurationInstance();
            mAdapter.notifyDataSetChanged();
        }
        this.findViewById(R.id.OFClearFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    onFilterChanged(mFilterView.getEditableText().toString());
                    search(mFilter);
                    handled = true;
                }
                return handled;
            }
        });
        mFilterView.setText(mFilter);
        Ga.hit(getApplication(),"folder_search");
    }

    // directories always pass so the search can descend into them
    FileFilter fileFilter = new FileFilter() {

        // Runs on the scan thread through listFiles. A non-directory passes only if it is
        // readable, ends in one of the three image extensions and has a folded name that starts
        // with mFilter; for example "photo.JPEG" passes the extension test because the name is
        // lowercased first, while "photo.gif" fails it.
        @Override
        public boolean accept(File file) {
            boolean accept = true;
            String filename = file.getName();

            // Lowercased once so that both the prefix test and the extension tests ignore case.
            filename = filename.toLowerCase();

            if (!file.isDirectory()) {

                if (!file.canRead()) {
                    accept = false;

                } else {
                    // The file name is lowercased and normalized; mFilter is folded the same way,
                    // by the picker or by onFilterChanged. An empty filter lets every image through.
                    if (mFilter.length() != 0) {
                        String normalizedName = PolishHelpers.normalize(filename);

                        if (!normalizedName.startsWith(mFilter)) {
                            accept = false;

                        }
                    }
                    // Checked even when the prefix test has already failed; either failure rejects
                    // the file.
                    if (!filename.endsWith(".png")) {
                        if (!filename.endsWith(".jpg")) {
                            if (!filename.endsWith(".jpeg")) {

                                accept = false;

                            }
                        }
                    }
                }
            }

            return accept;
        }
    };

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the list to the next instance only when no scan is running; a null during a scan
        // makes onCreate start a new one. A finished but empty list is still handed over, so no
        // rescan follows.
        return mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED ? mFiles : null;
    }

    /**
     * A null or empty phrase shows an error instead. Otherwise the list is emptied at once, and
     * the new task is stored in mTask for onRetainNonConfigurationInstance to check; an earlier
     * task is not cancelled.
     */
    private void search(String phrase) {

        if (phrase != null && phrase.length() != 0) {
            showWaitingDialog(getString(R.string.please_wait));
            this.mFiles.clear();

            mAdapter.notifyDataSetChanged();

            Ga.search(getApplication(), "files", phrase);

            (mTask = this.new SearchTask()).execute(phrase, path);

        } else {
            this.showErrorDialog(getString(R.string.letter_required));
        }

    }

    /**
     * Reads mFiles straight from the activity; getItem returns null, and clicks look rows up in
     * mFiles by position.
     */
    public class FilesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return SearchInFolders.this.mFiles.size();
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
            if (v == null) {
                // This row layout has a second text field, which shows the file's path.
                v = mInflater.inflate(R.layout.search_result_item2, null);
            }
            final PackageEntry file = SearchInFolders.this.mFiles.get(position);
            ImageView symbol = v.findViewById(R.id.OFIImage);
            // App.getUriFromFile turns the absolute path into a URI for the image loader, which
            // fills the row's image asynchronously.
            ImageLoader.getInstance().displayImage(App.getUriFromFile(file.path), symbol);
            TextView text = v.findViewById(R.id.OFIText);
            TextView text2 = v.findViewById(R.id.OFIPath);
            text.setText(file.name);
            text2.setText(file.path);
            return v;
        }

    }

    /**
     * Rows the list shows: search clears this list in place, onPostExecute replaces it with the
     * task's own list, and it is carried across configuration changes.
     */
    ArrayList<PackageEntry> mFiles = new ArrayList<PackageEntry>();

    /**
     * The latest task started, or null before any search; it is only read for its status.
     */
    private SearchTask mTask;

    /**
     * The String result is a fixed marker; the real output is the matches field, which
     * onPostExecute publishes.
     */
    protected class SearchTask extends AsyncTask<String, Integer, String> {

        EntryNameComparator entryComparator = new EntryNameComparator();

        // The task's own matches; mFiles, which the list reads, is left to the main thread.
        ArrayList<PackageEntry> matches = new ArrayList<PackageEntry>();

        /**
         * Depth-first walk: listFiles with fileFilter yields subfolders and matching images, each
         * subfolder is searched in turn, and each image is added. The phrase argument is only
         * passed down; matching uses mFilter through fileFilter.
         */
        protected void searchFor(String path, String phrase) {
            // A slash is appended so children can be named folderPath plus name; for example path
            // "/a/b" lists "/a/b/" and descends into "/a/b/" + "c".
            String folderPath = path + "/";

            File dir = new File(folderPath);

            File[] files = dir.listFiles(fileFilter);

            // listFiles returns null when the path is not a readable directory; treating that as
            // an empty listing ends this branch without an exception.
            if (files == null) {
                files = new File[0];
            }

            for (File file : files) {

                if (file.isDirectory()) {
                    searchFor(folderPath + file.getName(), phrase);
                } else {
                    PackageEntry e = new PackageEntry();
                    e.name = file.getName();
                    e.path = file.getAbsolutePath();
                    // Matches are collected in the task's own list; onPostExecute hands it to
                    // the adapter.
                    matches.add(e);

                }
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // The parameter order is fixed by search: the phrase first, the root path second.
                final String phrase = params[0];
                final String path = params[1];

                searchFor(path, phrase);

                Collections.sort(matches, entryComparator);

            } catch (Exception e) {
                // Failures are only logged; whatever was collected before the failure is still
                // shown.
                Dbg.e(e);

            }
            return "COMPLETE!";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mAdapter.notifyDataSetChanged();
            showToast(getString(R.string.maches) + " " + mFiles.size());
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Closes the dialog that search opened, then swaps in the sorted matches.
            removeWaitingDialog();
            // Runs on the main thread after the walk has ended, so the adapter never reads a list
            // that is still being appended to.
            mFiles = matches;
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Compares lowercased, normalized names, so case does not decide order: lowercasing alone
         * puts "anna.png" before "Bob.png", an order raw compareTo would reverse.
         */
        class EntryNameComparator implements Comparator<PackageEntry> {

            @Override
            public int compare(PackageEntry a, PackageEntry b) {

                final String a2 = PolishHelpers.normalize(a.name.toLowerCase());
                final String b2 = PolishHelpers.normalize(b.name.toLowerCase());
                return a2.compareTo(b2);
            }
        }
    }

    protected void onFilterChanged(String newFilter) {
        // Lowercases and then normalizes, the same fold fileFilter applies to file names; it does
        // not start a search by itself.
        mFilter = PolishHelpers.normalize(newFilter.toLowerCase());
        Dbg.d("filter changed to " + mFilter);
    }

    protected void clearFilter() {
        // Empties the field only; mFilter and the shown results stay until the next Enter.
        mFilterView.getText().clear();
    }

    protected void onItemClicked(int position) {
        // position indexes mFiles directly, which matches the adapter's row order.
        final PackageEntry file = mFiles.get(position);
        final String path = file.path;

        Intent result = new Intent();
        result.putExtra(RESULT, path);

        setResult(Activity.RESULT_OK, result);
        this.finish();
    }

    public void onSaveInstanceState(Bundle state) {
        // Saves the key last submitted with Enter, not any unsubmitted text in the field.
        state.putString(SAVE_FILTER, mFilter);
        super.onSaveInstanceState(state);
    }

}
