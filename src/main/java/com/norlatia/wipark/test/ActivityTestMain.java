/*
 * A debug launcher screen whose buttons open other app screens, show sample dialogs or show a wait
 * dialog. onCreate inflates the layout, initView binds twelve buttons to fields, and initLis gives
 * them all one click listener. That listener switches on the clicked view's id to decide the
 * action. Two cases put extras in a Bundle before starting their target, and one of those also
 * finishes this screen.
 */
package com.norlatia.wipark.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.pubutils.Utils;
import com.norlatia.wipark.ActivityForgetPsw;
import com.norlatia.wipark.ActivityLogin;
import com.norlatia.wipark.ActivityMainHome;
import com.norlatia.wipark.ActivityMdfyPwd;
import com.norlatia.wipark.ActivityRechargeRet;
import com.norlatia.wipark.ActivityRegist;
import com.norlatia.wipark.ActivityRegistRet;
import com.norlatia.wipark.ActivityWelcome;
import com.norlatia.wipark.R;

public class ActivityTestMain extends Activity {
	
	/**
	 * Each field holds a button found in initView and gets the shared listener in initLis.
	 */
	Button btn1;
	Button btn2;
	Button btn3;
	Button btn4;
	Button btn5;
	Button btn6;
	Button btn7;
	Button btn8;
	Button btn9;
	Button btn10;
	Button btn11;
	
