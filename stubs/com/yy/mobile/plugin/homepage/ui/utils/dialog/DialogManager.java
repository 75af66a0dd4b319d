// Stands in for the host's dialogs: shows them as Android alert dialogs.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class DialogManager {
    private final Context mContext;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showDialog(final OkCancelDialog dialog) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(dialog.message)
                .setPositiveButton(dialog.okLabel, (d, which) -> dialog.listener.onOk())
                .setNegativeButton(dialog.cancelLabel, (d, which) -> dialog.listener.onCancel())
                .setCancelable(dialog.cancelable)
                .create();
        alertDialog.setCanceledOnTouchOutside(dialog.canceledOnTouchOutside);
        alertDialog.show();
    }
}
