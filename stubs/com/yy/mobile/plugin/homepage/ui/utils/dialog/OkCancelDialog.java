// Stands in for the host's dialogs: an OK/Cancel question.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public class OkCancelDialog {
    final String message;
    final String okLabel;
    final String cancelLabel;
    final boolean cancelable;
    final boolean canceledOnTouchOutside;
    final OkCancelDialogListener listener;

    public OkCancelDialog(String message, String okLabel, String cancelLabel, boolean cancelable,
                          boolean canceledOnTouchOutside, OkCancelDialogListener listener) {
        this.message = message;
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.listener = listener;
    }
}
