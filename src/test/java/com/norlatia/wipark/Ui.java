package com.norlatia.wipark;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.host.Host;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers: typing, clicking and reading dialogs as a user would. */
class Ui {

	static void type(Activity a, int id, String text) {
		TextView v = a.findViewById(id);
		v.requestFocus();
		v.setText(text);
	}

	/** Moves the focus off a field, which runs its focus-loss check. */
	static void leave(Activity a, int id) {
		View v = a.findViewById(id);
		v.getOnFocusChangeListener().onFocusChange(v, false);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Title and text of the latest dialog, as the user reads them. */
	static String dialogText() {
		Dialog d = dialog();
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.dialog_title, R.id.dialog_subtitle, R.id.dialog_text }) {
			TextView t = d.findViewById(id);
			if (t != null && t.isShown()) {
				sb.append(t.getText()).append('|');
			}
		}
		return sb.toString();
	}

	/** Waits until the shown dialog has this text in its title or message. */
	static void awaitDialog(String text) {
		Host.idleUntil(() -> dialog() != null && dialog().isShowing() && dialogText().contains(text));
	}

	/** Starts the app as a user would, through the welcome screen (and the guide on a first run), to login. */
	static ActivityLogin start() {
		Host.launch(ActivityWelcome.class);
		Activity next = Host.followNext();
		if (next instanceof GuideActivity) {
			click(next, R.id.ll_start_use);
			next = Host.followNext();
		}
		return (ActivityLogin) next;
	}

	/** Logs in from the app's start and returns the main screen it opens. */
	static ActivityMainHome login(String phone, String password) {
		ActivityLogin login = start();
		type(login, R.id.loginAccount, phone.replace("+86", ""));
		type(login, R.id.loginPwd, password);
		click(login, R.id.btnLogin);
		return (ActivityMainHome) Host.followNext();
	}

	/** Taps a row of a list on the screen. */
	static void row(Activity a, int listId, int row) {
		((ListView) a.findViewById(listId)).performItemClick(null, row, row);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
