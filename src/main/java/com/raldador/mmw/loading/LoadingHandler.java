/*
 * Android Handler that shows a loading dialog on message 1 and dismisses it on message 2, so the
 * dialog can be driven by posting messages to the handler's thread. The dialog is built on first
 * show and dropped on dismiss. Both steps are skipped while the context is an Activity that is
 * finishing, restricted or destroyed. When cancelable is set, a user cancel reaches the
 * CancelListener.
 */
package com.raldador.mmw.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.raldador.mmw.R;

public class LoadingHandler extends Handler {
    private Context context;
    private CancelListener listener;
    private boolean cancelable;
    /**
     * Null until the first show and again after a dismiss, so repeated shows reuse one dialog.
     */
    private AlertDialog dialog;

    public LoadingHandler(Context context, CancelListener listener, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    // 1 shows the loading dialog, 2 dismisses it
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showDialog();
                break;
            case 2:
                dismissDialog();
                break;
        }
    }

    private void showDialog() {
        if (context instanceof Activity) {
            // An Activity in these states can no longer host a dialog window, so the call does
            // nothing.
            if (((Activity) context).isFinishing() || ((Activity) context).isRestricted() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (dialog == null) {
            dialog = new AlertDialog
                    .Builder(context)
                    .setCancelable(cancelable)
                    .setView(View.inflate(context, R.layout.progress_dialog_layout, null))
                    .create();
            // The transparent window background lets the inflated layout supply the visible shape.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                });
            }
        }
        // The size is applied after show(), once the window's attributes are in effect: 330 pixels
        // wide, with the height wrapping the content.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = 330;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    private void dismissDialog() {
        if (context instanceof Activity) {
            // Same guard as for showing: here the dialog is left as it is and the field is not
            // cleared.
            if (((Activity) context).isFinishing() || ((Activity) context).isRestricted() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes the next show build a fresh dialog.
            dialog = null;
        }
    }
}
