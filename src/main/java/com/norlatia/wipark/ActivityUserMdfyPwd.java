/*
 * Runs a change-password form with three fields: the old password is checked only for being empty
 * when it loses focus, the new one is checked by SdkUtils.isPwdVolid on every edit, and the
 * confirmation is compared with the new one on every edit. Each check sets a flag and calls
 * checkRight, which works out the match again and enables the submit button from the two
 * new-password flags. doMdfyPwd sends the old and new passwords through WelcomeServ with this
 * activity as callback. onFinish then shows either the server's error or a success dialog that
 * closes the screen.
 */
package com.norlatia.wipark;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatia.dialog.DialogConst;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.pubutils.Utils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.wipark.sys.AbsActivity;
import com.norlatia.wipark.sys.SUApplicationContext;

public class ActivityUserMdfyPwd extends AbsActivity implements CmdTask.AbsCallBack {
    private static final String TAG = "RegistMdfyPwd";
    EditText edtOldPwd;
    EditText pwd;
    EditText pwd2;
    NormalTitle title;
    TextView txtErrTips;
    Button find;
    private UserInfo userInfo;

    private String phone = "";

    /**
     * Validation flags written by the field listeners and read by checkRight; each starts false,
     * so the first checkRight call disables the button until both new-password checks have passed.
     */
    boolean checkPwd1 = false;
    boolean checkPwd2 = false;
    boolean checkOldPwd = false;


    private void initLis() {
        edtOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                //文本框失去焦点时进行与判断
                if (!hasFocus) {

                    String old = edtOldPwd.getText().toString();

                    // Only an empty old password is reported; a non-empty one leaves the icon, tip
                    // and flag as they were.
                    if (old.length() == 0) {

                        Drawable drawable = getResources().getDrawable(R.drawable.input_err);
                        edtOldPwd.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        txtErrTips.setText(R.string.mdfy_pwd_input_old_pwd);
                        checkOldPwd = false;
                        checkRight();
                    }

                }
            }
        });

        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                // Validity is evaluated again on each keystroke, so checkPwd1 follows the current
                // text; an invalid value clears the icon rather than showing the error one.
                boolean isValid = SdkUtils.isPwdVolid(s.toString());
                checkPwd1 = isValid;
                if (isValid) {
                    Drawable drawable = getResources().getDrawable(R.drawable.input_right);
                    pwd.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    txtErrTips.setText("");

                } else {
                    pwd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                checkRight();

            }

            @Override
            public void afterTextChanged(Editable edt) {

            }
        });

        pwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                String pwd1 = pwd.getText().toString();
                if (pwd1.equals(s.toString())) {
                    Drawable drawable = getResources().getDrawable(R.drawable.input_right);
                    pwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    txtErrTips.setText("");
                    checkPwd2 = true;

                } else {
                    // While the confirmation is shorter than the new password, a mismatch counts
                    // as unfinished typing: "abc" against "abcdef" sets no error here, while equal
                    // or greater length is marked wrong.
                    if (pwd2.length() >= pwd1.length()) {
                        Drawable drawable = getResources().getDrawable(R.drawable.input_err);
                        pwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        txtErrTips.setText(R.string.regist_pwd_not_same);
                        checkPwd2 = false;
                    }
                }
                // checkRight calls checkPwd, which sets the confirmation icon, tip and checkPwd2
                // again from a plain equality test of both fields, replacing what was set just
                // above.
                checkRight();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * 验证密码是否一致
     */
    private void checkPwd(String pwd1Str, String pwd2Str) {
        // Equal strings, including both empty, mark the confirmation right and clear the tip; any
        // difference shows the mismatch icon and message.
        if (pwd1Str.equals(pwd2Str)) {
            Drawable drawable = getResources().getDrawable(R.drawable.input_right);
            pwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            txtErrTips.setText("");
            checkPwd2 = true;

        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.input_err);
            pwd2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            txtErrTips.setText(R.string.regist_pwd_not_same);
            checkPwd2 = false;
        }
    }

    /**
     * Works out the confirmation state and the button from the current field text; this is the
     * only place the submit button's enabled state is set.
     */
    private void checkRight() {
        Ylog.e("regist is right", "checkOldPwd:" + checkOldPwd + ";checkPwd1:" + checkPwd1 + ";checkPwd2:" + checkPwd2);
        String pwd1Str = pwd.getText().toString();
        String pwd2Str = pwd2.getText().toString();

        checkPwd(pwd1Str, pwd2Str);

        find.setEnabled(checkPwd1 && checkPwd2);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, since Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_mdfy_pwd);
        edtOldPwd = (EditText) findViewById(R.id.edtOldPwd);
        pwd = (EditText) findViewById(R.id.edtPwd);
        pwd2 = (EditText) findViewById(R.id.edtPwd2);
        title = (NormalTitle) findViewById(R.id.title);
        title.setTitle(R.string.sliding_mdfy_pwd);
        txtErrTips = (TextView) findViewById(R.id.txtErrTips);
        find = (Button) findViewById(R.id.mdfyPwd);
        userInfo = SUApplicationContext.getInstance().getgUserInfo();
        initLis();
    }

    public void doMdfyPwd(View view) {

        // Both values are trimmed before sending, while the checks above ran on the untrimmed
        // text; the global user from SUApplicationContext is passed with them.
        String old = edtOldPwd.getText().toString().trim();
        String pwdStr = pwd.getText().toString().trim();

        WelcomeServ serv = new WelcomeServ();
        UserInfo info=SUApplicationContext.getInstance().getgUserInfo();
        serv.userMdfyPwd(info, old, pwdStr, this);

    }

    @Override
    public boolean msgArrival(int msg, Object extra) {
        super.checkToken(msg);
        return false;
    }

    @Override
    public boolean onFinish(CmdTask cmdTask, AbsResult absResult) {
        // Only the MDFY_PWD command is handled; an error number of 0 means success, and any other
        // value shows the server's message in a failure dialog.
        switch (cmdTask.getCmd()) {
            case MDFY_PWD:
                int ret = absResult.getErrNum();
                if (ret == 0) {
                    mdfySucc();
                } else {
                    Utils.showErrMsgDlg(this, null, absResult.getErrMsg(), R.drawable.icon_failed);
                }
                break;
        }
        return false;
    }


    private void mdfySucc() {
        // The dialog is registered under DLG_FINDPWD_MDFY_SUCC so the confirm button can dismiss
        // it by that id after finishing the activity.
        NormalDialog dlg = new NormalDialog(this, DialogConst.DLG_FINDPWD_MDFY_SUCC);
        dlg.setContentView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
        dlg.setIcon(R.drawable.dlg_regist_succ);
        dlg.setTitle(getResources().getString(R.string.pwd_mdfy_successed));
        dlg.setFirstBTText(getResources().getString(R.string.confirm));
        dlg.setFirstBTListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                NormalDialog.dismissDialog(DialogConst.DLG_FINDPWD_MDFY_SUCC);
            }
        });
        dlg.show();
    }


}
