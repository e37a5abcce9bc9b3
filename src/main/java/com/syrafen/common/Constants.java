package com.syrafen.common;

/**
 * Folders under the external storage root. The captures, temp and photos folders lie inside
 * STORAGE_FOLDER.
 */
public final class Constants {

	public static final String STORAGE_FOLDER = "Gadaczek";
	public static final String CAPTURES_DIR = STORAGE_FOLDER + "/captures";
	public static final String TEMP_DIR = STORAGE_FOLDER + "/temp";
	public static final String PHOTOS_DIR = STORAGE_FOLDER + "/photos";
}
