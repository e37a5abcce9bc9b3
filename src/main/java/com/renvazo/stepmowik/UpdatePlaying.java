package com.renvazo.stepmowik;

import android.content.Context;
import android.content.Intent;

import com.syrafen.common.MmMessage;

/**
 * Sent by AudioPlayer: STATE 0 started, 1 position update (TIME of TOTAL, in ms), 2 stopped.
 */
public class UpdatePlaying extends MmMessage {

	public final Field STATE = field("state");
	public final Field TIME = field("time");
	public final Field TOTAL = field("total");

	public UpdatePlaying(Context cntx, int state) {
		super(cntx);
		STATE.set(state);
	}

	public UpdatePlaying(Context cntx, int state, int time, int total) {
		this(cntx, state);
		TIME.set(time);
		TOTAL.set(total);
	}

	public UpdatePlaying(Context cntx, Intent i) {
		super(cntx, i);
	}
}