	Button mall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_main);
        
        // initView must run before initLis, because initLis calls setOnClickListener on these
        // fields, which stay null until initView assigns them.
        initView();
        initLis();
    }

    private void initView() {
    	mall   = (Button) findViewById(R.id.mall);
    	// btn1 and btn2 are bound to ids btnSendSmsCode and btnRegist, yet the switch sends those
    	// ids to the welcome and main home screens; the id, not the field name, picks the action.
    	btn1   = (Button) findViewById(R.id.btnSendSmsCode);
    	btn2   = (Button) findViewById(R.id.btnRegist);
    	btn3   = (Button) findViewById(R.id.button3);
    	btn4   = (Button) findViewById(R.id.button4);
    	btn5   = (Button) findViewById(R.id.button5);
    	
    	btn6   = (Button) findViewById(R.id.button6);
    	btn7   = (Button) findViewById(R.id.button7);
    	btn8   = (Button) findViewById(R.id.button8);
    	
    	btn9   = (Button) findViewById(R.id.button9);
    	btn10   = (Button) findViewById(R.id.button10);
    	btn11   = (Button) findViewById(R.id.button11);
	}

	private void initLis() {
		// One listener serves all twelve buttons and dispatches on v.getId(), so an id with no
		// case falls to default and the click does nothing.
		View.OnClickListener lis = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnSendSmsCode:
					Intent intent0  = new Intent(ActivityTestMain.this, ActivityWelcome.class);
					startActivity(intent0);
					break;
				case R.id.btnRegist:
					Intent intent1  = new Intent(ActivityTestMain.this, ActivityMainHome.class);
					startActivity(intent1);
					break;
				case R.id.mall:
					Intent intent8  = new Intent(ActivityTestMain.this, ActivityRechargeRet.class);
					startActivity(intent8);
					break;

				case R.id.button3:
					Ylog.e("test", "0按钮对话框");
					// Each click builds a fresh NormalDialog; the three dialog cases differ in the
					// view enum, in the id string, and in how many button texts they set: none,
					// the first, or the first and second.
					NormalDialog dialog0 = new NormalDialog(ActivityTestMain.this, "0id");
	      			dialog0.setContentView(NormalDialog.ENUM_DIALOG_VIEW.NO_BUTTON_VIEW);
	      			dialog0.setIcon(R.drawable.icon_failed);
	      			dialog0.setTitle("我是标题");
	      			dialog0.setText ("我是内容");
	      			dialog0.show();
					break;
				case R.id.button4:
					Ylog.e("test", "1按钮对话框");
					NormalDialog dialog1 = new NormalDialog(ActivityTestMain.this, "1id");
	      			dialog1.setContentView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
	      			dialog1.setIcon(R.drawable.icon_failed);
	      			dialog1.setTitle("我是标题");
	      			dialog1.setText ("我是内容");
	      			dialog1.setFirstBTText("aaaa");
	      			dialog1.show();
					break;
				case R.id.button5:
					Ylog.e("test", "2按钮对话框");
					NormalDialog dialog2 = new NormalDialog(ActivityTestMain.this, "2id");
	      			dialog2.setContentView(NormalDialog.ENUM_DIALOG_VIEW.TWO_BUTTON_VIEW);
	      			dialog2.setIcon(R.drawable.icon_failed);
	      			dialog2.setTitle("我是标题");
	      			dialog2.setText ("我是内容");
	      			dialog2.setFirstBTText("aaaaa");
	      			dialog2.setSecondBTText("bbbbbb");
	      			dialog2.show();    
					break;
				case R.id.button6:
					Ylog.e("test", "login");
					Intent intent2  = new Intent(ActivityTestMain.this, ActivityLogin.class);
					startActivity(intent2);
					break;
				case R.id.button7:
					Ylog.e("test", "regist");
					Intent intent3  = new Intent(ActivityTestMain.this, ActivityRegist.class);
					startActivity(intent3);
					break;
				case R.id.button8:
					Ylog.e("test", "forget pwd");
					Intent intent4  = new Intent(ActivityTestMain.this, ActivityForgetPsw.class);
					startActivity(intent4);
					break;
				case R.id.button9:
					Intent intent5  = new Intent(ActivityTestMain.this, ActivityRegistRet.class);
					// putSerializable stores the UserInfo under ActivityRegistRet.BD_USER_KEY, so
					// ActivityRegistRet can read it from its extras with that same key.
					Bundle bd0 = new Bundle();
					UserInfo user = new UserInfo();
					user.setAccount("13800000000");
					user.setPassword("test_password");
					bd0.putSerializable(ActivityRegistRet.BD_USER_KEY, user);
					intent5.putExtras(bd0);
					startActivity(intent5);
					break;
				case R.id.button10:
					Intent intent6  = new Intent(ActivityTestMain.this, ActivityMdfyPwd.class);
					Bundle bd1 = new Bundle();
					// Both extras use keys declared on ActivityMdfyPwd: an int under KEY_FROM with
					// FROM_FORGET_PWD, and an account string under KEY.
					bd1.putInt   (ActivityMdfyPwd.KEY_FROM, ActivityMdfyPwd.FROM_FORGET_PWD);
					bd1.putString(ActivityMdfyPwd.KEY, "15600000000");
					intent6.putExtras(bd1);
					startActivity(intent6);
					// Only this case calls finish() after starting its target, which drops this
					// screen from the back stack, so pressing back from ActivityMdfyPwd does not
					// return here.
					finish();
					break;
				case R.id.button11:
					// Shows a wait dialog with the app name resource and opens no screen.
					Utils.showWaitDlg(ActivityTestMain.this, R.string.app_name, 5);
					break;
				default:
					break;
				}
			}
		};

		// Every bound button, mall included, gets the same listener; a button left out here would
		// ignore clicks even if it had a case in the switch.
		btn1.setOnClickListener(lis);
		btn2.setOnClickListener(lis);
		btn3.setOnClickListener(lis);		
		btn4.setOnClickListener(lis);
		btn5.setOnClickListener(lis);
		btn6.setOnClickListener(lis);
		btn7.setOnClickListener(lis);
		btn8.setOnClickListener(lis);
		btn9.setOnClickListener(lis);
		btn10.setOnClickListener(lis);
		btn11.setOnClickListener(lis);
		mall.setOnClickListener(lis);
	}
}
