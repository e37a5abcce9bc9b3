/*
 * Static helpers for copying and closing streams, reading whole files or streams into strings,
 * checking external storage, appending to a dump file, showing toasts and measuring directory
 * sizes. The copy wrappers send data through rewriteStream, which moves it in chunks and counts
 * the bytes. Each wrapper opens one end itself and closes it in a finally block through the
 * matching closeStream overload. The two stream-to-string converters close the stream they are
 * given, so callers cannot reuse it. Failures while closing are swallowed; read failures are
 * either rethrown or logged through Dbg.
 */
package com.syrafen.common;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public final class Helpers {

	/**
	 * Newline plus a two-space indent, placed before each line of statParcel output after the
	 * first.
	 */
	private final static String PARC_SEP = "\n  ";

	/**
	 * Digit table indexed by a 4-bit value; hexDump looks up the high and low nibble of each char
	 * here.
	 */
	private final static char[] HEX_CHARS = "0123456789abcdef".toCharArray();

	/**
	 * True only for the fully mounted state; a read-only mount reports a different state string
	 * and gives false.
	 */
	public static boolean hasMedia() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Each closeStream overload ignores null and swallows any close failure, so it can be called
	 * unconditionally from a finally block.
	 */
	public static void closeStream(final FileInputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (final Exception ex) {

			}
		}
	}

	public static void closeStream(final FileWriter stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (final Exception ex) {

			}
		}
	}

	/**
	 * Unlike the other overloads, this one forces the descriptor's data to the device before
	 * closing. Java picks the overload from the static type, so only variables declared as
	 * FileOutputStream get the sync.
	 */
	public static void closeStream(final FileOutputStream stream) {
		if (stream != null) {
			try {
				stream.getFD().sync();
				stream.close();
			} catch (final Exception ex) {

			}
		}
	}

	public static void closeStream(final OutputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (final Exception ex) {

			}
		}
	}

	public static void closeStream(final InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (final Exception ex) {

			}
		}
	}

	/**
	 * Prettyprint the dataSize() and dataCapacity() of a Parcel.
	 *
	 * @param parc
	 *            Parcel object to describe
	 */
	public static String statParcel(final Parcel parc) {
		// For a parcel with capacity 64 and size 40 the text reads "Parcel <parcel toString>:",
		// followed by "dataCapacity() 64" and "dataSize() 40" on indented lines.
		final StringBuffer sb = new StringBuffer(512);
		sb.append("Parcel ").append(parc).append(':').append(PARC_SEP).append("dataCapacity() ").append(parc.dataCapacity());
		sb.append(PARC_SEP).append("dataSize() ").append(parc.dataSize());
		return sb.toString();
	}

	/**
	 * Logs one line per char, taking the hex code from its low 8 bits only: for 'A' (0x41) the
	 * nibbles 4 and 1 give ">A< = 0x41", while a char above 0xff loses its high byte.
	 */
	public static void hexDump(final String src) {
		char ch;
		final int len = src.length();
		for (int pos = 0; pos < len; pos++) {
			ch = src.charAt(pos);

			Dbg.d(">" + ch + "< = 0x" + HEX_CHARS[(ch & 0xf0) >>> 4] + HEX_CHARS[ch & 0x0f]);

		}
	}

	/**
	 * Replaces each carriage return with a space rather than removing it, so the length is kept:
	 * "a\r\nb" becomes "a \nb".
	 */
	public static String kill0xd(final String src) {
		return src.replace('\r', ' ');
	}

	/**
	 * Copies until read returns -1 and returns the total byte count. Each chunk is flushed at
	 * once, so data reaches the target while the copy runs. Neither stream is closed here.
	 */
	public static long rewriteStream(final InputStream in, final OutputStream out) throws IOException {
		// Scratch buffer of 8 KiB plus 8 bytes, one for each copy, so copies on two threads don't
		// mix their bytes.
		final byte[] buf = new byte[1024 * 8 + 8];
		long size = 0;
		int len;
		while (true) {
			len = in.read(buf);
			if (len < 0)
				break;
			out.write(buf, 0, len);
			out.flush();
			size += len;
		}
		out.flush();
		return size;
	}

	/**
	 * Discards the first offset bytes by reading them into a throwaway array, then returns the
	 * next len2read bytes. For offset 4 and len2read 10 it consumes 14 bytes and returns bytes 4
	 * to 13.
	 */
	public static byte[] readStream(final InputStream in, final int offset, final int len2read) throws IOException {
		final byte[] ret = new byte[len2read];
		// A stream may skip or read fewer bytes than asked at a time; readFully goes on until all
		// have come, or throws EOFException at the end of the stream.
		final DataInputStream data = new DataInputStream(in);
		data.readFully(new byte[offset]);
		data.readFully(ret);
		return ret;
	}

	/**
	 * Reads the whole file into one array sized by File.length, decodes it with the platform
	 * charset and splits it on '|', so "ab|cd" gives ["ab", "cd"]. Any failure is logged and
	 * yields null. The returned list is fixed-size and backed by the split array.
	 */
	public static List<String> assetToStringList2(final String filePath) {
		BufferedInputStream input = null;
		byte[] buffer;
		try {
			buffer = new byte[(int) new File(filePath).length()];
			input = new BufferedInputStream(new FileInputStream(filePath), 512);
			input.read(buffer);
		} catch (final Exception e) {
			Dbg.e(e);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (final IOException e) {

				}
			}
		}
		final String[] items = new String(buffer).split("\\|");
		return Arrays.asList(items);

	}

	/**
	 * Does the same whole-file read as assetToStringList2 without splitting, and returns null on
	 * any failure.
	 */
	public static String assetToStringOld(final String filePath) {
		BufferedInputStream input = null;
		byte[] buffer;
		try {
			buffer = new byte[(int) new File(filePath).length()];
			input = new BufferedInputStream(new FileInputStream(filePath), 512);
			input.read(buffer);

		} catch (final Exception e) {
			Dbg.e(e);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (final IOException e) {

				}
			}
		}

		return new String(buffer);

	}

	/**
	 * Returns only the first '|'-separated field of the file, e.g. "ab" for "ab|cd", or null when
	 * the read failed.
	 */
	public static String assetToString2(final String filePath) {
		String ret = null;
		final List<String> items = assetToStringList2(filePath);
		if (items == null)
			Dbg.d("items == null");
		else if (items.size() == 0)
			Dbg.d("size == 0");
		else
			ret = items.get(0);
		return ret;

	}

	/**
	 * Returns null for a zero-length file as well as on failure, because File.length reports 0 for
	 * a missing file and the read is then skipped. The buffered stream's buffer is sized to the
	 * whole file.
	 */
	public static String assetToString22(final String filePath) {
		String ret = null;
		try {
			Dbg.d("going o read " + filePath);
			final int len = (int) new File(filePath).length();
			Dbg.d("going o read " + len + " bytes");
			if (len > 0) {
				final byte[] buffer = new byte[len];
				final BufferedInputStream input = new BufferedInputStream(new FileInputStream(filePath), len);
				try {
					input.read(buffer);
				} finally {
					input.close();
				}
				ret = new String(buffer);
			}
		} catch (final Exception e) {
			Dbg.e(e);
		}

		return ret;

	}

	/**
	 * Collects the raw bytes in 1 KiB chunks and decodes them as UTF-8 once at the end. The input
	 * stream is closed even on failure, and the exception is rethrown unchanged.
	 */
	public static String convertStreamToStringHmtl(final InputStream is) throws Exception {
		final ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
		int ch;
		try {
			final byte[] buffer = new byte[1024];
			while ((ch = is.read(buffer)) != -1) {
				// The bytes are decoded as UTF-8 only once all have come, so a character split
				// between two chunks stays whole.
				fileContent.write(buffer, 0, ch);
			}
		} catch (final Exception e) {
			throw e;
		} finally {
			closeStream(is);
		}

		return fileContent.toString("UTF-8");
	}

	/**
	 * Reads line by line, so each line ending (\n, \r or \r\n) becomes a single \n, and a final \n
	 * is added even if the input had none: "a\r\nb" yields "a\nb\n". available() only sets the
	 * starting buffer size.
	 */
	public static String convertStreamToString(final InputStream is) throws IOException {
		final StringBuilder sb = new StringBuilder(is.available() + 1);
		BufferedReader reader;
		String line;
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 512);
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} finally {
			closeStream(is);
		}

		return sb.toString();

	}

	/**
	 * Returns the placeholder "{no_data}" when the external storage root is not writable.
	 * Otherwise it reads the named file under that root as UTF-8, and a missing file throws
	 * FileNotFoundException.
	 */
	public static String readFileFromSD(final String filename) throws Exception {
		final File root = Environment.getExternalStorageDirectory();
		String resp_body = "{no_data}";
		InputStream inputStream;
		if (root.canWrite()) {
			final File logfile = new File(root, filename);
			inputStream = new FileInputStream(logfile);
			resp_body = convertStreamToString(inputStream);
		}
		return resp_body;

	}

	/**
	 * Appends text exactly as given, with no separator, to dump.log in the external storage root
	 * and creates the file if it is absent. Nothing happens when the root is not writable, and I/O
	 * errors are dropped.
	 */
	public static void appendToDumpFile(final String text) {
		try {
			final File root = Environment.getExternalStorageDirectory();
			if (root.canWrite()) {
				FileWriter logwriter = null;
				BufferedWriter logbuff = null;
				try {
					final File logfile = new File(root, "dump.log");
					logwriter = new FileWriter(logfile, true);
					logbuff = new BufferedWriter(logwriter, 1024);
					logbuff.write(text);
					logbuff.flush();
				} finally {
					try {
						logbuff.close();
					} catch (final Exception ex) {
					}
					try {
						logwriter.close();
					} catch (final Exception ex) {
					}
				}
			}
		} catch (final IOException e) {

		}

	}

	/**
	 * Shows the message for the short duration; showToastL differs only in using the long
	 * duration.
	 */
	public static void showToastS(final Context cntx, final String message) {
		Toast.makeText(cntx, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastL(final Context cntx, final String message) {
		Toast.makeText(cntx, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Sums file lengths recursively, and a plain file returns its own length. A folder holding a
	 * 100-byte file and a subfolder with 50 bytes gives 150.
	 */
	public static long getDirSize(final File dir) {
		long size = 0;
		if (dir.isFile()) {
			size = dir.length();
		} else {
			final File[] subFiles = dir.listFiles();
			// listFiles() returns null for missing or unreadable directories
			if (subFiles != null) {
				for (final File file : subFiles) {
					if (file.isFile()) {
						size += file.length();
					} else {

						size += getDirSize(file);
					}
				}
			}
		}
		return size;
	}

	/**
	 * Copies the stream into an app-private file of the given name, replacing any existing
	 * content, and returns the bytes written. The output is synced and closed in finally; the
	 * input stream is left open.
	 */
	public static long writeStreamToFile(final Context cntx, final InputStream in, final String file_name) throws Exception {
		long size = 0;
		FileOutputStream out = null;
		try {
			Dbg.d("creating out stream");
			out = cntx.openFileOutput(file_name, Context.MODE_PRIVATE);
			size = rewriteStream(in, out);
		} catch (final Exception ex) {
			throw ex;
		} finally {
			closeStream(out);
		}
		return size;
	}

	/**
	 * Copies the named file into out and returns the byte count. The file stream is closed in
	 * finally, while out is flushed but left open.
	 */
	public static long writeFileToStream(final OutputStream out, final String file_name) throws Exception {
		long size = 0;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file_name);
			size = rewriteStream(in, out);
		} catch (final Exception ex) {
			throw ex;
		} finally {
			closeStream(in);
		}
		return size;
	}

}
