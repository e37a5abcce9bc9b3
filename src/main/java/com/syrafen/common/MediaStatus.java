package com.syrafen.common;

import android.content.Context;
import android.content.Intent;

/**
 * Storage state as AppBase passes it on: STATUS 1 when the storage is mounted, 0 when it is not.
 */
public class MediaStatus extends MmMessage {

	public final Field STATUS = field("status");

	public MediaStatus(Context cntx, int status) {
		super(cntx);
		STATUS.set(status);
	}

	public MediaStatus(Context cntx, Intent i) {
		super(cntx, i);
	}
}
