package com.syrafen.common;

import android.content.Intent;

/**
 * A handler that EnvyActivity runs for each message of the class it was added for.
 */
public interface IMmCall {

	void invoke(Intent i);
}
