package com.renvazo.stepmowik;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The device's asset listing. The host lists every file below a folder with its sub-path
 * ("animals/cat.png"); a device lists the folder's own entries, sub-folders by their name
 * ("animals"), as the pickers expect.
 */
@Implements(AssetManager.class)
public class DeviceAssets extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] host = ShadowArscAssetManager14.nativeList(ptr, path);
		if (host == null) {
			return null;
		}
		Set<String> names = new LinkedHashSet<String>();
		for (String name : host) {
			names.add(name.split("/")[0]);
		}
		return names.toArray(new String[0]);
	}
}
