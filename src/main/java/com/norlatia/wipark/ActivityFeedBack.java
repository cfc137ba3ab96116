/*
 * Collects free-text feedback and submits it through WelcomeServ together with the global user
 * info. A text watcher turns the submit button on or off after every edit. onFinish reports the
 * result of the FEED_BACK command in a dialog. Incoming messages go to the base class token check.
 */
package com.norlatia.wipark;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

public class ActivityFeedBack extends AbsActivity implements View.OnClickListener, CmdTask.AbsCallBack {
	private NormalTitle normalTitle1;
	private EditText feedbackContent;
	private Button btnFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		findView();
		initDate();
	}

	private void initDate() {
		normalTitle1.setTitle(R.string.sliding_question_feedback);
	}

	private void findView() {
		normalTitle1 = (NormalTitle) findViewById(R.id.normalTitle1);
		feedbackContent = (EditText) findViewById(R.id.feedbackContent);
		btnFeedback = (Button) findViewById(R.id.btnFeedback);
		btnFeedback.setOnClickListener(this);
		feedbackContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				int length = content.length();
				// The button is enabled only when the text is longer than 10 characters: 10
				// characters disables it and 11 enables it.
				btnFeedback.setEnabled(length > 10);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFeedback:
			// The text is read when the button is clicked, so it matches what the length check
			// last saw.
			String content = feedbackContent.getText().toString();
			//调用意见反馈
			WelcomeServ serv = new WelcomeServ();
			serv.feedback(SUApplicationContext.getInstance().getgUserInfo(), content, this);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onFinish(CmdTask task, AbsResult result) {
		int ret = result.getErrNum();
		switch (task.getCmd()) {
		case FEED_BACK:
			// An error number of 0 shows the success dialog. Any other value shows the failure
			// dialog with its own icon. Both use literal title and message strings instead of
			// resources.
			if(ret == 0) {
				Utils.showErrMsgDlg(ActivityFeedBack.this, "提示", "提交成功", R.drawable.dlg_regist_succ);
			} else {
				Utils.showErrMsgDlg(ActivityFeedBack.this, "提示", "提交失败", R.drawable.feedback_commit_failed);
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean msgArrival(int msgId, Object msgData) {
		// Every message id goes to the base class token check, and false is returned for all of
		// them.
		super.checkToken(msgId);
		return false;
	}

}
