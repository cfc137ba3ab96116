/*
 * Shows one mall category as a list. onCreate reads a title and a serializable list of
 * UserEntityListInfo from the launching intent, puts the title in the title bar and binds the list
 * to a DoubleAdapter. The live instance is also reachable through a static field that is set in
 * onCreate and cleared in onDestroy.
 */
package com.norlatia.wipark;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;

import java.util.ArrayList;

public class ActivityMallDetails extends AbsActivity {
	private String titleName;
	private ListView details_listview;
	private ArrayList<UserEntityListInfo> listInfos;
	private Object object;
	public static   ActivityMallDetails activityMallDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mall_details);
		Intent infIntent = getIntent();
		titleName = infIntent.getStringExtra("titleName");
		// getSerializableExtra returns null when no list extra was sent, and that null is then
		// what the adapter receives.
		listInfos = (ArrayList<UserEntityListInfo>) infIntent.getSerializableExtra("list");
		// Holds the instance on screen, until its onDestroy, so other code can reach it statically.
		activityMallDetails=this;
		NormalTitle title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(titleName);
		details_listview = (ListView) findViewById(R.id.details_listview);

		
		details_listview.setAdapter(new DoubleAdapter(getApplicationContext(), listInfos));
			
		
		}		

	@Override
	protected void onDestroy() {
		// Releases the screen, which the static field would otherwise keep reachable.
		activityMallDetails = null;
		super.onDestroy();
	}
	
}
