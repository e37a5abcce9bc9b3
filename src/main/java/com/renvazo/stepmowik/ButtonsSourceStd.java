/*
 * Adds nothing to ButtonsSource: standard layouts, stored under the plain layout index.
 */
package com.renvazo.stepmowik;

public class ButtonsSourceStd extends ButtonsSource {

	
	public ButtonsSourceStd(
			App app
	)
	{
		super();
	}
}
