/*
 * Collects a user's name and email on a form screen, saves them to AppSettings, and writes them
 * with device and app fields as a JSON file ending in .userform in the files directory. A separate
 * static path, sendForms, later finds those files and posts each one on a background thread. A
 * file is deleted only when the server answers with the expected status. The static formList cache
 * links the scan in sendForms to the repeated scan inside its thread, so both see the same list of
 * names.
 */
package com.renvazo.stepmowik;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvazo.gadaczek.R;
import com.syrafen.common.Dbg;
import com.syrafen.common.EnvyActivity;
import com.syrafen.inspect.ExceptionHandler;
import com.syrafen.inspect.G;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.net.HttpURLConnection;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class UserData extends EnvyActivity {

	App app;

	AppSettings conf;

	EditText name;

	/**
	 * Intent extra key; only its presence is checked, and it swaps the skip button's label for the
	 * cancel string when the form is opened again for editing.
	 */
	public static final String REEDIT = "reedit";

	EditText email;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, since Android rejects
		// window feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.data_form);

		TextView text = findViewById(R.id.UserFormText);

		text.setText(String.format(getString(R.string.user_form_text), "GADAczek"));

		app = (App) this.getApplication();
		conf = AppSettings.getInstance();

		Button cancel = findViewById(R.id.UserFormCancel);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving this way stores nothing and writes no form file.
				Ga.info(UserData.this.getApplication(), "usr_data", "skip");
				finish();
			}
		});

		if (getIntent().hasExtra(REEDIT)) {
			cancel.setText(R.string.cancel);
		}

		findViewById(R.id.UserFormSave).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});

		name = findViewById(R.id.UserFormName);
		email = findViewById(R.id.UserFormEmail);

		// prefill with stored values
		name.setText(conf.getUserName());
		email.setText(conf.getUserEmail());

		Ga.hit(getApplication(), "user_data");

	}

	/**
	 * Stores the edited values first, then builds the JSON from the settings just written, so the
	 * file matches what was saved. Any failure while building or writing is logged and reported,
	 * but the toast and finish still run.
	 */
	protected void save() {
		conf.setUserEmail(email.getEditableText().toString());
		conf.setUserName(name.getEditableText().toString());
		Ga.info(getApplication(), "usr_data_save", email.getEditableText().toString() + "|" + name.getEditableText().toString());

		// write data
		try {
			JSONObject jo = new JSONObject();
			jo.put("imei", G.IMEI);
			jo.put("pkgName", G.APP_PKG_NAME);
			jo.put("pkgVersion", G.APP_PKG_VERSION);
			jo.put("model", G.DEVICE_MODEL);
			jo.put("brand", G.DEVICE_BRAND);
			jo.put("os", G.ANDROID_VERSION);
			jo.put("appName", G.APP_NAME);
			jo.put("appVersion", G.APP_VERSION);
			jo.put("user", G.USER);
			jo.put("userName", conf.getUserName());
			jo.put("userEmail", conf.getUserEmail());

			// nextInt(99999) gives 0 to 99998, so a name looks like form_4217.userform; the suffix
			// is what searchForForms filters on.
			int random = new Random().nextInt(99999);
			String fName = G.FILES_PATH + "/form_" + Integer.toString(random) + ".userform";
			Dbg.i("Writing user form to: " + fName);
			Dbg.i("Writing user form data: " + jo.toString(3));
			// The writer is closed in finally so a failed write doesn't leave the file handle
			// open.
			BufferedWriter bos = new BufferedWriter(new FileWriter(fName));
			try {
				bos.write(jo.toString());
				bos.flush();
			} finally {
				bos.close();
			}

		} catch (Exception e) {
			Dbg.e(e);
			ExceptionHandler.incident(e);
		}

		showToast(getString(R.string.thank_you));
		finish();
	}

	public static void sendForms() {
		// Each start scans again, so forms saved since the last scan are found.
		formList = null;
		// This first scan only decides whether a thread is needed; with nothing to send, no thread
		// is created.
		final String arr[] = searchForForms();

		// The list is null when the files directory can't be listed.
		if (arr == null || arr.length == 0) {
			Dbg.i("no forms to send");
			return;
		}

		final Thread t = new Thread() {
			public void run() {
				try {
					Dbg.i("Looking for forms in: " + G.FILES_PATH);
					// Because formList was filled just before, this returns that cached array
					// rather than listing the directory again.
					String[] arr = searchForForms();

					if (arr != null && arr.length > 0) {

						Dbg.i("Found " + arr.length + " forms(s)");

						for (int i = 0; i < arr.length; i++) {

							try {
								String filePath = G.FILES_PATH + "/" + arr[i];

								StringBuilder s = new StringBuilder(2048);
								BufferedReader input = new BufferedReader(new FileReader(filePath));

								String line;
								while ((line = input.readLine()) != null) {
									s.append(line);
									// Each line is rejoined with a newline; the file was written
									// as one line of JSON, so the body is that JSON plus a
									// trailing newline.
									s.append('\n');
								}
								input.close();

								// A form file is deleted only after a successful post, so failed
								// forms stay on disk for a later run. The system property
								// "forms.url", when set, replaces the server's address.
								if (postReport(System.getProperty("forms.url", "https://forms.example/user_forms/add"), s.toString()) == true) {
									try {
										Dbg.i("forms sent, removing...");
										new File(filePath).delete();
									} catch (Exception e) {
										Dbg.e(e);
									}
								}

							} catch (Exception e) {
								// A failure on one file is logged and the loop goes on to the next
								// form.
								Dbg.e(e);
							}

						}
					}
				} catch (Exception e) {
					Dbg.e(e);
				}

			};
		};

		t.start();

	}

	/**
	 * Cached after a scan, for the sending thread; sendForms drops it before each new scan.
	 */
	private static String formList[] = null;

	/**
	 * Returns the cached array when present, else lists the directory. mkdir creates a missing
	 * directory and its result is ignored; File.list returns null if the path still isn't a
	 * listable directory.
	 */
	private static String[] searchForForms() {
		if (formList != null) {
			return formList;
		}

		File dir = new File(G.FILES_PATH + "/");
		dir.mkdir();

		FilenameFilter filter = new FilenameFilter() {

			public boolean accept(File dir, String name) {
				return name.endsWith(".userform");
			}
		};

		formList = dir.list(filter);
		return formList;
	}

	public static boolean postReport(String path, String body) {
		boolean resp = false;
		try {
			org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpost = new HttpPost(path);
			StringEntity se = new StringEntity(body, "UTF-8");
			httpost.setEntity(se);
			httpost.setHeader("Content-type", "application/json");
			HttpResponse response = httpclient.execute(httpost);
			int status = response.getStatusLine().getStatusCode();

			// Only status 206 counts as success; any other status or any exception returns false,
			// so the caller keeps the form file for a later run.
			if (status == HttpURLConnection.HTTP_PARTIAL) {
				resp = true;
			}
		} catch (Exception e) {
			Dbg.e(e);
		}
		return resp;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

}
