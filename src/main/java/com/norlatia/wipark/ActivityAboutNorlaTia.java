/*
 * Shows an about screen with a title, an HTML-styled description read from a string resource, and
 * two clickable text links. The activity is the click listener for both links and tells them apart
 * by view id. Either link opens WebViewActivity with a fixed web address passed in the extras.
 */
package com.norlatia.wipark;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;

public class ActivityAboutNorlaTia extends AbsActivity implements View.OnClickListener {
	private NormalTitle title;
	private TextView norlatiaDesc;
	private TextView norlatiaOrgUrl;
	private TextView norlatiaWeiboUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_norlatia);
		title = (NormalTitle) findViewById(R.id.normalTitle1);
		title.setTitle(R.string.norlatia_about_norlatia);
		
		norlatiaDesc = (TextView) findViewById(R.id.norlatiaDesc);
		String description = this.getResources().getString(
				R.string.about_norlatia_desc);
		// Html.fromHtml turns markup in the resource string into styled text instead of showing
		// the tags literally.
		norlatiaDesc.setText(Html.fromHtml(description));

		norlatiaOrgUrl = (TextView) findViewById(R.id.norlatiaOrgUrl);
		norlatiaOrgUrl.setClickable(true);
		norlatiaOrgUrl.setOnClickListener(this);
		
		norlatiaWeiboUrl = (TextView) findViewById(R.id.norlatiaWeiboUrl);
		norlatiaWeiboUrl.setClickable(true);
		norlatiaWeiboUrl.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both link branches build the same Intent; they differ only in the address stored under
		// the "url" key of the extras Bundle.
		case R.id.norlatiaOrgUrl:
			Intent intent = new Intent(this, WebViewActivity.class);
			Bundle bd = new Bundle();
			bd.putString("url", "http://www.company.example/");
			intent.putExtras(bd);
			startActivity(intent);
			break;
		case R.id.norlatiaWeiboUrl:
			Intent intent1 = new Intent(this, WebViewActivity.class);
			Bundle bd1 = new Bundle();
			bd1.putString("url", "http://social.example/maker/home?topnav=1&wvr=6");
			intent1.putExtras(bd1);
			startActivity(intent1);
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
