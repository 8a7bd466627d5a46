package app.common.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.floating.dialog.BaseAlertDialog;

/**
 * Main-thread handler of one dialog: every message goes to the dialog's handleMessage.
 */
public class DialogHandler extends Handler {
    public BaseAlertDialog dialog;

    public DialogHandler(BaseAlertDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        dialog.handleMessage(msg);
    }
}
