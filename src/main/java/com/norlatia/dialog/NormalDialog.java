/*
 * A Dialog that keeps each shown instance in a static map keyed by a string id, so other code can
 * close or test a dialog by id alone. Content comes from one of the setContentView overloads; only
 * the enum-layout ones record a layout type. Most title, text and button setters check that type
 * and otherwise just print an IllegalStateException and return. show(int) registers the dialog,
 * remembers it as the last one and starts a timer that dismisses it. show() does the same with 45
 * seconds while isBackAble is true and with no timer otherwise. dismiss, dismissDialog and
 * dismissAll unregister and close, and the static methods lock on the class.
 */
package com.norlatia.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatia.pubutils.Utils;
import com.norlatia.wipark.R;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class NormalDialog extends AbsDialog {

    protected static final String TAG = "HomeDialog";
    /**
     * Most recent dialog shown through show or show(int); dismissAll closes it first, and dismiss,
     * dimissInList and window detach all reset it to null.
     */
    private static NormalDialog lastDialog = null;

    /**
     * Each constant carries the layout that the enum setContentView overloads inflate; the button
     * setters switch on it to decide which buttons exist.
     */
    public enum ENUM_DIALOG_VIEW {
        NO_BUTTON_VIEW(R.layout.dialog_view_0bt),
        ONE_BUTTON_VIEW(R.layout.dialog_view_1bt),
        TWO_BUTTON_VIEW(R.layout.dialog_view_2bt);
        private int viewRes;

        ENUM_DIALOG_VIEW(int viewRes) {
            this.viewRes = viewRes;
        }
    }

    /**
     * One entry per id: registering a second dialog under an existing id replaces the first, which
     * stays on screen but can no longer be found by id.
     */
    private static Map<String, NormalDialog> dlgList = new ConcurrentHashMap<String, NormalDialog>(); // 保存所有dialog对象
    /**
     * Pending auto-dismiss, or null when none; replaced on each show(int).
     */
    private DismissTimer timer;
    /**
     * Non-null only after an enum setContentView overload, and it is what the setters' guard
     * reads.
     */
    private ENUM_DIALOG_VIEW enumTypeView = null;
    private View viewDialog = null;
    protected Context mContext;
    protected String dialogId = "";

    /**
     * True by default: show() then auto-dismisses after 45 seconds and the back key is swallowed.
     * False means no timer and Dialog's own back handling.
     */
    private boolean isBackAble = true;

    public NormalDialog(Context context, int theme, String id) {
        super(context, theme);
        this.mContext = context;
        this.dialogId = id;
        // Window features must be requested before any content is added, which doing it in the
        // constructor guarantees.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog(Context context, String id) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.dialogId = id;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Has no guard: a content view containing dlg_contenticon must be set first, since viewDialog
     * is dereferenced directly.
     */
    public void setIcon(int resId) {
        ((ImageView) viewDialog.findViewById(R.id.dlg_contenticon)).setImageResource(resId);
    }

    public void setIsShowCloseBT(boolean isShow) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }
    }

    public void setTitle(String title) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }
        ((TextView) viewDialog.findViewById(R.id.dialog_title)).setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }
        ((TextView) viewDialog.findViewById(R.id.dialog_title)).setText(title);
    }

    @Override
    public void setTitle(int titleRes) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }
        ((TextView) viewDialog.findViewById(R.id.dialog_title)).setText(titleRes);
    }

    /**
     * Shows the scrolling text area and hides the custom content area; setContentWithEnumType does
     * the reverse, so whichever is called last decides what appears.
     */
    public void setText(String text) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }
        viewDialog.findViewById(R.id.dialog_textview_scroll_area).setVisibility(View.VISIBLE);
        viewDialog.findViewById(R.id.dialog_content_area).setVisibility(View.GONE);
        TextView txtvDialogText = (TextView) viewDialog.findViewById(R.id.dialog_text);
        txtvDialogText.setText(text);
    }

    /**
     * Removes any custom view placed earlier and stretches the new one to fill the content area.
     */
    public void setContentWithEnumType(View view) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }

        viewDialog.findViewById(R.id.dialog_content_area).setVisibility(View.VISIBLE);
        viewDialog.findViewById(R.id.dialog_textview_scroll_area).setVisibility(View.GONE);
        ((LinearLayout) viewDialog.findViewById(R.id.dialog_content_area)).removeAllViews();
        ((LinearLayout) viewDialog.findViewById(R.id.dialog_content_area)).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets a transparent window background, inflates the enum's layout and sizes it to screen
     * width minus 20 and two thirds of the height; e.g. a height of 640 gives 640 / 3 = 213, times
     * 2 = 426.
     */
    public void setContentView(ENUM_DIALOG_VIEW enumTypeView) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        viewDialog = getLayoutInflater().inflate(enumTypeView.viewRes, null);
        float[] screen = Utils.getScreenWidth(mContext);
        int wid = Utils.px2dip(mContext, screen[0]) - 20;
        int hei = Utils.px2dip(mContext, screen[1]) / 3 * 2;
        this.setContentView(viewDialog, new ViewGroup.LayoutParams(wid, hei));
        // Must follow the setContentView call above, which resets enumTypeView to null; swapping
        // the two would leave the setters refusing this dialog.
        this.enumTypeView = enumTypeView;
    }

    public void setContentView(ENUM_DIALOG_VIEW enumTypeView, int width, int height) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        viewDialog = getLayoutInflater().inflate(enumTypeView.viewRes, null);
        this.setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));

        this.enumTypeView = enumTypeView;
    }

    public void setFirstBTListener(android.view.View.OnClickListener listener) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }

        // ONE_BUTTON_VIEW and TWO_BUTTON_VIEW both hold dialog_first_button; the button-less
        // layout only prints the exception.
        switch (enumTypeView) {
        case NO_BUTTON_VIEW:
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            break;
        case ONE_BUTTON_VIEW:
            ((Button) viewDialog.findViewById(R.id.dialog_first_button)).setOnClickListener(listener);
            break;
        case TWO_BUTTON_VIEW:
            ((Button) viewDialog.findViewById(R.id.dialog_first_button)).setOnClickListener(listener);
            break;
        }
    }

    /**
     * Quietly does nothing unless the layout is TWO_BUTTON_VIEW; TextView.setTextSize(float) takes
     * scaled-pixel units.
     */
    public void setSecondBTTextSize(int textSize) {
        if (enumTypeView == null || viewDialog == null) {
            return;
        }

        if (enumTypeView == ENUM_DIALOG_VIEW.TWO_BUTTON_VIEW) {
            Button secondBT = ((Button) viewDialog.findViewById(R.id.dialog_second_button));
            secondBT.setTextSize(textSize);
        }
    }

    public void setSecondBTListener(android.view.View.OnClickListener listener) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }

        // Only TWO_BUTTON_VIEW has dialog_second_button; the other types print the exception and
        // set no listener.
        switch (enumTypeView) {
        case NO_BUTTON_VIEW:
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            break;
        case ONE_BUTTON_VIEW:
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            break;
        case TWO_BUTTON_VIEW:
            ((Button) viewDialog.findViewById(R.id.dialog_second_button)).setOnClickListener(listener);
            break;
        }
    }

    public void setFirstBTText(String text) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }

        switch (enumTypeView) {
        case NO_BUTTON_VIEW:
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            break;
        case ONE_BUTTON_VIEW:
            ((Button) viewDialog.findViewById(R.id.dialog_first_button)).setText(text);
            break;
        case TWO_BUTTON_VIEW:
            ((Button) viewDialog.findViewById(R.id.dialog_first_button)).setText(text);
            break;
        }

    }

    public void setSecondBTText(String text) {
        if (enumTypeView == null || viewDialog == null) {
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            return;
        }

        switch (enumTypeView) {
        case NO_BUTTON_VIEW:
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            break;
        case ONE_BUTTON_VIEW:
            new IllegalStateException("This dialog style can't use this method!").printStackTrace();
            break;
        case TWO_BUTTON_VIEW:
            ((Button) viewDialog.findViewById(R.id.dialog_second_button)).setText(text);
            break;
        }
    }

    /**
     * Registers under dialogId, replacing any dialog already there, and restarts the countdown.
     * The old timer is cancelled before a new one is scheduled, so reshowing leaves only one
     * timer.
     */
    public void show(int second) {
        lastDialog = this;
        dlgList.put(dialogId, this);
        this.destroyTimer();
        timer = new DismissTimer("dlg_DismissTimer");
        timer.schedule(second);

        setCanceledOnTouchOutside(false);
        super.show();
    }

    @Override
    public void show() {
        // The timed branch uses a fixed 45 seconds; the other branch registers the same way but
        // starts no timer.
        if (isBackAble) {
            show(45);
        }
        else {
            lastDialog = this;
            dlgList.put(dialogId, this);
            setCanceledOnTouchOutside(false);
            super.show();
        }

    }

    /**
     * Registers without a timer and without becoming lastDialog, so only dismiss, dismissDialog or
     * dismissAll close it; dismissAll still reaches it through the map.
     */
    public void showForever() {
        dlgList.put(dialogId, this);
        setCanceledOnTouchOutside(false);
        super.show();
    }

    @Override
    public void dismiss() {
        lastDialog = null;
        destroyTimer();

        // Removes the entry only if it still points at this dialog, so closing a dialog that was
        // replaced under the same id leaves the newer one registered.
        if (NormalDialog.dlgList.get(dialogId) != null && NormalDialog.dlgList.get(dialogId) == this) {
            NormalDialog.dlgList.remove(dialogId);
        }
        super.dismiss();
    }

    /**
     * Closes without touching dlgList, because dismissAll empties the whole map in one step after
     * iterating it.
     */
    private void dimissInList() {
        lastDialog = null;
        destroyTimer();

        super.dismiss();
    }

    /**
     * Closes lastDialog through dismiss, which unregisters it, then every dialog still in the map,
     * including showForever ones, and finally empties the map.
     */
    public static synchronized void dismissAll() {
        Log.d(TAG, "dismissAll HIDDialog.");
        if (lastDialog != null) {
            lastDialog.dismiss();
        }

        Iterator<Map.Entry<String, NormalDialog>> dlgIters = dlgList.entrySet().iterator();
        while (dlgIters.hasNext()) {
            Map.Entry<String, NormalDialog> entry = dlgIters.next();
            NormalDialog dialog = entry.getValue();
            if (dialog != null) {
                dialog.dimissInList();
            }
        }
        // 消除所有dialog的引用
        NormalDialog.dlgList.clear();
    }

    /**
     * Only logs when no dialog is registered under id; any exception from dismiss is logged with
     * Log.wtf rather than thrown to the caller.
     */
    public static synchronized void dismissDialog(String id) {
        NormalDialog dialog = NormalDialog.dlgList.get(id);
        if (dialog != null) {
            Log.v(TAG, "dismiss dialog:" + id);
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.wtf(TAG, e);
            }

        } else {
            Log.v(TAG, "dismiss dialog is not exist:" + id);
        }
    }

    /**
     * Reports registration, not visibility: true from show until dismiss, dismissDialog or
     * dismissAll. A dialog detached without dismiss stays registered.
     */
    public static synchronized boolean isDialogExist(String id) {
        NormalDialog dialog = NormalDialog.dlgList.get(id);
        return dialog != null;
    }

    /**
     * Inner rather than static, so the task can call dismiss on the dialog that owns it.
     */
    private class DismissTimer extends HomeRelTimer {

        public DismissTimer(String name) {
            super(name);
        }

        private void schedule(int second) {

            // second * 1000 converts to milliseconds in int arithmetic, e.g. 45 gives 45000; the
            // product fits only for values up to 2147483.
            this.schedule(new TimerTask() {
                @Override
                public void run() {
                    NormalDialog.this.dismiss();
                }
            }, second * 1000);
        }
    }

    /**
     * Set this before show(), which reads the flag once to choose between the timed and untimed
     * paths; onKeyDown reads it on every back press.
     */
    public void isBackAble(boolean backAble) {
        isBackAble = backAble;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Call, end-call and D-pad keys are reported as consumed with no action; every key other
        // than these and back goes to Dialog's handling.
        boolean consumed = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_CALL:
            break;
        case KeyEvent.KEYCODE_ENDCALL:
            break;
        case KeyEvent.KEYCODE_BACK:
            // back is swallowed while isBackAble is set
            if (!isBackAble) {
                consumed = super.onKeyDown(keyCode, event);
            }
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            break;
        default:
            consumed = super.onKeyDown(keyCode, event);
            break;

        }
        return consumed;
    }

    /**
     * Every trackball event is consumed and ignored.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return true;
    }

    /**
     * Stops the timer when the window goes away, so the task won't later call dismiss on a
     * detached dialog; the map entry is left for dismiss or dismissAll.
     */
    @Override
    public void onDetachedFromWindow() {
        lastDialog = null;
        destroyTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Repeat calls are harmless because timer becomes null after the first; exceptions from cancel
     * or purge are swallowed.
     */
    private void destroyTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Routes through the View overload below, so enumTypeView ends up null and this layout is
     * filled only by direct view lookups.
     */
    public void setContentView(int layoutResID, int width, int height) {
        viewDialog = getLayoutInflater().inflate(layoutResID, null);
        this.setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));

    }

    /**
     * The default size comes from the dialog_width and dialog_height dimensions, which
     * getDimension returns in pixels and the casts truncate to int.
     */
    @Override
    public void setContentView(View view) {
        this.setContentView(view, new ViewGroup.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.dialog_width),
                (int) mContext.getResources().getDimension(R.dimen.dialog_height)));
    }

    /**
     * Every content-view overload in this class ends here, which is why it clears enumTypeView;
     * the enum overloads set it again afterwards.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.viewDialog = view;
        super.setContentView(viewDialog, params);
        enumTypeView = null;
    }

    /**
     * Maps 0–255 onto the window's 0.0–1.0 brightness, e.g. 128 / 255.0 ≈ 0.502; dividing by 255.0
     * avoids integer division, and values outside 0–255 are passed through unclamped.
     */
    public void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Setting Properties
        lp.screenBrightness = (float) (brightness / 255.0);

        getWindow().setAttributes(lp);

    }

    /**
     * dismiss looks up the map by the current id, so changing it while registered leaves the old
     * entry behind; set it before show.
     */
    public void setDialogID(String id) {
        dialogId = id;
    }
}
