/*
 * Stores a View, null until set, for subclasses to pass to their tasks.
 */
package com.norlatia.lightsdk.services;

import android.view.View;

public class AbsService {
	private	View clickView = null;

	public void setClickView(View clickView){
		this.clickView = clickView;
	}

	public View getClickView() {
		return clickView;
	}
}
