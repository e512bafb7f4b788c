/*
 * Callback that LoadingHandler invokes when the user cancels a cancelable loading dialog.
 */
package com.raldador.mmw.loading;

public interface CancelListener {
    void onCancel();
}
