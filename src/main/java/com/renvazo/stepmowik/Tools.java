package com.renvazo.stepmowik;

import com.syrafen.common.Dbg;
import com.syrafen.common.EnvyActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The developer screen, which no menu opens in this build. Its encode and decode turn a name into
 * the form that the bundled asset files are stored under and back (URL encoding in UTF-8).
 */
public class Tools extends EnvyActivity {

	private static final String CHARSET = "UTF-8";

	public static String encode(String name) throws UnsupportedEncodingException {
		return URLEncoder.encode(name, CHARSET);
	}

	/** A name that can't be decoded is returned as it is. */
	public static String decode(String file) {
		try {
			return URLDecoder.decode(file, CHARSET);
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			Dbg.e(e);
			return file;
		}
	}
}
