/*
 * Base Dialog for this package: both constructors keep the context and turn off
 * cancel-on-outside-touch, so outside taps don't close a dialog unless a subclass re-enables it.
 * The show, touch and dismiss overrides just pass through to Dialog.
 */
package com.norlatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

public class AbsDialog extends Dialog {

    private Context context = null;

    public AbsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    public AbsDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
