package com.renvazo.stepmowik;

import android.content.Context;

import com.syrafen.common.MmMessage;

/**
 * Tells the screens to close their waiting dialog.
 */
public class StopWaiting extends MmMessage {

	public StopWaiting(Context cntx) {
		super(cntx);
	}
}
