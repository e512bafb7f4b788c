/*
 * Shows a short fixed toast each time the broadcast arrives; the intent's contents are ignored and
 * nothing else is done.
 */
package com.raldador.mmw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"已发送到桌面",Toast.LENGTH_SHORT).show();
    }

}
