/*
 * Tests two Helpers stream functions on input that arrives in small pieces.
 */
package com.syrafen.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The stream helpers on streams that hand their bytes over in small pieces. */
public class HelpersTest {

	@Test
	public void letterSplitBetweenTwoChunksStaysWhole() throws Exception {
		StringBuilder text = new StringBuilder();
		// 1023 ASCII letters put the first byte of the two-byte 'ż' at index 1023 and its second
		// at 1024, so the letter straddles any 1024-byte chunk edge.
		for (int i = 0; i < 1023; i++) {
			text.append('a');
		}
		text.append("żółw");
		InputStream in = new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8));
		assertEquals(text.toString(), Helpers.convertStreamToStringHmtl(in));
	}

	@Test
	public void readStreamWaitsForEveryByteOfAStreamThatTrickles() throws Exception {
		// Each read hands over at most one byte and each skip passes at most one, so readStream
		// has to repeat both to skip 2 bytes and return the 3 bytes "cde".
		InputStream trickle = new FilterInputStream(new ByteArrayInputStream("abcdef".getBytes(StandardCharsets.US_ASCII))) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}

			@Override
			public long skip(long n) throws IOException {
				return super.skip(Math.min(n, 1));
			}
		};
		assertArrayEquals("cde".getBytes(StandardCharsets.US_ASCII), Helpers.readStream(trickle, 2, 3));
	}
}
