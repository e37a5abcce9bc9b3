/*
 * Lazily created single instance that hands out three folders under external storage, calling
 * mkdirs on each request so the folder is created if absent; the File is returned whatever mkdirs
 * reports.
 */
package com.renvazo.stepmowik;

import android.os.Environment;

import com.syrafen.common.Constants;

import java.io.File;

public class Files {
private static Files instance = null;

public static Files getInstance() {
	if (instance == null)
		instance = new Files();
	return instance;
}

public File getMainDir() {
	File f = new File(Environment.getExternalStorageDirectory(), Constants.STORAGE_FOLDER);
	f.mkdirs();
	return f;
}

public File getTempDir() {
	File f = new File(Environment.getExternalStorageDirectory(), Constants.TEMP_DIR);
	f.mkdirs();
	return f;
}

public File getPhotosDir() {
	File f = new File(Environment.getExternalStorageDirectory(), Constants.PHOTOS_DIR);
	f.mkdirs();
	return f;
}
}
