/*
 * Static builders for message and wait dialogs, each creating a NormalDialog under a DialogConst
 * id, filling its layout and showing it. Most inflate a text layout into a window sized from the
 * screen and fill the title, text and buttons by view id. Each button closes its dialog through
 * NormalDialog.dismissDialog with the same id, so the registry entry and the window go away
 * together. Because they go through NormalDialog.show() with the default isBackAble, these dialogs
 * close on their own after 45 seconds and ignore the back key.
 */
package com.norlatia.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlatia.lightsdk.conn.CmdTask;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.pubutils.Utils;
import com.norlatia.wipark.ActivityMainHome;
import com.norlatia.wipark.R;

public class DialogUtils {

    /**
     * Two-button warning with msg as its text and an empty subtitle: the first button leads to
     * recharge, and the second only closes the dialog.
     */
    public static void showLowTimeTips(final Context context, String msg)
    {
        final NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_LOW_TIME_WARNNING);
        float[] screen = Utils.getScreenWidth(context);
        // getScreenWidth multiplies by the density and px2dip divides it out again, so these are
        // pixels: the width is 20 px less than the screen, and the height a third of it with
        // integer division, e.g. 640 gives 640 / 3 = 213.
        int wid = Utils.px2dip(context, screen[0]) - 20;
        int hei = Utils.px2dip(context, screen[1]) / 3 * 1;
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_upg_tips, null);
        // The View overload of setContentView clears NormalDialog's enumTypeView, so its setText
        // and button setters would refuse this dialog; the views are filled through findViewById
        // instead.
        dlg.setContentView(dlgView, new ViewGroup.LayoutParams(wid, hei));
        ((TextView)dlg.findViewById(R.id.dialog_subtitle)).setText("");
        TextView content = (TextView)dlg.findViewById(R.id.dialog_text);
        content.setText(msg);
        Button soon = (Button)dlg.findViewById(R.id.dialog_first_button);
        soon.setText(R.string.recharge_soon);
        Button minite = (Button)dlg.findViewById(R.id.dialog_second_button);
        minite.setText(R.string.upg_after_minite);
        minite.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                NormalDialog.dismissDialog(DialogConst.DLG_LOW_TIME_WARNNING);
            }
        });
        // context must be an ActivityMainHome, or the cast throws ClassCastException on click;
        // changeToRecharge runs before the dialog is dismissed.
        soon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0)
            {
                ((ActivityMainHome) context).changeToRecharge();
                NormalDialog.dismissDialog(DialogConst.DLG_LOW_TIME_WARNNING);
            }
        });
        dlg.show();
    }
    
    /**
     * One-button notice under the shared DLG_NORMAL_TXT_ONE_BTN id, sized like showLowTimeTips;
     * its button only closes it.
     */
    public static void showRechargeAccountNotExistDlg(final Context context, String msg)
    {
        final NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_NORMAL_TXT_ONE_BTN);
        float[] screen = Utils.getScreenWidth(context);
        int wid = Utils.px2dip(context, screen[0]) - 20;
        int hei = Utils.px2dip(context, screen[1]) / 3 * 1;
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_onlytxt_view_bt1, null);
        dlg.setContentView(dlgView, new ViewGroup.LayoutParams(wid, hei));
        ((TextView)dlg.findViewById(R.id.dialog_title)).setText(R.string.dlg_title_default);
        TextView content = (TextView)dlg.findViewById(R.id.dialog_text);
        content.setText(msg);
        Button iKnown = (Button)dlg.findViewById(R.id.dialog_first_button);
        iKnown.setText(R.string.recharge_ret_retry);
        iKnown.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                NormalDialog.dismissDialog(DialogConst.DLG_NORMAL_TXT_ONE_BTN);
            }
        });
        dlg.show();
    }
    
    /**
     * context must be an Activity, or the cast throws; nothing is shown while it is finishing.
     * Unlike the text builders, this uses the enum layout, so NormalDialog's own setters can fill
     * it.
     */
    public static void showZhongjiangDlg(Context context, String titleMsg, String msg, int icon, String btnTxt) {
        Activity activity = (Activity)context;
        if (activity.isFinishing()) {
            Ylog.e("showErrMsgDlg", "parent window is finishing");
            return;
        }
        Utils.getScreenWidth(context);

        final NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_ZHONGJIANG_RESULT_MSG);
        // Inflates the one-button layout at screen width minus 20 and two thirds of the height,
        // and records the enum type that the setters check.
        dlg.setContentView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
        dlg.setIcon(icon);
        // A null title leaves the layout's own title text.
        if (titleMsg != null)
            dlg.setTitle(titleMsg);
        dlg.setText(msg);
        dlg.setFirstBTText(btnTxt);
        dlg.setFirstBTListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                NormalDialog.dismissDialog(DialogConst.DLG_ZHONGJIANG_RESULT_MSG);
            }
        });
        dlg.show();
    }
    
    /**
     * Button-less wait dialog; context must be an Activity that isn't finishing. Any earlier
     * DLG_BLOCK_WAIT dialog is closed first, so only one is registered.
     */
    public static void dlgBlockWait(Context context) {
        Activity activity = (Activity)context;
        if (activity.isFinishing()) {
            Ylog.e("showErrMsgDlg", "parent window is finishing");
            return;
        }
        NormalDialog.dismissDialog(DialogConst.DLG_BLOCK_WAIT);
        NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_BLOCK_WAIT);
        // NormalDialog does not override setContentView(int), so viewDialog and enumTypeView stay
        // null for this dialog.
        dlg.setContentView(R.layout.dialog_wait);
        // No button closes this: it goes through dismissDialog(DLG_BLOCK_WAIT), dismissAll, or the
        // 45-second timer (45 * 1000 = 45000 ms).
        dlg.show();
    }
    
    /**
     * Same text layout as showRechargeAccountNotExistDlg, registered under DLG_EXCHANGE_FAILED,
     * with an i_know button that only closes it.
     */
    public static void showExchangeFailedDlg(final Context context, String msg) {
        final NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_EXCHANGE_FAILED);
        float[] screen = Utils.getScreenWidth(context);
        int wid = Utils.px2dip(context, screen[0]) - 20;
        int hei = Utils.px2dip(context, screen[1]) / 3 * 1;
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_onlytxt_view_bt1, null);
        dlg.setContentView(dlgView, new ViewGroup.LayoutParams(wid, hei));
        ((TextView) dlg.findViewById(R.id.dialog_title)).setText(R.string.dlg_title_default);
        TextView content = (TextView) dlg.findViewById(R.id.dialog_text);
        content.setText(msg);
        Button iKnown = (Button) dlg.findViewById(R.id.dialog_first_button);
        iKnown.setText(R.string.i_know);
        iKnown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NormalDialog.dismissDialog(DialogConst.DLG_EXCHANGE_FAILED);
            }
        });
        dlg.show();
    }
    
    /**
     * One-button notice under DLG_ACCOUNT_ONLINE with a literal title; the button only closes the
     * dialog.
     */
    public static void showAccountOnLineDlg(final Context context, String msg, final CmdTask.AbsCallBack callback)
    {
        final NormalDialog dlg = new NormalDialog(context, DialogConst.DLG_ACCOUNT_ONLINE);
        float[] screen = Utils.getScreenWidth(context);
        int wid = Utils.px2dip(context, screen[0]) - 20;
        int hei = Utils.px2dip(context, screen[1]) / 3 * 1;
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_onlytxt_view_bt1, null);
        dlg.setContentView(dlgView, new ViewGroup.LayoutParams(wid, hei));
        ((TextView)dlg.findViewById(R.id.dialog_title)).setText("提示");
        TextView content = (TextView)dlg.findViewById(R.id.dialog_text);
        content.setText(msg);
        Button iKnown = (Button)dlg.findViewById(R.id.dialog_first_button);
        iKnown.setText(R.string.i_know);
        iKnown.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                NormalDialog.dismissDialog(DialogConst.DLG_ACCOUNT_ONLINE);
            }
        });
        dlg.show();
    }
}
