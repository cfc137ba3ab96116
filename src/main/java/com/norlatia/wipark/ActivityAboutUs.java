package com.norlatia.wipark;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;

/**
 * Shows the about page. The version line comes from the running package's version name, put into a
 * format string resource. Three rows, with the activity as their single click listener, open the
 * user protocol screen, the guide screen or the about-NorlaTia screen, chosen by view id.
 */
public class ActivityAboutUs extends AbsActivity implements View.OnClickListener {
	private NormalTitle title;
	private TextView textVersion;
	private PackageInfo packageInfo;
	private LinearLayout userProtocol;
	private LinearLayout welcomePage;
	private LinearLayout aboutNorlaTia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.about_title);
		
		textVersion = (TextView) findViewById(R.id.textVersion);
		packageInfo = SdkUtils.getCurVersion(this);
		// packageInfo is used without a null check, so this relies on SdkUtils.getCurVersion
		// returning a PackageInfo.
		String curVersionName = packageInfo.versionName;
		String format = getResources().getString(R.string.norlatia_version);
		// The resource string is a format pattern whose placeholder receives the version name.
		textVersion.setText(String.format(format, curVersionName));
		
		userProtocol = (LinearLayout) findViewById(R.id.userProtocol);
		welcomePage = (LinearLayout) findViewById(R.id.welcomePage);	
		aboutNorlaTia = (LinearLayout) findViewById(R.id.aboutNorlaTia);
		userProtocol.setOnClickListener(this);
		welcomePage.setOnClickListener(this);
		aboutNorlaTia.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.userProtocol:
			Intent protocal = new Intent(this, ActivityAboutProtocal.class);
			startActivity(protocal);
			break;
		case R.id.welcomePage:
			// The guide screen needs an origin marker in its extras, so it goes through gotoGuide
			// instead of a plain Intent.
			gotoGuide();
			break;
		case R.id.aboutNorlaTia:
			Intent about = new Intent(this, ActivityAboutNorlaTia.class);
			startActivity(about);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Tags the launch with GuideActivity.KEY_FROM set to FROM_ABOUT, so GuideActivity receives
	 * this screen as the origin.
	 */
	private void gotoGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		Bundle b = new Bundle();
		b.putString(GuideActivity.KEY_FROM, GuideActivity.FROM_ABOUT);
		intent.putExtras(b);
		startActivity(intent);
	}
}
