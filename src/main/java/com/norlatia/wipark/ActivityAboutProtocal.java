/*
 * Shows the user protocol screen in a window without the system title bar, with the shared
 * NormalTitle header set to the protocol caption and no other behaviour.
 */
package com.norlatia.wipark;

import android.os.Bundle;
import android.view.Window;

import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;

public class ActivityAboutProtocal extends AbsActivity {
	private NormalTitle title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_protocol);
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.norlatia_user_protocol);
	}

}
