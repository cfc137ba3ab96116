/*
 * Shows a static help page: loads the help layout without the window title bar and sets the custom
 * title view to a fixed text.
 */
package com.norlatia.wipark;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.norlatia.widgets.NormalTitle;

public class ActivityNewcomerHelp extends Activity {

	private NormalTitle title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle("新手帮助");
	}
}
