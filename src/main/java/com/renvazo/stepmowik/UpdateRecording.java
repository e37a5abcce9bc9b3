package com.renvazo.stepmowik;

import android.content.Context;
import android.content.Intent;

import com.syrafen.common.MmMessage;

/**
 * Sent by AudioRecorder: STATE 0 started, 1 update with TIME in hundredths of a second, 2 stopped.
 */
public class UpdateRecording extends MmMessage {

	public final Field STATE = field("state");
	public final Field TIME = field("time");

	public UpdateRecording(Context cntx, int state, int time) {
		super(cntx);
		STATE.set(state);
		TIME.set(time);
	}

	public UpdateRecording(Context cntx, Intent i) {
		super(cntx, i);
	}
}
