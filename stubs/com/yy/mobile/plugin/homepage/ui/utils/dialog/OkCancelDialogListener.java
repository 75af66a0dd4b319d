// Stands in for the host's dialogs: the answer to an OK/Cancel dialog.
package com.yy.mobile.plugin.homepage.ui.utils.dialog;

public interface OkCancelDialogListener {
    void onCancel();

    void onOk();
}
