package com.syrafen.common;

import android.content.Context;
import android.content.Intent;

/**
 * A broadcast message: an Intent whose action is the name of its class, sent within this app.
 * Subclasses declare their int values as fields; a message built from a received Intent reads
 * them with get().
 */
public class MmMessage extends Intent {

	public class Field {
		private final String key;

		Field(String key) {
			this.key = key;
		}

		public int get() {
			return getIntExtra(key, 0);
		}

		public void set(int value) {
			putExtra(key, value);
		}
	}

	/** Builds a message to send. */
	protected MmMessage(Context cntx) {
		setAction(getClass().getName());
		setPackage(cntx.getPackageName());
	}

	/** Reads a received message. */
	protected MmMessage(Context cntx, Intent received) {
		super(received);
	}

	protected Field field(String key) {
		return new Field(key);
	}
}
